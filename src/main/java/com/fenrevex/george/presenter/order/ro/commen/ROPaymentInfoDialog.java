/*
 * Shows a bottom sheet with the invoice type name and tax rate from the given model. Its single
 * button closes the sheet and then passes the click on to an optional listener.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROPaymentInfoModel;

/**
 * <pre>
 *     desc   : RO发票类型说明弹窗
 * </pre>
 */
public class ROPaymentInfoDialog extends BottomSheetDialog {
    public ROPaymentInfoDialog(@NonNull Context context, ROPaymentInfoModel model, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.ro_dialog_payment_info);

        // 调整背景
        Window window = getWindow();
        // The sheet container only exists once setContentView has run, so the background swap must
        // come after it.
        View layout = window.findViewById(R.id.design_bottom_sheet);
        layout.setBackgroundResource(R.drawable.dialog_bg);

        // 调整关闭按钮
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The sheet is dismissed before the listener runs, and a null listener is allowed.
            dismiss();

            if (null != listener) {
                listener.onClick(v);
            }
        });

        TextView invoiceTypeTv = findViewById(R.id.tv_invoice_type);
        TextView invoiceRateTv = findViewById(R.id.tv_invoice_rate);

        // The model must not be null, since its fields are read straight away. A null field is
        // concatenated as the text "null".
        invoiceTypeTv.setText("发票类型：" + model.invoiceTypeName);
        invoiceRateTv.setText("税率：" + model.taxRate);
    }
}
