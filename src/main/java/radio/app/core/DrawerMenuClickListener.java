/*
 * Opens Main's navigation drawer from its start edge when clicked. START follows the layout
 * direction, so the drawer opens from the right in right-to-left layouts.
 */
package radio.app.core;

import android.view.View;

import androidx.core.view.GravityCompat;

import audio.samprorender.spainemisoras.Main;

/**
 * The menu icon: opens the drawer.
 */
public final class DrawerMenuClickListener implements View.OnClickListener {

    public final Main main;

    public DrawerMenuClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.drawerLayout.openDrawer(GravityCompat.START);
    }
}
