package com.pellerel.base.common.widget.indicator;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing (in px) between the items of a vertical list; with includeEdge the same spacing also
 * runs above the first item, below the last and along both sides.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final boolean includeEdge;

    public SpacingItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (includeEdge) {
            outRect.left = spacing;
            outRect.right = spacing;
            // Only the first item gets a top; the others sit under the bottom spacing of the item
            // above, so gaps stay single.
            if (position == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else if (position > 0) {
            outRect.top = spacing;
        }
    }
}
