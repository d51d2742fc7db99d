/*
 * Robolectric tests for wake-up alarms, run on a clock fixed to a Wednesday noon before each test.
 * Helpers turn a January day and time into local epoch millis, build alarms, take the next alarm
 * from the shadow AlarmManager, and ring an alarm by setting the clock to its trigger time and
 * sending its PendingIntent. The tests check the next trigger day, the screens an alarm opens, and
 * the toast and finishing behaviour of saving and deleting in the edit screen. PlayerState is
 * static and shared, so a test sets the fields it relies on.
 */
package audio.samprorender.spainemisoras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;

import androidx.appcompat.app.AlertDialog;

import app.alarm.AddEditAlarmFragment;
import app.alarm.Alarm;
import app.alarm.AlarmDatabase;
import app.alarm.AlarmValues;

import audio.samprorender.spainemisoras.wakeup.AddEditAlarmActivity;
import audio.samprorender.spainemisoras.wakeup.AlarmReceiver;
import audio.samprorender.spainemisoras.wakeup.MainActivity;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import radio.app.core.common.PlayerState;

// instrumented, so that the receiver reads the test's clock
@Config(instrumentedPackages = "audio.samprorender.spainemisoras.wakeup")
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * The Robolectric application, which serves as the context for the alarm service and the
     * database.
     */
    Context app = RuntimeEnvironment.getApplication();

    /** Wednesday 2 January 2030, 12:00 on this machine's clock. */
    @Before
    public void setClock() {
        // Each test starts at the same moment, so expected triggers can be written with at.
        SystemClock.setCurrentTimeMillis(at(2, 12, 0));
    }

    static long at(int januaryDay, int hour, int minute) {
        // Uses the default time zone and a zero-based month constant, so at(7, 7, 30) is 7 January
        // 2030 at 07:30 local time.
        return new GregorianCalendar(2030, Calendar.JANUARY, januaryDay, hour, minute).getTimeInMillis();
    }

    /** Takes the next scheduled alarm. */
    ScheduledAlarm next() {
        // The shadow removes the alarm it returns, so each call takes one alarm and gives null
        // once none are left.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
    }

    /** Rings the alarm at its time; returns the screen it opens. */
    Intent ring(ScheduledAlarm alarm) throws Exception {
        // The clock is moved first, so the receiver works out the following trigger from the ring
        // time.
        SystemClock.setCurrentTimeMillis(alarm.triggerAtTime);
        alarm.operation.send();
        // Runs the work the receiver posted to the main thread before the started activity is
        // read.
        ShadowLooper.idleMainLooper();
        // Takes the next started activity off the shadow's queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Alarm alarm(long id, int hour, int minute, int... days) {
        // The date is 1 January, yet alarm(1, 15, 0) rings on 2 January, so only the hour and
        // minute decide the trigger. The label holds a station as name|image|url.
        Alarm alarm = new Alarm(id, at(1, hour, minute), "Radio X|image|http://stations.example/stream/1");
        for (int day : days) {
            // A checked day is stored as true under its number; the test below treats 1 as Monday
            // and 5 as Friday.
            alarm.days.put(day, true);
        }
        return alarm;
    }

    @Test
    public void alarmAddedForThePlayingStationRingsOnItsDayAndPlaysIt() throws Exception {
        Host.web();
        Main main = Host.startMain(null);
        Host.pick(main, 1);
        main.alarm.performClick();
        MainActivity list = (MainActivity) Host.host();
        list.findViewById(R.id.add_alarm).performClick();
        AddEditAlarmActivity edit = (AddEditAlarmActivity) Host.host();
        // The alarm list already shows one row while the add screen is open, before save is
        // clicked.
        assertEquals(1, list.adapter.getItemCount());
        assertEquals("Add alarm", edit.getTitle().toString());

        AddEditAlarmFragment form = (AddEditAlarmFragment) edit.getSupportFragmentManager().findFragmentById(R.id.edit_alarm_container);
        // A new alarm's label starts as the playing station's key.
        assertEquals(PlayerState.playerKey, form.labelView.getText().toString());
        form.timePicker.setHour(7);
        form.timePicker.setMinute(30);
        form.mondayBox.setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Alarm saved", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        ScheduledAlarm monday = next();
        // Monday is checked, so from Wednesday 2 January the first trigger is Monday 7 January at
        // 07:30.
        assertEquals(at(7, 7, 30), monday.triggerAtTime);
        Intent open = ring(monday);
        // The opened screen carries the extra fromoreo set to "no".
        assertEquals("no", open.getStringExtra("fromoreo"));
        // Ringing a weekly alarm schedules the same time one week on, on Monday 14 January.
        assertEquals(at(14, 7, 30), next().triggerAtTime);

        // Opening Main with the alarm's intent selects and plays Radio Luna.
        Host.startMain(open);
        assertEquals("Radio Luna", PlayerState.stationName);
        assertTrue(PlayerState.isPlaying);
        Host.host();
        assertEquals("http://stations.example/stream/2", audio.samprorender.spainemisoras.services.Services.streamUrl);
    }

    @Test
    public void nextTriggerIsTheAlarmTimeOnAFollowingCheckedDayOrOnceWhenNoneIs() throws Exception {
        AlarmReceiver.setAlarm(app, alarm(1, 15, 0));
        ScheduledAlarm once = next();
        // No day is checked and 15:00 is still ahead of noon, so it rings today, 2 January.
        assertEquals(at(2, 15, 0), once.triggerAtTime);
        // today's 9:00 is past
        AlarmReceiver.setAlarm(app, alarm(2, 9, 0));
        // 09:00 has already passed at noon, so it rings the next day, 3 January.
        assertEquals(at(3, 9, 0), next().triggerAtTime);
        // Monday and Friday
        AlarmReceiver.setAlarm(app, alarm(3, 9, 0, 1, 5));
        ScheduledAlarm friday = next();
        // From Wednesday, the first checked day is Friday 4 January.
        assertEquals(at(4, 9, 0), friday.triggerAtTime);
        ring(friday);
        // After Friday rings, the next checked day is Monday 7 January, skipping the weekend.
        assertEquals(at(7, 9, 0), next().triggerAtTime);
        // an alarm with no day rings once
        ring(once);
        // Ringing the alarm that has no checked day schedules nothing more; the others were
        // already taken by next.
        assertNull(next());
    }

    AddEditAlarmActivity open(Alarm alarm) {
        // mode_extra 1 opens the alarm for editing, as the "Edit alarm" title checked below shows.
        return Robolectric.buildActivity(AddEditAlarmActivity.class,
                new Intent().putExtra("mode_extra", 1).putExtra("alarms_extra", alarm)).setup().get();
    }

    void delete(AddEditAlarmActivity edit) {
        // Delete asks for confirmation: the positive button confirms, and idling the looper lets
        // the result arrive.
        shadowOf(edit).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void saveAndDeleteReportWhetherTheRowChanged() {
        // Id 99 was never inserted, so save and delete find no row to change.
        Alarm missing = alarm(99, 8, 0);
        // an alarm opened for editing shows its own station, not the one playing
        PlayerState.playerKey = "Radio Luna|image|http://stations.example/stream/2";
        AddEditAlarmActivity edit = open(missing);
        assertEquals(missing.label, ((AddEditAlarmFragment) edit.getSupportFragmentManager().findFragmentById(R.id.edit_alarm_container)).labelView.getText().toString());
        assertEquals("Edit alarm", edit.getTitle().toString());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // A failed save still finishes the screen.
        assertEquals("Alarm could not be saved", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        edit = open(missing);
        delete(edit);
        assertEquals("Alarm could not be deleted", ShadowToast.getTextOfLatestToast());
        // A failed delete keeps the screen open.
        assertFalse(edit.isFinishing());

        Alarm stored = alarm(0, 8, 0);
        // insert returns the new row id, which is put on the alarm so the edit screen works on the
        // stored row.
        stored.id = AlarmDatabase.getInstance(app).getWritableDatabase().insert("alarms", null, AlarmValues.toContentValues(stored));
        edit = open(stored);
        delete(edit);
        assertEquals("Alarm deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
    }
}
