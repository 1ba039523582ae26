/*
 * Shows a single row that opens the order's campaign proof images, and hides the whole view when
 * there are none. The row is always added; visibility alone decides whether the user sees it.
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

public class EODetailAttachmentView extends LinearLayout {

    public EODetailAttachmentView(Context context) {
        this(context, null);
    }

    public View rootView;
    private LinearLayout ll_container;

    public EODetailAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.eo_detail_attachment_view, this, true);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
    }

    public void setUI(final EOModel eoModel ) {
        // An empty image list makes the view GONE; a list of two images leaves it VISIBLE.
        int visibility = eoModel.getCampaignFakeImages().isEmpty() ? GONE : VISIBLE;
        setVisibility(visibility);
        final Context context = getContext();
            ll_container.addView(MenuItemView2.createWithArrow(context, "正品证明", "", true));
            // The listener is set on the container rather than on the row, so a tap anywhere in
            // the container triggers it.
            ll_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps are filtered out before any activity is started.
                    if (ClickFilter.isDoubleClick()) { return; }
                    // The list is fetched again at click time, and the viewer opens only when it
                    // holds at least one image.
                    ArrayList<String> fakeImages = eoModel.getCampaignFakeImages();
                    if (fakeImages.size()>0){
                        context.startActivity(ImageGridViewActivity.getIntentToMe(context, fakeImages));
                    }
                }
            });
    }

}
