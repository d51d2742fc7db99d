package radio.app.core;

import android.view.View;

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
        main.drawerLayout.closeDrawer(8388611);
        super.onClick(view);
    }
}
