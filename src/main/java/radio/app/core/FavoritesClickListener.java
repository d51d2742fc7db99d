/*
 * Drawer entry that closes the drawer and the search, then selects tab index 0.
 */
package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * Drawer's favourites entry.
 */
public final class FavoritesClickListener extends TabClickListener {

    public FavoritesClickListener(Main main) {
        super(main, 0);
    }
}
