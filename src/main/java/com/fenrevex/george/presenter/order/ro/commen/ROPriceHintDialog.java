/*
 * Shows a bottom sheet with a bold title, a body text and one button that only closes the sheet.
 * Null or empty title and content are shown as blank text.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenrevex.george.R;

/**
 * <pre>
 *     desc   : RO价格说明弹窗
 * </pre>
 */
public class ROPriceHintDialog extends BottomSheetDialog {
    public ROPriceHintDialog(@NonNull Context context, String title, String content) {
        super(context);
        setContentView(R.layout.ro_dialog_price_hint);

        // 调整背景
        Window window = getWindow();
        View layout = window.findViewById(R.id.design_bottom_sheet);
        layout.setBackgroundResource(R.drawable.dialog_bg);

        TextView titleTv = findViewById(R.id.tv_title);
        // The title gets synthetic bold through its paint, not through a bold typeface, so any
        // font set in the layout is kept.
        titleTv.getPaint().setFakeBoldText(true);
        TextView contentTv = findViewById(R.id.tv_content);
        // TextUtils.isEmpty covers both null and "", so either case leaves the field blank.
        titleTv.setText(TextUtils.isEmpty(title) ? "" : title);
        contentTv.setText(TextUtils.isEmpty(content) ? "" : content);

        // 调整操作按钮
        findViewById(R.id.tv_ok)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is reported back to the caller, so closing the sheet has no other
                    // effect.
                    dismiss();
                }
            });
    }
}
