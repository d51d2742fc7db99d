package audio.samprorender.spainemisoras.sleeptimer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import app.sleeptimer.SleepTimerManager;

import radio.app.core.common.PlayerState;

/**
 * Receives the sleep timer alarm: pauses the music and clears the timer.
 */
public class PauseMusicReceiver extends BroadcastReceiver {

    // -----------------------------------------Methods-------------------------------------------

    @Override
    public void onReceive(Context context, Intent intent) {
        // Main's receiver toggles playback on this broadcast, as for the media notification's
        // pause button, so it is sent only while music plays.
        if (PlayerState.isPlaying) {
            context.sendBroadcast(new Intent("play_play_reciever"));
        }
        // Runs whether or not music played, so the timer is cleared either way.
        SleepTimerManager.getInstance(context).cancelAlarm();
        // The same notification id that CountdownActivity cancels.
        NotificationManagerCompat.from(context).cancel(213);
    }
}
