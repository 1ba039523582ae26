/*
 * Renders one payment option as a row with a checkbox, a title and a description, and reports to a
 * listener when the row becomes checked. A checked row disables itself so it can't be picked
 * again, and clearSelect re-enables it. setIsEdit switches between edit mode, where the row is
 * clickable and shows its checkbox, and view mode, where only checked rows stay visible. A parent
 * such as PaymentThingView uses these calls to keep only one row checked.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.PaymentInfoItemModel;

public class PaymentItemView extends RelativeLayout{
    private TextView tv_paymentitem_title;
    private TextView tv_paymentitem_des;
    private CheckBox cb_paymentitem;
    private LinearLayout ll_paymentitem_container;
    private PaymentInfoItemModel paymentInfoItemModel;
    private PaymentItemViewSelectListener paymentItemViewSelectListener;
    private Context context;
    /**
     * Marker looked up in the title and coloured red when highlighting is requested.
     */
    private String noTaxStr = "不含税";

    /**
     * Receives the row's position and the option's key each time the row becomes checked.
     */
    public interface PaymentItemViewSelectListener{
        void getSelectPosition(int position, String selectKey);
    }

    public PaymentItemView(Context context) {
        this(context,null);
    }

    public PaymentItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PaymentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_paymentitem,this,true);
        cb_paymentitem = (CheckBox) view.findViewById(R.id.cb_paymentitem);
        tv_paymentitem_title = (TextView) view.findViewById(R.id.tv_paymentitem_title);
        tv_paymentitem_des = (TextView) view.findViewById(R.id.tv_paymentitem_des);
        ll_paymentitem_container = (LinearLayout) view.findViewById(R.id.ll_paymentitem_container);
    }

    public void clearSelect() {
        cb_paymentitem.setChecked(false);
    }

    /**
     * The check listener is attached here, before any setSelect, so a preselection made by the
     * parent also goes through the listener.
     */
    public void setDate(boolean highLight, final PaymentInfoItemModel paymentItemModel, final int position, final PaymentItemViewSelectListener paymentItemViewSelectListener) {
        this.paymentInfoItemModel = paymentItemModel;
        this.paymentItemViewSelectListener = paymentItemViewSelectListener;

        cb_paymentitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Disabling the checked row keeps a second tap from unchecking it, so a
                    // selection can only be cleared through clearSelect.
                    cb_paymentitem.setEnabled(false);
                    PaymentItemView.this.setEnabled(false);
                    paymentItemViewSelectListener.getSelectPosition(position, paymentItemModel.key);
                }else {
                    cb_paymentitem.setEnabled(true);
                    PaymentItemView.this.setEnabled(true);
                }
            }
        });

        if (!TextUtils.isEmpty(paymentItemModel.value)){
            tv_paymentitem_title.setVisibility(View.VISIBLE);
            // lastIndexOf picks the final occurrence; for example in "100元不含税" the marker starts
            // at index 4 and the red span covers indexes 4 to 7.
            int noTaxIndex = paymentItemModel.value.lastIndexOf(noTaxStr);
            if (highLight && noTaxIndex >= 0) {
                SpannableString spannableString = new SpannableString(paymentItemModel.value);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FFFF0000"));
                spannableString.setSpan(span,noTaxIndex, noTaxIndex + noTaxStr.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_paymentitem_title.setText(spannableString);
            }else  {
                tv_paymentitem_title.setText(paymentItemModel.value);
            }
        }else {
            tv_paymentitem_title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(paymentItemModel.detail)){
            tv_paymentitem_des.setVisibility(View.VISIBLE);
            tv_paymentitem_des.setText(paymentItemModel.detail);
        }else {
            tv_paymentitem_des.setVisibility(View.GONE);
        }
    }

    /**
     * In edit mode the whole container forwards clicks to setSelect; in view mode unchecked rows
     * are hidden and clicks are removed, so only the chosen option shows.
     */
    public void setIsEdit(boolean isEdit) {
        if (isEdit) {
            cb_paymentitem.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            ll_paymentitem_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelect();
                }
            });
        }else {
            if (cb_paymentitem.isChecked()){
                setVisibility(View.VISIBLE);
            }else {
                setVisibility(View.GONE);
            }
            cb_paymentitem.setVisibility(View.GONE);
            ll_paymentitem_container.setOnClickListener(null);
        }
    }

    /**
     * Checking fires the listener set in setDate; it has no effect on a row that is already
     * checked.
     */
    public void setSelect() {
        cb_paymentitem.setChecked(true);
    }
}
