/*
 * Pads every cell of a RecyclerView by the same amount on all four sides.
 */
package com.mivorio.dev337735.app744212;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves a small spacing between grid cells: half of it on each side of every cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context) {
        // One dp in pixels, truncated: at density 2.0 each side gets 2 px, so neighbouring cells
        // sit 4 px apart; at density 1.5 each side gets 1 px.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
