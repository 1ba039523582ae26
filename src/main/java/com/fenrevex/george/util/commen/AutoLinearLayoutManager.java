package com.fenrevex.george.util.commen;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoLinearLayoutManager extends LinearLayoutManager {
    // Measures the first item and sizes the list to fit every row at that height.
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if (state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View view = recycler.getViewForPosition(0);
        // If getViewForPosition(0) returns null, setMeasuredDimension is never called and no size
        // is set here.
        if (view != null){
            measureChild(view, widthSpec, heightSpec);
            int width = View.MeasureSpec.getSize(widthSpec);
            // A first row measured at 48 px with getItemCount() returning 5 gives 240 px.
            int height = view.getMeasuredHeight() * getItemCount();
            setMeasuredDimension(width, height);
        }
    }

    protected AutoLinearLayoutManager() {
        super(null);
    }
}
