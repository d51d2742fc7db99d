/*
 * Binds each Alarm in the alarms list to a row showing its formatted time, AM/PM marker, label and
 * a line of seven day abbreviations, coloring the days the alarm is set on. The day names and
 * highlight color load lazily from the first bound row's context. A click on a row goes to an
 * EditAlarmClickListener holding that row's alarm.
 */
package app.alarm;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.appybuilder.samuelcorreo.RadioRender.R;

import java.util.List;

/**
 * Adapter to handle the display of alarm data.
 */
public final class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    // ---------------------------------------Fields----------------------------------------------

    /** Context of the bound row views. */
    public Context context;

    /** The list of alarm data. */
    public List<Alarm> alarms;

    /** Abbreviated names for the days of the week. */
    public String[] dayNames;

    /** Color used to highlight the days on which an alarm is set. */
    public int highlightColor = -1;

    // ------------------------------------View Holder--------------------------------------------

    public static final class AlarmViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView amPmView;
        public TextView labelView;
        public TextView daysView;

        public AlarmViewHolder(View v) {
            super(v);
            this.timeView = (TextView) v.findViewById(R.id.ar_time);
            this.amPmView = (TextView) v.findViewById(R.id.ar_am_pm);
            this.labelView = (TextView) v.findViewById(R.id.ar_label);
            this.daysView = (TextView) v.findViewById(R.id.ar_days);
        }
    }

    // ---------------------------------Adapter Methods-------------------------------------------

    @Override
    public void onBindViewHolder(AlarmAdapter.AlarmViewHolder holder, int position) {
        // The context is taken from the row on each bind, so the resources below come from the
        // list's own context.
        this.context = holder.itemView.getContext();
        // -1 marks the color as not yet loaded, so the lookup runs once.
        if (highlightColor == -1) {
            highlightColor = ContextCompat.getColor(context, R.color.colorPrimary);
        }
        if (dayNames == null) {
            dayNames = this.context.getResources().getStringArray(R.array.days_abbreviated);
        }

        Alarm alarm = alarms.get(position);
        holder.timeView.setText(AlarmValues.timeFormat.format(alarm.time));
        holder.amPmView.setText(AlarmValues.amPmFormat.format(alarm.time));
        holder.labelView.setText(alarm.label);

        SparseBooleanArray days = alarm.days;
        SpannableStringBuilder daylist = new SpannableStringBuilder();
        // Index i pairs dayNames[i] with days.valueAt(i), so days must hold seven entries sorted
        // by key from 1 (Monday) to 7 (Sunday), and the string array must list Monday first.
        for (int i = 0; i < 7; i++) {
            int start = daylist.length();
            String dayName = dayNames[i];
            daylist.append(dayName).append(" ");
            // end excludes the trailing space; for example, "Mon " at start 0 spans 0 to 3, so
            // only the name is colored.
            int end = start + dayName.length();
            if (days.valueAt(i)) {
                daylist.setSpan(new ForegroundColorSpan(highlightColor), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        holder.daysView.setText(daylist);

        // A new listener is set on each bind, replacing the one left from the recycled row's
        // previous alarm.
        holder.itemView.setOnClickListener(new EditAlarmClickListener(AlarmAdapter.this, alarm));
    }

    @Override
    public AlarmAdapter.AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.alarm_row, parent, false);
        return new AlarmViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows until alarms is assigned.
        return alarms == null ? 0 : alarms.size();
    }
}
