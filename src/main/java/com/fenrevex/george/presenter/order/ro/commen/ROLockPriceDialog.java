/*
 * Bottom-sheet dialog telling the user that an order's price is locked. The constructor inflates
 * the layout, fills the title, hint, capped price and optional source order id from its arguments,
 * lists the equities in a FlowLabelLayout and sizes the sheet. All setup happens in the
 * constructor. The only action is the close icon, which dismisses the dialog.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenrevex.george.R;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.presenter.account.commen.StrongBottomSheetDialog;
import com.fenrevex.george.util.commen.FlowLabelLayout;

import java.util.List;

public  class ROLockPriceDialog extends StrongBottomSheetDialog {
    public ROLockPriceDialog(@NonNull Context context, boolean  isBigBrand, String other, String buyoutPrice,
                             List<EquityModel> equities,
                             String source, String sourceId, final String stickyOriginOrderId) {
        super(context);
        this.setContentView(com.fenrevex.george.R.layout.dialog_ro_lock_price);

        // design_bottom_sheet is the material library's sheet container.
        View sheetView = getWindow().findViewById(R.id.design_bottom_sheet);
        // The rounded background goes on the material sheet container rather than on the inflated
        // layout.
        sheetView.setBackgroundResource(com.fenrevex.george.R.drawable.corner_dialog_bg);

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);

        TextView tvHintPart1 = findViewById(com.fenrevex.george.R.id.tv_hint_part1);
        TextView tvPrice = findViewById(com.fenrevex.george.R.id.tv_price);
        TextView tvStickyOriginOrderId = findViewById(com.fenrevex.george.R.id.tv_sticky_origin_order_id);

        FlowLabelLayout ll_container = (FlowLabelLayout) findViewById(com.fenrevex.george.R.id.ll_container);

        View iv_close = findViewById(com.fenrevex.george.R.id.iv_close);
        iv_close.setOnClickListener(v -> dismiss());

        // isBigBrand switches the title and adds an extra sentence to the hint; when it is false,
        // the hint omits that sentence.
        tvTitle.setText(isBigBrand ? "此为大品牌订单，已锁价" : "此订单已锁价");
        String part1 = isBigBrand ? "大品牌订单已将价格锁住。" : "";
        // Example: buyoutPrice "1200" is formatted by NumberFormatUtils and appears in both the
        // hint and the price line, where other is placed in front as its label.
        tvHintPart1.setText("此报价不能超过" + NumberFormatUtils.formatNumber(buyoutPrice, false) + "元。" + part1 + "如有问题，请与媒介经理联系。");
        tvPrice.setText(other + "为" + NumberFormatUtils.formatNumber(buyoutPrice, false) + "元");

        // The source order id line is shown only for a non-empty id and is hidden otherwise.
        if (!TextUtils.isEmpty(stickyOriginOrderId)) {
            tvStickyOriginOrderId.setText("原因订单ID：" + stickyOriginOrderId);
            tvStickyOriginOrderId.setVisibility(View.VISIBLE);
        } else {
            tvStickyOriginOrderId.setVisibility(View.GONE);
        }

        ll_container.setVerticalSpacing(7);
        ll_container.setEquities(equities, source, sourceId);

        // Posted so it runs after the sheet is laid out. Making the behavior non-hideable stops a
        // swipe down from dismissing the dialog, which leaves the close icon as the way out.
        ll_container.post(() -> {
            View sheetContainerView = getDelegate().findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetContainerView);
            behavior.setHideable(false);
        });

        // size the sheet to 85% of the screen
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();

        // Example: a 1080 by 2400 display gives 918 by 2040. Only the height is passed on, as both
        // the maximum and the peek height, so the sheet's first visible height equals its maximum.
        params.width = (int) (width * 0.85);
        params.height = (int) (height * 0.85);

        setMaxHeight(params.height);
        setPeekHeight(params.height);
    }

}
