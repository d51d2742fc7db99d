package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * The mini player's play / pause button.
 */
public final class MiniPlayPauseClickListener extends MainPlayPauseClickListener {

    public MiniPlayPauseClickListener(Main main) {
        // Nothing added: it toggles playback exactly like the main button.
        super(main);
    }
}
