/*
 * Row view for one pending invoice. It inflates its layout into itself on construction, and
 * updateView fills the amount, the title and an optional tax-rate line from an InvoiceModel.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.data.model.InvoiceModel;

public class InvoiceItemView extends LinearLayout {

    private TextView tv_title ,tv_rate;
    private TextView tv_money;

    public InvoiceItemView(Context context) {
        // All three constructors end in the three-argument one, so initView runs once per
        // instance.
        this(context, null);
    }

    public InvoiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InvoiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Passing this with attach set to true makes the inflated layout a child of this
        // LinearLayout; the lookups below search that tree.
        View view = mInflater.inflate(com.fenrevex.george.R.layout.adapter_invoice_item_view, this,true);
        tv_money = (TextView) view.findViewById(com.fenrevex.george.R.id.tv_money);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_rate = (TextView) view.findViewById(com.fenrevex.george.R.id.tv_rate);

    }

    public void updateView(InvoiceModel listItem) {
        CommonUtils.setPriceTextReversed(getContext(), tv_money, listItem.amount);
        tv_title.setText(listItem.invoiceTitle);

        // The rate line appears only when isGzaInvoice equals the string "1". TextUtils.equals
        // treats a null value as unequal, so null or any other value hides the line, and a reused
        // row does not keep an old rate.
        if(TextUtils.equals("1",listItem.isGzaInvoice)){
            tv_rate.setVisibility(VISIBLE);
            tv_rate.setText("税率"+listItem.invoiceTaxRateText);
        }else {
            tv_rate.setVisibility(GONE);
        }

    }
}
