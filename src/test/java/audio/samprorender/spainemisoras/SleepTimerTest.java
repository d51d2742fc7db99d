/*
 * Tests the sleep timer as reached from Main. The sleep icon starts SetTimerActivity, and start
 * schedules an alarm through SleepTimerManager, posts notification 213 and starts
 * CountdownActivity. Firing the alarm's PendingIntent or pressing cancel clears the scheduled time
 * and the notification; firing it also pauses playback. Each test empties both helpers' instance
 * maps first, so they are rebuilt for that test's application.
 */
package audio.samprorender.spainemisoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import app.sleeptimer.NotificationHelper;
import app.sleeptimer.SleepTimerManager;

import audio.samprorender.spainemisoras.services.Services;
import audio.samprorender.spainemisoras.sleeptimer.CountdownActivity;
import audio.samprorender.spainemisoras.sleeptimer.SetTimerActivity;

import com.appybuilder.samuelcorreo.RadioRender.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import radio.app.core.common.PlayerState;

// instrumented, so that the timer screens read the test's clock and not the machine's
@Config(instrumentedPackages = "audio.samprorender.spainemisoras.sleeptimer")
@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

    Main main;

    @Before
    public void startMain() throws Exception {
        // the helpers keep one instance per package; a new test has a new application
        SleepTimerManager.instances.clear();
        NotificationHelper.instances.clear();
        Host.web();
        main = Host.startMain(null);
    }

    /**
     * Opens SetTimerActivity from Main's icon through Host.host, types the minutes and presses
     * start. The countdown screen that start opens stays queued for the caller's next Host.host.
     */
    SetTimerActivity setTimer(String minutes) throws Exception {
        main.sleep_timer.performClick();
        SetTimerActivity set = (SetTimerActivity) Host.host();
        set.minutesInput.setText(minutes);
        set.findViewById(R.id.timer_start).performClick();
        return set;
    }

    NotificationManager notifications() {
        return (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void timerCountsDownAndPausesTheMusicWhenItEnds() throws Exception {
        Host.pick(main, 0);
        // An empty entry is refused with a toast.
        setTimer("");
        assertEquals("Enter Correct time", ShadowToast.getTextOfLatestToast());

        // "2" schedules a time and posts notification 213. The countdown shows 02:00, minutes and
        // seconds each as two digits.
        setTimer("2");
        assertNotNull(SleepTimerManager.getInstance(main).getScheduledTime());
        assertNotNull(shadowOf(notifications()).getNotification(213));
        CountdownActivity countdown = (CountdownActivity) Host.host();
        assertEquals("02:00", countdown.countdownText.getText().toString());

        // Sending the next scheduled alarm's operation does what the alarm does when it falls due.
        shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        ShadowLooper.idleMainLooper();
        assertFalse(PlayerState.isPlaying);
        assertFalse(Services.player.getPlayWhenReady());
        assertNull(SleepTimerManager.getInstance(main).getScheduledTime());
        assertNull(shadowOf(notifications()).getNotification(213));
    }

    @Test
    public void iconOpensTheCountdownWhileATimerRunsAndCancelClearsIt() throws Exception {
        // Host.host takes the countdown that start opened. While a timer runs, the icon opens
        // CountdownActivity rather than SetTimerActivity.
        setTimer("5");
        Host.host();
        main.sleep_timer.performClick();
        CountdownActivity countdown = (CountdownActivity) Host.host();
        // Cancel finishes the countdown and removes the scheduled time, the alarm and notification
        // 213.
        countdown.findViewById(R.id.countdown_cancel).performClick();
        assertTrue(countdown.isFinishing());
        assertNull(SleepTimerManager.getInstance(main).getScheduledTime());
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertNull(shadowOf(notifications()).getNotification(213));
    }
}
