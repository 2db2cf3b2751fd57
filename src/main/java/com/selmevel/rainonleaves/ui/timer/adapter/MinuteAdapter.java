/*
 * Feeds a scrolling minute picker. The adapter reports a fixed 32767 rows and folds each row onto
 * the minute list by remainder, so the list appears to repeat. Each bound row shows its minute as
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
import com.selmevel.rainonleaves.ui.timer.model.MinuteModel;
import com.relaxsoul.instrumentalmusic.R;

import java.util.ArrayList;

public final class MinuteAdapter extends RecyclerView.Adapter<MinuteViewHolder> {

    private ArrayList<MinuteModel> minutes;

    /**
     * The list must hold at least one entry, because every position lookup divides by its size.
     */
    public MinuteAdapter(ArrayList<MinuteModel> minutes) {
        super();

        this.minutes = minutes;
    }

    @Override
    public long getItemId(int position) {
        // The base adapter ignores the position and returns its default id, so wrapping here does
        // not change the result.
        return super.getItemId(position % this.minutes.size());
    }

    @Override
    public void onBindViewHolder(MinuteViewHolder holder, int position) {

        // With 60 entries, row 125 maps to index 5.
        position = getWrappedPosition(position);

        ((TextView) holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setTypeface(Typeface.DEFAULT);
        // Values below ten get a leading zero, so 5 shows as "05" and 42 shows as "42".
        if (minutes.get(position).getMinute() < 10) {
            TextView timeText = holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime);
            timeText.setText("0" + minutes.get(position).getMinute());
        }

        if (minutes.get(position).getMinute() >= 10) {
            TextView timeText = holder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime);
            timeText.setText(String.valueOf(minutes.get(position).getMinute()));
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
        // This large fixed count lets scrolling continue past the end of the data, which
        // getWrappedPosition folds back.
        return 32767;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position % minutes.size());
    }

    @Override
    public MinuteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_timer_selector_adapter, parent, false);
        return new MinuteViewHolder(view);
    }

    public final int getWrappedPosition(int position) {
        return position % minutes.size();
    }

}
