/*
 * Shows one arrow menu row for an order's data screenshots and opens an image grid screen with the
 * model's image URLs when tapped. The constructors inflate the layout; setUI must be called after
 * that to add the row and attach the click listener.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class EODetailScreenshotView extends LinearLayout {

    public View rootView;

    public EODetailScreenshotView(Context context) {
        this(context, null);
    }

    public EODetailScreenshotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private LinearLayout ll_container;

    private void initView(Context context) {
        // With attachToRoot true the layout becomes a child of this view and inflate returns this
        // view, so rootView is the view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.eo_detail_screenshot, this, true);
        ll_container = rootView.findViewById(R.id.ll_container);
    }

    public void setUI(final EOModel eoModel) {
        final Context context = getContext();
        MenuItemView2 screenshotView = MenuItemView2.createWithArrow(context, "数据截图", "", true);
        ll_container.addView(screenshotView);
        // The listener sits on the whole container, not the row; repeat taps are dropped by
        // ClickFilter, and nothing opens when the model has no image URLs.
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                ArrayList<String> urls = eoModel.getDataImages();
                if (urls.size() > 0) {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, urls));
                }
            }
        });

    }
}
