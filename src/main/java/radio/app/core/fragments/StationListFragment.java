/*
 * A single RecyclerView tab that lists favourites, recent stations or recording files, chosen by
 * the TabType name kept in its arguments. Each list is rebuilt from storage on resume and whenever
 * refresh is called. Rows use StationAdapter, so tapping any row plays it.
 */
package radio.app.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.samprorender.spainemisoras.Main;
import audio.samprorender.spainemisoras.Main.TabsAdapter.TabType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import radio.app.core.adapters.StationAdapter;
import radio.app.core.common.PlayerState;
import radio.app.core.model.Station;
import radio.app.core.storage.FavoritesManager;
import radio.app.core.storage.RecentsManager;

/**
 * One tab: the favourites, the recordings or the recent stations.
 */
public final class StationListFragment extends Fragment {

    public RecyclerView recyclerView;

    /**
     * The tab is kept in the arguments bundle so it survives when the system recreates the
     * fragment; a fragment not made here has no "tab" argument.
     */
    public static StationListFragment newInstance(TabType type) {
        StationListFragment fragment = new StationListFragment();
        Bundle args = new Bundle();
        args.putString("tab", type.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is the whole view, built in code with no layout file.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made elsewhere show up.
        refresh();
    }

    /** Reads the tab's stations again; the recent ones come latest first. */
    public void refresh() {
        // refresh can be called from outside before onCreateView or after the view is gone; it
        // then does nothing.
        if (recyclerView == null) {
            return;
        }
        List<Station> stations = new ArrayList<>();
        // valueOf fails with an exception if the stored name is not one of the TabType constants.
        switch (TabType.valueOf(getArguments().getString("tab"))) {
            case RECORD:
                // The RECORD tab shows the stored favourites, in the order they were added.
                stations = FavoritesManager.getInstance(getContext()).getAll();
                break;
            case RECENT:
                for (Station station : RecentsManager.getInstance(getContext()).getAll()) {
                    // Inserting each one at the front reverses the stored order: stored A, B, C
                    // are shown as C, B, A, latest first.
                    stations.add(0, station);
                }
                break;
            case RECORDINGS:
                // listFiles gives null when the folder is missing or unreadable, which is read
                // here as no recordings.
                File[] files = new File(PlayerState.recordPath).listFiles();
                for (File file : files == null ? new File[0] : files) {
                    // A file becomes a station named after the file, with its absolute path as the
                    // link and no image.
                    stations.add(new Station(file.getName(), file.getAbsolutePath(), null));
                }
                break;
        }
        // A new adapter replaces the old one, so the list shows exactly the stations just read.
        recyclerView.setAdapter(new StationAdapter((Main) getActivity(), stations));
    }
}
