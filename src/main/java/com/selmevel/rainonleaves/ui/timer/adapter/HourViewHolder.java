/*
 * Holds one inflated hour picker row; the adapter finds its text view when binding.
 */
package com.selmevel.rainonleaves.ui.timer.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HourViewHolder extends RecyclerView.ViewHolder {

    public HourViewHolder(View view) {
        super(view);

    }
}
