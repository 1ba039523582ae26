/*
 * Read-only row for one platform's execution result. init shows the platform name, hides the link
 * or image row according to ExecuteImageModel.type, and gives each remaining row a tap action. The
 * link row copies and opens the execution link, and the image row opens the screenshots in an
 * image grid screen. Either row shows a no-data toast when the model holds nothing for it.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class ROExecuteResultItemView extends LinearLayout {
    private View rootView;
    public TextView tv_platform_name;
    public RelativeLayout rl_link;
    public RelativeLayout rl_image;

    public ROExecuteResultItemView(Context context) {
        this(context, null);
    }

    public ROExecuteResultItemView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_execute_result_item, this, true);
        tv_platform_name = rootView.findViewById(R.id.tv_platform_name);
        rl_link = rootView.findViewById(R.id.rl_link);
        rl_image = rootView.findViewById(R.id.rl_image);
    }

    public void init(final ROModel.ExecuteImageModel imageModel){
        final Context context = getContext();
        tv_platform_name.setText(imageModel.name);

        String type = imageModel.type;
        // Same type rule as the edit form: "1" hides images, "2" hides the link, and any other
        // value keeps both rows.
        if (TextUtils.equals("1", type)) {
            rl_image.setVisibility(GONE);
        } else if (TextUtils.equals("2", type)) {
            rl_link.setVisibility(GONE);
        }

        // Listeners are attached only to rows still visible, so a hidden row has no tap action.
        if (rl_link.getVisibility() == View.VISIBLE) {
            rl_link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String link = imageModel.link;
                    // The link is read at tap time from the captured model. The clipboard cast
                    // below requires the view's context to be a BaseHeaderActivity, or the tap
                    // throws.
                    if (TextUtils.isEmpty(link)) {
                        ToastUtil.show("暂无数据");
                    } else {
                        // copy the link, then open it
                        CommonUtils.copyToClipboard((BaseHeaderActivity) getContext(), link);
                        context.startActivity(WebViewActivity.getIntentToMe(context, "执行链接", link, false));
                    }
                }
            });
        }

        if(rl_image.getVisibility() == View.VISIBLE) {
            rl_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> images = imageModel.getImageUrls();
                    // getImageUrls is called on every tap. An empty list shows the no-data toast
                    // instead of opening an empty grid.
                    if (images.isEmpty()) {
                        ToastUtil.show("暂无数据");
                    } else {
                        context.startActivity(ImageGridViewActivity.getIntentToMe(context, images));
                    }
                }
            });
        }
    }

}
