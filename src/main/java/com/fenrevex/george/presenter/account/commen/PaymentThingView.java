/*
 * Shows a titled group of PaymentItemView rows, one per option of a PaymentThingModel, and keeps
 * at most one of them selected. setDate builds the rows, then selects the row whose key matches
 * the model's selectedKey. Each row's check callback records the key, clears every other row and
 * passes the event to the caller's listener. setIsEdit passes the edit mode to all rows.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.PaymentThingModel;

public class PaymentThingView extends RelativeLayout{
    private TextView tv_title_paymentthing;
    private LinearLayout ll_paymentthing;
    private PaymentThingModel paymentThingModel;
    private Context context;
    /**
     * Key of the most recently checked row; it stays empty until a row is checked.
     */
    private String selectKey= "";

    public PaymentThingView(Context context) {
        this(context,null);
    }

    public PaymentThingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PaymentThingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paymentthing,this, true);
        tv_title_paymentthing = (TextView) view.findViewById(R.id.tv_title_paymentthing);
        ll_paymentthing = (LinearLayout) view.findViewById(R.id.ll_paymentthing);
    }

    public String getSelectKey(){
        return selectKey;
    }

    /**
     * Nothing is built when the model or its option list is null or empty; in that case only the
     * title is set.
     */
    public void setDate(boolean highLight, String optionName, PaymentThingModel paymentThingModel,final PaymentItemView.PaymentItemViewSelectListener paymentItemViewSelectListener) {
        this.paymentThingModel = paymentThingModel;
        tv_title_paymentthing.setText(optionName);

        if (this.paymentThingModel != null && this.paymentThingModel.optionList != null && this.paymentThingModel.optionList.size() > 0) {
            // Stays -1 when no option matches selectedKey, so no row is preselected; with
            // duplicate keys the last match wins.
            int position = -1;

            for (int i = 0; i < this.paymentThingModel.optionList.size();i++) {
                if (!TextUtils.isEmpty(this.paymentThingModel.selectedKey)
                        && TextUtils.equals(this.paymentThingModel.selectedKey,
                        this.paymentThingModel.optionList.get(i).key))
                    position = i;

                PaymentItemView pim = new PaymentItemView(context);
                pim.setDate(highLight, this.paymentThingModel.optionList.get(i),
                        i, new PaymentItemView.PaymentItemViewSelectListener() {
                            @Override
                            public void getSelectPosition(int pos, String selectKey) {
                                // Records the key first, then unchecks the siblings, which
                                // re-enables them through their own listeners.
                                PaymentThingView.this.selectKey = selectKey;
                                for (int i = 0; i < ll_paymentthing.getChildCount(); i++) {
                                    if (i != pos)
                                        ((PaymentItemView) ll_paymentthing.getChildAt(i)).clearSelect();
                                }
                                if (paymentItemViewSelectListener != null)
                                    paymentItemViewSelectListener.getSelectPosition(pos, selectKey);
                            }
                        });


                ll_paymentthing.addView(pim);
            }

            // Preselection runs only after every row is added, so the sibling-clearing loop in the
            // callback sees the full set of children.
            for (int i = 0; i < ll_paymentthing.getChildCount(); i++) {
                PaymentItemView pim = (PaymentItemView) ll_paymentthing.getChildAt(i);

                if (i == position) {
                    pim.setSelect();
                }
            }

        }
    }

    public void setIsEdit(boolean isEdit) {
        for (int i = 0; i < ll_paymentthing.getChildCount(); i++) {
            PaymentItemView itemView = ((PaymentItemView) ll_paymentthing.getChildAt(i));
            itemView.setIsEdit(isEdit);
        }
    }
}
