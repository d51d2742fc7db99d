/*
 * Binds stations to rows that show the name and an image loaded by Picasso, and makes a row click
 * play that station. The click writes the station into the static PlayerState fields. It then asks
 * Main to refresh the player views, start playback, save to recents and update the favourite icon.
 * The station index is looked up in Main's full list, not in this adapter's list.
 */
package radio.app.core.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.samprorender.spainemisoras.Main;

import com.appybuilder.samuelcorreo.RadioRender.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import radio.app.core.common.PlayerState;
import radio.app.core.model.Station;

/**
 * Rows of stations; a click plays the station.
 */
public final class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {

    public final Main main;
    /**
     * Held as given, not copied: getItemCount and each bind read it directly, so the caller must
     * not change it without notifying the adapter.
     */
    public final List<Station> stations;

    public StationAdapter(Main main, List<Station> stations) {
        this.main = main;
        this.stations = stations;
    }

    public static final class StationViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView nameView;

        public StationViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.station_image);
            nameView = (TextView) v.findViewById(R.id.station_name);
        }
    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_row, parent, false);
        return new StationViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StationViewHolder holder, int position) {
        final Station station = stations.get(position);
        holder.nameView.setText(station.name);
        // Picasso loads asynchronously and, for a reused ImageView, drops the earlier request for
        // that view, so a recycled row does not show another station's image.
        Picasso.with(main).load(station.image).into(holder.imageView);
        // A new listener is set on every bind, replacing the one left on a recycled row, so the
        // click always plays the row's current station.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the same steps as the next button, for this station
                PlayerState.stationName = station.name;
                PlayerState.imageUrl = station.image;
                PlayerState.streamUrl = station.link;
                // indexOf compares stations by link. A station missing from Main's list, such as a
                // recording whose link is a file path, gives -1, which is clamped to 0.
                PlayerState.stationIndex = Math.max(0, main.stations.indexOf(station));
                PlayerState.currentStation = station;

                // PlayerState is filled in first; of the Main calls that follow, only
                // updateFavoriteIcon is handed the station.
                main.updatePlayerUi();
                main.startPlayback();
                main.saveToRecents();
                main.updateFavoriteIcon(station);
            }
        });
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }
}
