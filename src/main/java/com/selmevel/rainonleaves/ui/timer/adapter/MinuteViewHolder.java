package com.selmevel.rainonleaves.ui.timer.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one inflated minute picker row; the adapter finds its text view when binding.
 */
public final class MinuteViewHolder extends RecyclerView.ViewHolder {

    public MinuteViewHolder(View view) {
        super(view);

    }
}
