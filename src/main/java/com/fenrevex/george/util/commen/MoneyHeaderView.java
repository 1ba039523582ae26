/*
 * Builds a header with a hint line and an amount line. The amount can be set either through the
 * price helper in CommonUtils or as raw text, and both write the same view, so the last call wins.
 * The XML attribute step is empty, so the content comes only from the setters.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.CommonUtils;

public class MoneyHeaderView extends LinearLayout {
    private TextView hintView;
    private TextView moneyView;

    public MoneyHeaderView(Context context) {
        this(context, null);
    }

    public MoneyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        applyAttributes(context, attrs);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.money_header_view, this, true);
        hintView = (TextView) view.findViewById(R.id.tv_hint);
        moneyView = (TextView) view.findViewById(R.id.tv_money);
    }

    /**
     * Reads nothing, so XML attributes have no effect on this view's text.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {

    }

    public void setHintText(String s) {
        hintView.setText(s);
    }

    public void setMoney(String s) {
        // Formatting is left to CommonUtils.setPriceText, which receives this view's context.
        CommonUtils.setPriceText(getContext(), moneyView, s);
    }

    public void setText(String s) {
        // Writes the same view as setMoney without formatting.
        moneyView.setText(s);
    }
}
