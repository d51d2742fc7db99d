/*
 * Routes a click on a back control to the owning SetTimerActivity's onBackPressed, so the view
 * acts like the system back key.
 */
package app.sleeptimer;

import android.view.View;

import audio.samprorender.spainemisoras.sleeptimer.SetTimerActivity;

/**
 * Back listener for {@link audio.samprorender.spainemisoras.sleeptimer.SetTimerActivity}.
 */
public class SetTimerBackListener implements View.OnClickListener {

    // -----------------------------------------Fields--------------------------------------------

    /** Instance of the activity containing this listener. */
    public final SetTimerActivity activity;

    // -----------------------------------------Methods-------------------------------------------

    public SetTimerBackListener(SetTimerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Whatever back handling the activity defines runs here, as for the system back key.
        activity.onBackPressed();
    }
}
