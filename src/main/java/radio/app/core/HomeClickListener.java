package radio.app.core;

import audio.samprorender.spainemisoras.Main;

/**
 * Drawer's home entry: back to the station list.
 */
public final class HomeClickListener extends TabClickListener {

    public HomeClickListener(Main main) {
        // -1 selects no tab, so the click only closes the drawer and the search.
        super(main, -1);
    }
}
