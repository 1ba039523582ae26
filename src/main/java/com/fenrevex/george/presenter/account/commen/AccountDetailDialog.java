/*
 * Bottom-sheet dialog describing one price column. It shows a sentence with the price coloured,
 * the column's equities laid out as flowing labels, and a close button. The sheet height is capped
 * at 85% of the display, and hiding the sheet by dragging is turned off once it is laid out.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.util.commen.FlowLabelLayout;

public class AccountDetailDialog extends StrongBottomSheetDialog {

    public AccountDetailDialog(@NonNull Context context, AccountNewModel.PriceInfo.PriceColumn priceColumn) {
        super(context);

        setContentView(R.layout.new_item_account_detail_dialog_layout);

        View touchOutsideView = getWindow().findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet);
        touchOutsideView.setBackgroundResource(R.drawable.dialog_bottom_sheet_background);

        FlowLabelLayout flowLabelLayout = (FlowLabelLayout) findViewById(R.id.fll_content);
        flowLabelLayout.setHorizontalSpacing(8);
        flowLabelLayout.setVerticalSpacing(13);
        TextView tv_desc = (TextView) findViewById(R.id.tv_desc);
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        flowLabelLayout.setLabels(priceColumn.equities, false);

        SpannableString ss = new SpannableString(priceColumn.skuTypeName + "价格¥" + priceColumn.costPriceRaw + "，此价格包含以下权益：");
        // Colours the "¥" and the price. "价格" is two characters, so the span starts right after
        // them. For example, skuTypeName "直发" and price "500" give start 4 and end 2 + 3 + 3 = 8,
        // covering "¥500". Both fields must be non-null.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F25344")), priceColumn.skuTypeName.length() + 2, priceColumn.skuTypeName.length() + 3 + priceColumn.costPriceRaw.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_desc.setText(ss);

        // Posted so it runs after the constructor returns, when the sheet view can be found
        // through the delegate.
        flowLabelLayout.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior.from(getDelegate().findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet)).setHideable(false);
            }
        });
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // For example, a display 2000 pixels tall gives 1700 for both the max and the peek height.
        params.width = (int) (width * 0.85);
        params.height = (int) (height * 0.85);
        setMaxHeight(params.height);
        setPeekHeight(params.height);
    }

}
