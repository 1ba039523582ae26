/*
 * Grid item decoration that gives every cell the same horizontal share of spacing and adds
 * vertical gaps. RecyclerView calls getItemOffsets per child, and the offsets depend only on the
 * item's adapter position and the span count given at construction.
 */
package com.fenrevex.george.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 为网格布局的 item 设置均匀间距，includeEdge 为 true 时四周边缘也留间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if(includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column+1) * (spacing) / spanCount;

            // Only the first row gets a top edge. Lower rows are separated by the bottom offset of
            // the row above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        }else{
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * (spacing) / spanCount;
            // Without edges, every row except the first takes the gap above it, and nothing goes
            // below the last row.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
