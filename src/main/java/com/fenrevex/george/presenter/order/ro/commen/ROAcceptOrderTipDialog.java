/*
 * Bottom-sheet prompt shown before an order is accepted. Without a ROVerifyRSA it adds one
 * FlowLabelLayout row for each selected price item of roModel.willAccept, and the cancel button
 * reads as a plain cancel. With one, it shows the notice text from getNoticeInfo and relabels
 * cancel as re-entering the price. The hint shows baojie_html only when roModel.isPgCompany is "1"
 * and is cleared otherwise. Confirm calls the supplied listener, if any, and then dismisses.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.ROVerifyRSA;
import com.fenrevex.george.presenter.account.commen.StrongBottomSheetDialog;
import com.fenrevex.george.util.commen.FlowLabelLayout;

import java.util.ArrayList;

public class ROAcceptOrderTipDialog extends StrongBottomSheetDialog {

    /**
     * Dereferenced in every onCreate for isPgCompany, and for willAccept.arrPriceItems when
     * roVerifyRSA is null, so it must be non-null.
     */
    private ROModel roModel;
    /**
     * A null value selects the price-item layout; a non-null value selects the notice layout and
     * the re-enter-price cancel label.
     */
    private ROVerifyRSA roVerifyRSA;
    /**
     * Parsed with Html.fromHtml only when isPgCompany is "1".
     */
    private String baojie_html;
    private IOnClickListener mIOnClickListener;

    public ROAcceptOrderTipDialog(@NonNull Context context, ROModel roModel, ROVerifyRSA roVerifyRSA, String baojie_html,
                                  IOnClickListener iOnClickListener) {
        super(context);
        this.roModel = roModel;
        this.roVerifyRSA = roVerifyRSA;
        this.baojie_html = baojie_html;
        this.mIOnClickListener = iOnClickListener;
    }

    /**
     * 颜色格式化
     *
     * @param color color
     * @param text  content
     * @return html 格式化
     */
    public String getColorText(String color, String text) {
        StringBuffer sbf = new StringBuffer();
        // Wraps the text in a font tag: ("#F98B44", "abc") gives <font color="#F98B44">abc</font>.
        // The text is inserted as given, so any markup in it is parsed along with the tag.
        sbf.append("<font color=\"").append(color).append("\">").append(text).append("</font>");
        return sbf.toString();
    }

    /**
     * Builds up to four blocks, each made of a quoted option list, a line break and the matching
     * string in orange. A block is added only when both its options and its string are non-empty.
     * For example, options ["A","B"] with string "x" and no other blocks give "A"、"B" (each
     * quoted), then <br>, the orange x, and a trailing <br>.
     */
    public Spanned getNoticeInfo(ROVerifyRSA verifyRSA) {
        String maxStandardOptions = loopFormatString(verifyRSA.maxStandardOptions);
        String minStandardOptions = loopFormatString(verifyRSA.minStandardOptions);
        String maxOtherOptions = loopFormatString(verifyRSA.maxOtherOptions);
        String minOtherOptions = loopFormatString(verifyRSA.minOtherOptions);
        StringBuffer sbf = new StringBuffer();

        if (!TextUtils.isEmpty(maxStandardOptions) && !TextUtils.isEmpty(verifyRSA.maxStandardString)) {
            sbf.append(maxStandardOptions);
            sbf.append("<br>");
            sbf.append(getColorText("#F98B44", verifyRSA.maxStandardString));
        }
        if (!TextUtils.isEmpty(minStandardOptions) && !TextUtils.isEmpty(verifyRSA.minStandardString)) {
            // The separator goes only before a block that is not the first, so the blocks are
            // split by one blank line and the notice does not start with one.
            if (!TextUtils.isEmpty(sbf)) {
                sbf.append("<br><br>");
            }
            sbf.append(minStandardOptions);
            sbf.append("<br>");
            sbf.append(getColorText("#F98B44", verifyRSA.minStandardString));
        }
        if (!TextUtils.isEmpty(maxOtherOptions) && !TextUtils.isEmpty(verifyRSA.maxOtherString)) {
            if (!TextUtils.isEmpty(sbf)) {
                sbf.append("<br><br>");
            }
            sbf.append(maxOtherOptions);
            sbf.append("<br>");
            sbf.append(getColorText("#F98B44", verifyRSA.maxOtherString));
        }
        if (!TextUtils.isEmpty(minOtherOptions) && !TextUtils.isEmpty(verifyRSA.minOtherString)) {
            if (!TextUtils.isEmpty(sbf)) {
                sbf.append("<br><br>");
            }
            sbf.append(minOtherOptions);
            sbf.append("<br>");
            sbf.append(getColorText("#F98B44", verifyRSA.minOtherString));
        }
        // A single trailing break is added only if any block was written, so an empty notice stays
        // empty.
        if (!TextUtils.isEmpty(sbf)) {
            sbf.append("<br>");
        }
        return Html.fromHtml(sbf.toString());
    }

    /**
     * Quotes each element and joins them with 、; ["a","b"] gives "a"、"b" with the quote marks, and
     * a null or empty array gives "".
     */
    public String loopFormatString(String[] elements) {
        StringBuffer sbf = new StringBuffer();
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                sbf.append("\"").append(elements[i]).append("\"");
                if (i != (elements.length - 1)) {
                    sbf.append("、");
                }
            }
        }
        return sbf.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.fenrevex.george.R.layout.dialog_accept_order_tip);
        // design_bottom_sheet is the Material bottom-sheet container, and its background is
        // replaced with the rounded drawable.
        getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(R.drawable.bg_bottom_sheet_round);
        LinearLayout container_ro_price_sku = (LinearLayout) findViewById(com.fenrevex.george.R.id.container_ro_price_sku);
        TextView tv_reprice_msg = (TextView) findViewById(com.fenrevex.george.R.id.tv_reprice_msg);
        TextView tv_hint = (TextView) findViewById(com.fenrevex.george.R.id.tv_hint);
        Button confirm = (Button) findViewById(com.fenrevex.george.R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIOnClickListener != null) {
                    mIOnClickListener.onClick();
                }
                // The listener runs before dismiss, so it still sees the dialog while it is
                // showing.
                dismiss();
            }
        });
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        WindowManager.LayoutParams lay = getWindow().getAttributes();
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
        // 85% of the display size; on a 1080x1920 display that is 918 by 1632.
        lay.width = (int) (width * 0.85);
        lay.height = (int) (height * 0.85);
        // The same 85% height is passed to both setMaxHeight and setPeekHeight.
        setMaxHeight(lay.height);
        setPeekHeight(lay.height);
        // Posted so that it runs after layout, when the bottom-sheet view can be found;
        // setHideable(false) stops the sheet from being hidden by dragging it down.
        tv_reprice_msg.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
                behavior.setHideable(false);
            }
        });
        if (roVerifyRSA == null) {
            cancel.setText("取消");
            tv_reprice_msg.setVisibility(View.GONE);

            LinearLayout.LayoutParams mparmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // One LayoutParams object with a 30px bottom margin is shared by every added row.
            mparmas.setMargins(0, 0, 0, 30);
            ArrayList<ROModel.PriceItemModel> list = roModel.willAccept.arrPriceItems;
            for (int i = 0; i < list.size(); i++) {
                ROModel.PriceItemModel priceItemModel = list.get(i);
                // Only items whose isSelected() is true get a row; if none is selected, the
                // container stays empty.
                if (priceItemModel.isSelected()) {
                    View root = View.inflate(getContext(), com.fenrevex.george.R.layout.dialog_price_sku_item, null);
                    FlowLabelLayout label_container = (FlowLabelLayout) root.findViewById(com.fenrevex.george.R.id.label_container);
                    label_container.setHorizontalSpacing(6);
                    label_container.setVerticalSpacing(2);
                    label_container.setTextPaddingV(2);
                    label_container.setTextPaddingH(3);
                    label_container.setLabels(priceItemModel.equities, priceItemModel.skuTypeName, priceItemModel.otherContent);
                    root.setLayoutParams(mparmas);
                    container_ro_price_sku.addView(root);
                }
            }
        } else {
            cancel.setText("重填应约价");
            tv_reprice_msg.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(roModel.isPgCompany) && roModel.isPgCompany.equals("1")) {
            // tv_reprice_msg is visible only when roVerifyRSA is non-null, so getNoticeInfo is
            // never passed null here.
            if (tv_reprice_msg.getVisibility() == View.VISIBLE) {
                tv_reprice_msg.setText(getNoticeInfo(roVerifyRSA));
            }
            tv_hint.setText(Html.fromHtml(baojie_html));
        } else {
            if (tv_reprice_msg.getVisibility() == View.VISIBLE) {
                tv_reprice_msg.setText(getNoticeInfo(roVerifyRSA));
            }
            tv_hint.setText("");
        }

    }

    /**
     * Callback run only when confirm is tapped; cancel never calls it.
     */
    public interface IOnClickListener {
        void onClick();
    }
}
