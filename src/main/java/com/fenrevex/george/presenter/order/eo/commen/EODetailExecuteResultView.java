/*
 * Shows the order's execution result as up to two rows: a screenshot row and a link row.
 * isHideScreen decides whether the screenshot row exists at all, and an empty field decides each
 * row's visibility. The whole view is hidden when both link and screenshot are empty. Tapping the
 * link copies it and opens it in a web view; tapping the screenshot opens an image viewer with
 * that one image.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.EventOrderStatus;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.util.ArrayList;

public class EODetailExecuteResultView extends LinearLayout {

    public View rootView;

    public EODetailExecuteResultView(Context context) {
        this(context, null);
    }

    private LinearLayout ll_container;

    public EODetailExecuteResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.eo_detail_execute_result_view, this, true);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);
    }

    /**
     * True only when the status maps to FINISHED and the weibo type is one of the three listed
     * types; any other status or type keeps the screenshot row.
     */
    private boolean isHideScreen(EOModel eoModel) {
        WeiBoType type = WeiBoType.getWeiboType(eoModel.weiboType);
        return (EventOrderStatus.getStatus(eoModel.status)
                == EventOrderStatus.FINISHED && (type == WeiBoType.WeiBoTypeMiaoPai
                || type == WeiBoType.WeiBoTypeDouYin || type == WeiBoType.WeiBoTypeHuoShan));
    }

    public void setUI(final EOModel eoModel) {
        final Context context = getContext();
        LinearLayout eo_detail_execute_link_view =
                MenuItemView2.createWithArrow(context, "执行链接", eoModel.execLink, true);
        LinearLayout eo_detail_execute_img_view =
                MenuItemView2.createWithArrow(context, "执行截图", "查看详情", true);
        boolean isHideScreen = isHideScreen(eoModel);
        if (!isHideScreen) {
            // The screenshot row is added before the link row, so when present it appears above
            // the link.
            ll_container.addView(eo_detail_execute_img_view);
        }
        ll_container.addView(eo_detail_execute_link_view);

        eo_detail_execute_link_view.setVisibility(TextUtils.isEmpty(eoModel.execLink) ? GONE : VISIBLE);
        if (!isHideScreen) {
            eo_detail_execute_img_view.setVisibility(TextUtils.isEmpty(eoModel.execImg) ? GONE : VISIBLE);
        }

        eo_detail_execute_link_view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the view to live in a BaseHeaderActivity, and any other
                // context throws ClassCastException on tap. The link is copied before the web page
                // opens.
                CommonUtils.copyToClipboard((BaseHeaderActivity) context, eoModel.execLink);
                context.startActivity(WebViewActivity.getIntentToMe(context, "执行链接", eoModel.execLink, false));
            }
        });
        if (!isHideScreen) {
            eo_detail_execute_img_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> dataImgs = new ArrayList<>();
                    // The model holds one screenshot string, which is wrapped here in a
                    // one-element list for the image grid.
                    dataImgs.add(eoModel.execImg);
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, dataImgs));
                }
            });
        }



        // Checks the model fields rather than row visibility; with both empty, the whole section
        // is hidden even though the rows were added.
        if (TextUtils.isEmpty(eoModel.execLink)&&TextUtils.isEmpty(eoModel.execImg)){
            setVisibility(GONE);
        }

    }
}
