/*
 * Hands a click to Main's custom dialog; ExitDrawerClickListener extends this to close the drawer
 * before making the same call.
 */
package radio.app.core;

import android.view.View;

import audio.samprorender.spainemisoras.Main;

/**
 * The exit icon: asks whether to leave.
 */
public class ExitClickListener implements View.OnClickListener {

    public final Main main;

    public ExitClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.showCustomDialog();
    }
}
