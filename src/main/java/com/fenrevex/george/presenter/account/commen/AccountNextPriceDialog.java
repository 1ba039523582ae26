/*
 * Shows a bottom sheet for entering the next quote of one price item, with a whole-number price
 * field and, when the platform supplies them, a list of equity labels. The constructor fills the
 * field from nextCostPrice. Unless the price's review has succeeded, it then attaches a watcher
 * that keeps the text between 1 and 999,999,999, working through resetString with the shared
 * isChanging and beforeString fields. Confirming passes the raw text and the selected equities to
 * OnConfirmInputListener and closes the sheet. A succeeded review locks the field and builds the
 * labels in their non-selectable mode.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.netease.nim.uikit.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.data.model.PlatformEquitiesModel;
import com.fenrevex.george.util.commen.FlowLabelLayout;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.List;

/**
 * 下次报价 弹框
 */

public class AccountNextPriceDialog extends StrongBottomSheetDialog {

    private EditText et_price;
    private Button btn_sure;
    /**
     * Only resetString sets this, so the watcher ignores text the dialog writes itself.
     */
    private boolean isChanging = false;                // 是否在改变文本
    /**
     * Last accepted text, which is restored when a new entry is rejected.
     */
    private String beforeString = "";
    /**
     * Whole price info whose review status gates input and confirm; this is not the constructor's
     * PriceColumn parameter of the same name.
     */
    private AccountNewModel.PriceInfo priceInfo;

    public AccountNextPriceDialog(@NonNull Context context, PlatformEquitiesModel baseInfo, AccountNewModel.PriceInfo.PriceColumn priceInfo, String nextCostPrice, AccountNewModel.PriceInfo price, final OnConfirmInputListener confirmInputListener) {
        super(context, R.style.dialog_next_price_style);
        this.priceInfo = price;
        // set content
        setContentView(R.layout.dialog_account_next_price);
        // 设置背景
        View bg = getWindow().findViewById(com.google.android.material.R.id.design_bottom_sheet);
        bg.setBackgroundResource(R.drawable.bg_white_t);
        final FlowLabelLayout fl = findViewById(R.id.fl);
        // Posted so it runs after the sheet is laid out; making it non-hideable stops swiping it
        // away, leaving close and confirm as the exits.
        fl.post(new Runnable() {
            @Override
            public void run() {
                BottomSheetBehavior behavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));
                behavior.setHideable(false);
            }
        });
        TextView tv_sku_type_name = findViewById(R.id.tv_sku_type_name);
        TextView title = findViewById(R.id.tv_title);
        et_price = findViewById(R.id.et_price);
        btn_sure = findViewById(R.id.btn_sure);
        final View btn_close = findViewById(R.id.iv_close);

        // 取消按钮
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmInputListener != null) {
                    List<EquityModel> mEquities = fl.getSelectEquities();
                    String inputPrice = et_price.getText().toString();
                    // Selected equities without a price are refused and the sheet stays open,
                    // while an empty price with no equities is passed on as an empty string.
                    if (!CommonUtils.isEmpty(mEquities) && TextUtils.isEmpty(inputPrice)) {
                        ToastUtil.show("请输入价格或取消权益选择");
                        return;
                    }
                    confirmInputListener.onConfirm(inputPrice, mEquities);
                }
                dismiss();
            }
        });
        // This runs before the watcher is attached, so the prefilled value skips the integer
        // rules; if the positivity check throws, the raw value is shown and confirm is enabled.
        try {
            // 如果当前 非正整数 （0.0 或者 0.00 ） 下次报价显示为空
            if (!NumberFormatUtils.isPositive(nextCostPrice)) {
                et_price.setText("");
                // 设置确定按钮点击(状态)
                btn_sure.setEnabled(whetherClickEnable());
            } else {
                et_price.setText(nextCostPrice);
                et_price.setSelection(nextCostPrice.length());
                // 设置确定按钮点击(状态)
                btn_sure.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
            et_price.setText(nextCostPrice);
            et_price.setSelection(nextCostPrice.length());
            btn_sure.setEnabled(true);
        }

        // A succeeded review makes the field read-only and adds no watcher.
        if(price.isReviewStatusSuccess()){
            et_price.setEnabled(false);
            closeKeybord();
        }else {
            et_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Remember the text before a user edit so a rejected entry can be put back.
                    if (!isChanging) {
                        beforeString = s.toString();
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // 程序自身改写文本时不处理
                    if (!isChanging) {
                        String temp = s.toString();
                        // The watcher exists only while the review is unsuccessful, so
                        // whetherClickEnable yields true here and an emptied field still leaves
                        // confirm enabled.
                        if (!TextUtils.isEmpty(temp)) {
                            try {
                                // Parsing normalises the text: "007" becomes 7 and is written back
                                // as "7", "0" shows a toast and restores the previous text, and
                                // "1000000000" restores it without a toast. Decimals, letters or
                                // values beyond the long range throw and clear the field.
                                long mResult = Long.parseLong(temp);
                                if (mResult < 1000000000L && mResult >= 1) {//十亿以下的
                                    resetString("" + mResult);
                                } else {
                                    if (mResult < 1) ToastUtil.show("请输入正整数报价");
                                    resetString(beforeString);
                                }
                                //是否点击
                                if (mResult < 1)
                                    btn_sure.setEnabled(whetherClickEnable());
                                else
                                    btn_sure.setEnabled(true);
                            } catch (Exception e) {
                                e.printStackTrace();
                                resetString("");
                            }
                        }else{
                            // 设置确定按钮点击(状态)
                            btn_sure.setEnabled(whetherClickEnable());
                        }
                    }
                }
            });
        }
        // This refers to the PriceColumn parameter, which shadows the priceInfo field inside the
        // constructor.
        tv_sku_type_name.setText(priceInfo.skuTypeName);

        //设置相应的参数之类的
        fl.setTextPaddingH(15);
        fl.setTextPaddingV(4);
        fl.setHorizontalSpacing(20);
        fl.setVerticalSpacing(12);
        // Labels appear only when the platform lists equities; after a succeeded review
        // setEquities gets false instead of true, in line with the locked price field.
        if (baseInfo != null && baseInfo.skuEquitiesInfo != null && !baseInfo.skuEquitiesInfo.isEmpty()) {
            title.setVisibility(View.VISIBLE);
            if(price.isReviewStatusSuccess()){
                fl.setEquities(baseInfo.skuEquitiesInfo, false);
            }else {
                fl.setEquities(baseInfo.skuEquitiesInfo, true);
            }
        } else {
            title.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
        }
        //获取当前Dialog所在的窗体
        Window dialogWindow = this.getWindow();
        //Dialog宽度可设置
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //获取屏幕宽、高用
        WindowManager wm = getWindow().getWindowManager();
        Display mDisplay = wm.getDefaultDisplay();
        //设置宽度
        lp.width = (int) (mDisplay.getWidth() * 0.85);
        // Both limits use 85% of the display, e.g. a 2000 px tall display gives a max and peek
        // height of 1700 px, so the sheet opens at its full allowed height.
        lp.height = (int) (mDisplay.getHeight() * 0.85);
        setMaxHeight(lp.height);
        setPeekHeight(lp.height);
    }

    /**
     * isChanging is raised before the write so the watcher skips this change; the text becomes the
     * new fallback and the cursor moves to its end.
     */
    private void resetString(String newString) {
        isChanging = true;
        beforeString = newString;
        et_price.setText(newString);
        et_price.setSelection(newString.length());
        isChanging = false;
    }

    /**
     * True when there is no price info or its review has not succeeded.
     */
    private boolean whetherClickEnable() {
        return priceInfo == null || !priceInfo.isReviewStatusSuccess();
    }

    /**
     * Keeps the soft keyboard hidden while the field is locked.
     */
    public void closeKeybord() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Receives the field text, which may be empty, and the equities selected in the label layout.
     */
    public interface OnConfirmInputListener {
        void onConfirm(String inputStr, List<EquityModel> selectEquitys);
    }
}
