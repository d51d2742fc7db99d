/*
 * Builds and posts the playback notification each time the service is started. It shows the
 * station from PlayerState, the song text read from the main screen's song_name view, a play or
 * pause button and a close button. The buttons send the play_play_reciever and destroy_player
 * broadcasts, and a tap on the body opens Main. The same notification id is used on each start, so
 * a new start replaces the notification already shown.
 */
package audio.samprorender.spainemisoras.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;

import radio.app.core.common.PlayerState;

/**
 * The media notification: station, song, play / pause and close.
 */
public class Notification_Service_class extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; on older versions NotificationCompat ignores the
        // channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("a", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // the button shows what a press would do
        boolean playing = Services.player != null && Services.player.getPlayWhenReady();
        // Empty text when the main screen is not set.
        String song = Services.mainActivity == null ? "" : Services.mainActivity.song_name.getText().toString();
        // Ongoing only while playing, so the user can swipe it away once paused. The request codes
        // 1 and 2 keep the two button broadcasts as separate PendingIntents.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "a")
                .setSmallIcon(R.drawable.appicon)
                .setContentTitle(PlayerState.stationName)
                .setContentText(song)
                .setOngoing(playing)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, Main.class), PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play_arrow, getString(playing ? R.string.pause : R.string.play),
                        PendingIntent.getBroadcast(this, 1, new Intent("play_play_reciever"), PendingIntent.FLAG_UPDATE_CURRENT))
                .addAction(R.drawable.ic_close, getString(R.string.close),
                        PendingIntent.getBroadcast(this, 2, new Intent("destroy_player"), PendingIntent.FLAG_UPDATE_CURRENT));
        // Posting again with the same id updates the existing notification instead of adding a
        // second one.
        manager.notify(901, builder.build());
        // Not restarted by the system if killed, since each start only posts the notification.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
