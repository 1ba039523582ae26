package com.fenrevex.george.util.commen;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoLinearLayoutManager extends LinearLayoutManager {
    // Measures the first item and sizes the list to fit every row at that height.
    @Override
    public void a(RecyclerView.s recycler, RecyclerView.w state, int widthSpec, int heightSpec) {
        View view = recycler.d(0);
        // If recycler.d(0) returns null, c is never called and no size is set here.
        if (view != null){
            a(view, widthSpec, heightSpec);
            int width = View.MeasureSpec.getSize(widthSpec);
            // A first row measured at 48 px with j() returning 5 gives 240 px.
            int height = view.getMeasuredHeight() * j();
            c(width, height);
        }
    }

    protected AutoLinearLayoutManager() {
        super(null);
    }
}
