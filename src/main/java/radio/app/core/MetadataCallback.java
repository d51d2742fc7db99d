/*
 * Takes each stream title from the library callback, shows it in both song-name views and then
 * calls Main.startNotificationService.
 */
package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * Shows each song title read from the stream and refreshes the notification.
 */
public final class MetadataCallback implements d.f.a.c_2 {

    public final Main main;

    public MetadataCallback(Main main) {
        this.main = main;
    }

    @Override
    public void a(final String streamTitle) {
        // Views may only be changed on the UI thread, so the update is posted there from whatever
        // thread calls a.
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.song_name.setText(streamTitle);
                main.song_name2.setText(streamTitle);
                Main.startNotificationService(main);
            }
        });
    }
}
