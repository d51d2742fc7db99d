/*
 * Routes a click on a back control to the owning CountdownActivity's onBackPressed, so the view
 * acts like the system back key.
 */
package app.sleeptimer;

import android.view.View;

import audio.samprorender.spainemisoras.sleeptimer.CountdownActivity;

/**
 * Back listener for {@link audio.samprorender.spainemisoras.sleeptimer.CountdownActivity}.
 */
public class CountdownBackListener implements View.OnClickListener {

    // -----------------------------------------Fields--------------------------------------------

    /** Instance of the activity containing this listener. */
    public final CountdownActivity activity;

    // -----------------------------------------Methods-------------------------------------------

    public CountdownBackListener(CountdownActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Whatever back handling the activity defines runs here, as for the system back key.
        activity.onBackPressed();
    }
}
