package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * The alarm icon: opens the list of wake-up alarms.
 */
public final class AlarmClickListener extends ActivityClickListener {

    public AlarmClickListener(Main main) {
        // Fully qualified because the sleep timer has a MainActivity too.
        super(main, audio.samprorender.spainemisoras.wakeup.MainActivity.class);
    }
}
