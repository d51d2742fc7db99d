/*
 * Filters Main's stations by the typed text, case-insensitively, and shows the hits with
 * StationAdapter. Every change to the text field rebuilds the result list from scratch. While the
 * fragment's view exists, a back-press callback hides the keyboard and the search. The callback is
 * tied to the view's lifecycle, so it is removed when the view is destroyed.
 */
package radio.app.core.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.ArrayList;
import java.util.List;

import radio.app.core.adapters.StationAdapter;
import radio.app.core.model.Station;

/**
 * Search: lists the stations whose name holds the typed text; back closes it.
 */
public final class SearchFragment extends Fragment {

    public EditText queryView;
    public RecyclerView resultsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be Main; any other host fails here with a ClassCastException.
        final Main main = (Main) getActivity();
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        queryView = (EditText) rootView.findViewById(R.id.search_query);
        resultsView = (RecyclerView) rootView.findViewById(R.id.search_results);
        // The results list needs a layout manager before any adapter can show rows.
        resultsView.setLayoutManager(new LinearLayoutManager(main));
        queryView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased with the default locale, so "  LUNA " becomes "luna" and
                // matches "Radio Luna".
                String query = s.toString().trim().toLowerCase();
                List<Station> hits = new ArrayList<>();
                for (Station station : main.stations) {
                    // An empty query matches nothing, so a cleared box shows an empty list rather
                    // than every station. Stations with a null name are skipped.
                    if (!query.isEmpty() && station.name != null && station.name.toLowerCase().contains(query)) {
                        hits.add(station);
                    }
                }
                // A fresh adapter is made on each keystroke, and each one scans the whole of
                // main.stations.
                resultsView.setAdapter(new StationAdapter(main, hits));
            }
        });
        // Main hands back to the dispatcher only while the search is shown
        main.getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            // The callback is built enabled, so it handles back presses as soon as it is added.
            @Override
            public void handleOnBackPressed() {
                // The keyboard is hidden before the search view, so it does not stay over the
                // screen that comes back.
                main.hideKeyboard(main);
                main.setSearchVisible("gone");
            }
        });
        return rootView;
    }
}
