/*
 * Read-only result row for one data entry. init shows the entry name and wires two tap targets:
 * one opens the image grid screen with the entry's image URLs, and the other opens the
 * screen-record detail screen. Both handlers check their data at tap time and show a "no data"
 * toast instead of navigating when it is empty.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.order.ro.RODataScreenRecordActivity;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;

public class RODataResultItemView extends LinearLayout {

    private View rootView;
    public TextView tv_platform_name;
    public RelativeLayout rl_record;
    public RelativeLayout rl_image;

    public RODataResultItemView(Context context) {
        this(context, null);
    }

    public RODataResultItemView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        rootView = LayoutInflater.from(context).inflate(R.layout.item_data_result, this, true);
        tv_platform_name = (TextView) rootView.findViewById(R.id.tv_platform_name);
        rl_record = (RelativeLayout) rootView.findViewById(R.id.rl_record);
        rl_image = (RelativeLayout) rootView.findViewById(R.id.rl_image);
    }

    public void init(final ROModel roModel, final ROModel.DataImageModel imageModel) {
        final Context context = getContext();
        tv_platform_name.setText(imageModel.name);

        // Image URLs are fetched at tap time, not during init.
        rl_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageUrls = imageModel.getImageUrls();
                if (imageUrls.isEmpty()) {
                    ToastUtil.show("暂无数据！");
                } else {
                    context.startActivity(ImageGridViewActivity.getIntentToMe(context, imageUrls));
                }
            }
        });

        // Whether the record target is shown depends on hasRecordData() at init. The tap itself
        // checks getFieldValue() instead, so a visible target can still show the empty toast.
        if (imageModel.hasRecordData()) {
            rl_record.setVisibility(VISIBLE);
            rl_record.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageModel.getFieldValue().isEmpty()) {
                        ToastUtil.show("暂无数据！");
                    } else {
                        // Passes both models so the record screen has the order and the entry.
                        context.startActivity(RODataScreenRecordActivity.getIntentToMe(context, roModel, imageModel));
                    }
                }
            });
        } else {
            // A hidden target gets no click listener at all.
            rl_record.setVisibility(GONE);
        }
    }
}
