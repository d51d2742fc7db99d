package radio.app.core;

import androidx.viewpager.widget.ViewPager;

import audio.samprorender.spainemisoras.Main;

import radio.app.core.fragments.StationListFragment;

/**
 * Reloads the list of the tab that is selected.
 */
public final class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    public final Main main;
    public final ViewPager viewPager;

    public TabPageChangeListener(Main main, ViewPager viewPager) {
        this.main = main;
        this.viewPager = viewPager;
    }

    /**
     * Every page must be a StationListFragment, or the cast fails. PanelStateListener also calls
     * this directly, not only on swipes.
     */
    @Override
    public void onPageSelected(int position) {
        // gives the fragment the pager already holds for this position
        Object page = viewPager.getAdapter().instantiateItem(viewPager, position);
        ((StationListFragment) page).refresh();
    }
}
