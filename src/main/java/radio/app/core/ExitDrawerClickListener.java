package radio.app.core;

import android.view.View;

import androidx.core.view.GravityCompat;

import audio.samprorender.spainemisoras.Main;

/**
 * Drawer's exit entry: closes the drawer and asks whether to leave.
 */
public final class ExitDrawerClickListener extends ExitClickListener {

    public ExitDrawerClickListener(Main main) {
        super(main);
    }

    @Override
    public void onClick(View view) {
        // The drawer starts closing before the dialog shows, so the dialog is not left over an
        // open drawer.
        main.drawerLayout.closeDrawer(GravityCompat.START);
        super.onClick(view);
    }
}
