/*
 * Drawer entry that closes the drawer and the search, then selects tab index 1.
 */
package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * Drawer's recordings entry.
 */
public final class RecordingsClickListener extends TabClickListener {

    public RecordingsClickListener(Main main) {
        super(main, 1);
    }
}
