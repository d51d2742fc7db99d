/*
 * Expands the sliding player panel when the mini player is tapped. PanelStateListener then hides
 * the mini player, since it is visible only while the panel is collapsed.
 */
package radio.app.core;

import android.view.View;

import audio.samprorender.spainemisoras.Main;

import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * The mini player: opens the full player.
 */
public final class MiniPlayerClickListener implements View.OnClickListener {

    public final Main main;

    public MiniPlayerClickListener(Main main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        main.slidingPanel.setPanelState(PanelState.EXPANDED);
    }
}
