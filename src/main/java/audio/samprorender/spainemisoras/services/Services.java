/*
 * Plays a stream through one ExoPlayer kept in a static field, built on the first "play" start and
 * reused afterwards. Callers set the static streamUrl before starting the service with the action
 * "play". Each such start swaps in a new media source for that url and starts playback. stopPlayer
 * pauses and stops the same player from anywhere, and playback errors go to the main screen's
 * snackbar when that screen is set.
 */
package audio.samprorender.spainemisoras.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import audio.samprorender.spainemisoras.Main;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

/**
 * Plays the stream (an http url or a recorded file) given in streamUrl.
 */
public class Services extends Service {

    public static SimpleExoPlayer player;
    public static Main mainActivity;
    public static String streamUrl;

    /** Stops the sound; the player is kept for the next stream. */
    public static void stopPlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.stop();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starts with any other action do nothing.
        if (intent != null && "play".equals(intent.getAction())) {
            if (player == null) {
                player = new SimpleExoPlayer.Builder(getApplicationContext()).build();
                // The listener is added once, together with the player, so repeated starts don't
                // stack listeners.
                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        if (mainActivity != null) {
                            mainActivity.showSnackbar("Can't play this station");
                        }
                    }
                });
            }
            // Follows redirects between http and https. The DefaultDataSourceFactory wrapper lets
            // the same path play both local file uris and network urls.
            DefaultHttpDataSource.Factory http = new DefaultHttpDataSource.Factory()
                    .setUserAgent("Windows-Media-Player/11.0.5721.5145").setAllowCrossProtocolRedirects(true);
            player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(this, http))
                    .createMediaSource(MediaItem.fromUri(Uri.parse(streamUrl))));
            // prepare loads the source just set, and playWhenReady starts the sound once it has
            // buffered.
            player.prepare();
            player.setPlayWhenReady(true);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
