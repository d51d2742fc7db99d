/*
 * Drawer entry that closes the drawer and the search, then selects tab 2.
 */
package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * Drawer's recent entry.
 */
public final class RecentClickListener extends TabClickListener {

    public RecentClickListener(Main main) {
        super(main, 2);
    }
}
