/*
 * Starts another activity on click: the constructor fixes the target activity class, and each
 * click builds an explicit Intent from Main to that class.
 */
package radio.app.core;

import android.content.Intent;
import android.view.View;

import audio.samprorender.spainemisoras.Main;

/**
 * Opens another screen of the app.
 */
public class ActivityClickListener implements View.OnClickListener {

    public final Main main;
    public final Class<?> screen;

    public ActivityClickListener(Main main, Class<?> screen) {
        this.main = main;
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        main.startActivity(new Intent(main, screen));
    }
}
