package com.selmevel.rainonleaves.listener;

import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmevel.rainonleaves.ResourceIds;
import com.relaxsoul.instrumentalmusic.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

/**
 * Both callbacks set the same white color, so only alpha (0.3 against 1.0) and bold weight
 * distinguish the centered time item. The label is looked up again for each property.
 */
public final class TimeItemChangeListener implements DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {
    /**
     * This is left empty, so the style switches at once in onScrollStart and onScrollEnd with no fade during the scroll.
     */
    @Override
    public void onScroll(float positionOffset, int currentPosition, int newPosition, RecyclerView.ViewHolder currentHolder, RecyclerView.ViewHolder newHolder) {
    }

    // Dims the time label of the item being scrolled away from.
    @Override
    public void onScrollStart(RecyclerView.ViewHolder currentHolder, int adapterPosition) {
        ((TextView) currentHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setAlpha(0.3F);
        ((TextView) currentHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime))
                .setTextColor(currentHolder.itemView.getContext().getResources().getColor(R.color.white));
        ((TextView) currentHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setTypeface(Typeface.DEFAULT);
    }

    // Highlights the time label of the newly centered item.
    @Override
    public void onScrollEnd(RecyclerView.ViewHolder newHolder, int adapterPosition) {
        ((TextView) newHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setAlpha(1.0F);
        ((TextView) newHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime))
                .setTextColor(newHolder.itemView.getContext().getResources().getColor(R.color.white));
        ((TextView) newHolder.itemView.findViewById(ResourceIds.textView_templateTimeView_txvTime)).setTypeface(Typeface.DEFAULT_BOLD);
    }
}
