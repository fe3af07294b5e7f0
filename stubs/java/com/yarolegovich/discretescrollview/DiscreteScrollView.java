// Stand-in for yarolegovich's DiscreteScrollView (com.yarolegovich.discretescrollview), which no registry here serves.
// Not the library: a horizontal RecyclerView picker that snaps an item to its centre, keeps that item as the
// current one and tells its listeners when a scroll starts, goes on and ends, and when the current item changes.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private int currentPosition = NO_POSITION;
    private boolean currentChangePending;
    private boolean slideOnFling;
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The library lays items out with its own layout manager and scroll logic, while this stub
        // uses a plain horizontal LinearLayoutManager with a LinearSnapHelper.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    /**
     * This stub stores the value but never reads it, so flings snap only as LinearSnapHelper
     * decides; in the library it lets one fling move past more than one item.
     */
    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    /**
     * This stub stores the value but never reads it, so snapping uses RecyclerView's default
     * smooth-scroll speed; in the library it sets how long moving to the next item takes.
     */
    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        setCurrent(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentPosition == NO_POSITION && getAdapter() != null && getAdapter().getItemCount() > 0) {
            setCurrent(0);
        }
        ViewHolder holder = findViewHolderForAdapterPosition(currentPosition);
        if (currentChangePending && holder != null) {
            currentChangePending = false;
            for (OnItemChangedListener<ViewHolder> l2 : itemChangedListeners) l2.onCurrentItemChanged(holder, currentPosition);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        ViewHolder current = findViewHolderForAdapterPosition(currentPosition);
        if (state == SCROLL_STATE_DRAGGING && current != null) {
            for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) l.onScrollStart(current, currentPosition);
        } else if (state == SCROLL_STATE_IDLE) {
            int centred = centredPosition();
            if (centred == NO_POSITION) return;
            setCurrent(centred);
            ViewHolder holder = findViewHolderForAdapterPosition(centred);
            if (holder != null) {
                for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) l.onScrollEnd(holder, centred);
            }
            requestLayout();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        int centred = centredPosition();
        View centredView = snapHelper.findSnapView(getLayoutManager());
        if (centred == NO_POSITION || centredView == null || centredView.getWidth() == 0) return;
        float offset = (centredView.getLeft() + centredView.getWidth() / 2f - getWidth() / 2f) / centredView.getWidth();
        for (ScrollStateChangeListener<ViewHolder> l : scrollStateChangeListeners) {
            l.onScroll(offset, currentPosition, centred, findViewHolderForAdapterPosition(currentPosition),
                    findViewHolderForAdapterPosition(centred));
        }
    }

    private int centredPosition() {
        View view = snapHelper.findSnapView(getLayoutManager());
        return view == null ? NO_POSITION : getChildAdapterPosition(view);
    }

    private void setCurrent(int position) {
        if (position != currentPosition) {
            currentPosition = position;
            currentChangePending = true;
        }
    }
}
