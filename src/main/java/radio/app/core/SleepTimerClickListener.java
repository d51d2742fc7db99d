package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * The sleep timer icon: opens the sleep timer.
 */
public final class SleepTimerClickListener extends ActivityClickListener {

    public SleepTimerClickListener(Main main) {
        // Fully qualified; the alarm screen is also named MainActivity.
        super(main, audio.samprorender.spainemisoras.sleeptimer.MainActivity.class);
    }
}
