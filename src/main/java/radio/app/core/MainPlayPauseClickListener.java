/*
 * Toggles playback on click through Main's static togglePlayback. MiniPlayPauseClickListener
 * reuses this class unchanged for the mini player's button.
 */
package radio.app.core;

import android.view.View;

import audio.samprorender.spainemisoras.Main;

/**
 * The player's play / pause button.
 */
public class MainPlayPauseClickListener implements View.OnClickListener {

    public final Main main;

    public MainPlayPauseClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        Main.togglePlayback(main);
    }
}
