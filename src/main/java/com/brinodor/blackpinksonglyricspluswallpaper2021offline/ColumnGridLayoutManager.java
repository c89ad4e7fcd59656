package com.brinodor.blackpinksonglyricspluswallpaper2021offline;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * A subclass of GridLayoutManager which picks the span count so that the column width stays as close as
 * possible to an ideal width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * One-shot listener: it removes itself on its first layout callback, then applies a span count
     * computed now that the view has a width.
     */
    protected final class SpanUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            View view = this.recyclerView;
            // only needed once, the deprecated call is the only one available before API 16
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns initialSpanCount unchanged when there is no attached view, the width is zero or
     * adaptive columns are off. initialSpanCount must be above zero, because the ideal width
     * divides by it.
     */
    protected final int computeSpanCount(final int initialSpanCount) {
        int result = initialSpanCount;

        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null) {
            return result;
        }

        // Not laid out yet: recompute once the layout pass has happened
        if (recyclerView.getWidth() == 0) {
            // Recomputing waits for the next layout pass. Each call that sees width 0 adds one
            // listener.
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdater(recyclerView));
            return result;
        }

        final Context context = recyclerView.getContext();
        if (ScreenUtils.useAdaptiveColumns(context)) {
            int totalWidth = recyclerView.getWidth();
    
            // we want the size of a column to be as close to the ideal as possible
            int idealColumnWidth = ScreenUtils.getReferenceWidth(context) / initialSpanCount;
            int spanCount;
            // current, previous and smallest difference between the actual and the ideal column width
            int currentDiff, previousDiff = Integer.MAX_VALUE, minimumDiff = Integer.MAX_VALUE;
            // span count with the smallest difference so far
            int bestSpanCount = initialSpanCount;
    
            // try the initial span count and the next 8 larger ones
            for (int increment = 0; increment < 9; increment++) {
                // Example: a reference width of 1200 and an initial count of 3 give an ideal of
                // 400. At a total width of 1800, counts 3, 4, 5 and 6 give columns of 600, 450,
                // 360 and 300, with diffs of 200, 50, 40 and 100. Count 6 stops the loop and 5 is
                // returned.
                spanCount = initialSpanCount + increment;
                // Integer division, so column widths are rounded down.
                currentDiff = Math.abs((totalWidth / spanCount) - idealColumnWidth);
        
                if (currentDiff < minimumDiff) {
                    // set the lowest difference
                    bestSpanCount = spanCount;
                    minimumDiff = currentDiff;
                } else if (currentDiff > previousDiff) {
                    // break early
                    return bestSpanCount;
                }
                previousDiff = currentDiff;
            }
            result = bestSpanCount;
        } else {
            recyclerView.getWidth();
        }
        return result;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        // Weak so the manager does not keep the view alive. It is cleared again on detach.
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Later recomputations start from this value, not from the count given to the constructor.
        // The computed counts are applied through super, so they never replace it.
        this.spanCount = spanCount;
    }
}
