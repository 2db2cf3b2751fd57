/*
 * A LinearLayoutManager and a LinearSnapHelper do the layout and the centring, and currentItem
 * links the callbacks: scrollToPosition and each settled scroll set it, scroll starts report it,
 * and onScroll measures the centred item's offset from it.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for com.yarolegovich:discrete-scrollview's DiscreteScrollView (a UI library not served
 * here): a RecyclerView with a linear layout that snaps the item nearest its centre and tells its
 * ScrollStateChangeListeners when a scroll starts (with the item left), goes on, and ends (with the
 * item now centred, which becomes the current item). Horizontal unless the layout sets
 * android:orientation="vertical".
 */
public class DiscreteScrollView extends RecyclerView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private int currentItem;
    private boolean scrolling;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In this stub the orientation comes from android:orientation, while the library reads its
        // own dsv_orientation attribute.
        int orientation = attrs == null ? HORIZONTAL : attrs.getAttributeIntValue(ANDROID_NS, "orientation", HORIZONTAL);
        layoutManager = new LinearLayoutManager(context, orientation, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * scrollPosition runs from -1 to 1 and is negative while moving toward the next item.
     */
    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(ScrollStateChangeListener<?> scrollStateChangeListener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) scrollStateChangeListener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes position the current item and centres it once it is laid out. */
    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
        post(() -> {
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
                scrollBy(distance[0], distance[1]);
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
                        listener.onScrollStart(holder, currentItem);
                    }
                }
            }
            return;
        }
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            scrolling = false;
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, snapView);
        if (distance[0] != 0 || distance[1] != 0) {
            // The snap helper scrolls on to centre it; the scroll ends after that.
            return;
        }
        scrolling = false;
        ViewHolder holder = getChildViewHolder(snapView);
        currentItem = holder.getAdapterPosition();
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScrollEnd(holder, currentItem);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        ViewHolder current = findViewHolderForAdapterPosition(currentItem);
        // A layout reports (0, 0): nothing moved.
        if ((dx == 0 && dy == 0) || scrollStateChangeListeners.isEmpty() || current == null) {
            return;
        }
        View view = current.itemView;
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float size = horizontal ? view.getWidth() : view.getHeight();
        if (size == 0) {
            return;
        }
        float offset = horizontal
                ? (view.getLeft() + view.getRight() - getWidth()) / 2f
                : (view.getTop() + view.getBottom() - getHeight()) / 2f;
        float scrollPosition = Math.max(-1f, Math.min(1f, offset / size));
        int newPosition = scrollPosition < 0 ? currentItem + 1 : scrollPosition > 0 ? currentItem - 1 : currentItem;
        if (newPosition == currentItem) {
            return;
        }
        ViewHolder next = findViewHolderForAdapterPosition(newPosition);
        for (ScrollStateChangeListener<ViewHolder> listener : new ArrayList<>(scrollStateChangeListeners)) {
            listener.onScroll(scrollPosition, currentItem, newPosition, current, next);
        }
    }
}
