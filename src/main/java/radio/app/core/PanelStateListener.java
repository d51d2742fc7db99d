/*
 * Ties the mini player's visibility to the sliding panel's state, and reloads the current tab's
 * list each time the panel settles collapsed. The reload reuses TabPageChangeListener on the pager
 * that is looked up by id.
 */
package radio.app.core;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

/**
 * Shows the mini player while the player panel is collapsed, and then reloads the shown tab's list.
 */
public final class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {

    public final Main main;

    public PanelStateListener(Main main) {
        this.main = main;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        // INVISIBLE rather than GONE keeps the mini player's space in the layout while the panel
        // is dragged, expanded or anchored.
        main.miniPlayerLayout.setVisibility(newState == PanelState.COLLAPSED ? View.VISIBLE : View.INVISIBLE);
        if (newState == PanelState.COLLAPSED) {
            ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
            // A new TabPageChangeListener is made only to reuse its reload. Refreshing the current
            // item lets the shown list pick up stations stored while the panel was open, such as
            // recents saved by playing.
            new TabPageChangeListener(main, pager).onPageSelected(pager.getCurrentItem());
        }
    }
}
