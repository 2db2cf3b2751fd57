/*
 * Feeds a scrolling hour picker. The adapter reports a fixed 32767 rows and maps each row back
 * onto the hour list by remainder, so the list appears to repeat. Each bound row shows its hour as
 * two digits in the default typeface.
 */
package com.selmevel.rainonleaves.ui.timer.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevel.rainonleaves.ResourceIds;
import com.selmevel.rainonleaves.ui.timer.model.HourModel;
import com.selmevel.rainonleaves.ui.timer.model.MinuteModel;
import com.relaxsoul.instrumentalmusic.R;

import java.util.ArrayList;

public final class  HourAdapter extends RecyclerView.Adapter<HourViewHolder> {

    private ArrayList<HourModel> hours;

    /**
     * The list must hold at least one entry, because every position lookup divides by its size.
     */
    public HourAdapter(ArrayList<HourModel> hours) {
        super();

        this.hours = hours;
        new HourModel();
        new MinuteModel();
    }

    @Override
    public long getItemId(int position) {
        // The base adapter ignores the position and returns its default id, so wrapping here does
        // not change the result.
        return super.getItemId(position % this.hours.size());
    }

    @Override
    public void onBindViewHolder(HourViewHolder holder, int position) {
        // RecyclerView will not reuse holders from this adapter.
        holder.setIsRecyclable(false);

        position = getWrappedPosition(position);

        ((TextView) holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setTypeface(Typeface.DEFAULT);
        // Single-digit hours get a leading zero; with 24 entries, row 50 wraps to index 2 and
        // shows "02" if that entry holds 2.
        if (hours.get(position).getHour() < 10) {
            TextView timeText = holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime);
            timeText.setText("0" + hours.get(position).getHour());
        }
        if (hours.get(position).getHour() >= 10) {
            TextView timeText = holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime);
            timeText.setText(String.valueOf(hours.get(position).getHour()));
        }

    }

    /**
     * Returns total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount()
    {
        // This large fixed count lets the user keep scrolling past the end of the data, which
        // getWrappedPosition folds back.
        return 32767;
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns the same view type for every position, so all rows share
        // one layout.
        return super.getItemViewType(position % hours.size());
    }

    @Override
    public HourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_timer_selector_adapter, parent, false);
        return new HourViewHolder(view);
    }

    public final int getWrappedPosition(int position) {
        return position % hours.size();
    }

}
