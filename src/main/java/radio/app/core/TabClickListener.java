package radio.app.core;

import android.view.View;

import androidx.core.view.GravityCompat;

import audio.samprorender.spainemisoras.Main;

/**
 * A drawer entry: closes the drawer and the search, then shows its tab (none for -1).
 */
public class TabClickListener implements View.OnClickListener {

    public final Main main;
    public final int tab;

    public TabClickListener(Main main, int tab) {
        this.main = main;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        main.drawerLayout.closeDrawer(GravityCompat.START);
        // A drawer pick always leaves the search, even for -1.
        main.setSearchVisible("gone");
        if (tab >= 0) {
            // getTabAt gives null for a position the layout lacks, so tab must be a real position.
            main.tabLayout.getTabAt(tab).select();
        }
    }
}
