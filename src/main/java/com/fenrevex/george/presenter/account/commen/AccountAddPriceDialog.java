/*
 * Bottom-sheet dialog for entering a whole-number price for one price column. A text watcher
 * checks each edit and either keeps it, rewrites it in normal form, or rolls it back to the last
 * accepted text. resetString updates that text under a flag so the watcher ignores its own
 * changes. Confirm hands the raw field text to the optional listener and dismisses the dialog. The
 * keyboard is shown on open and hidden on dismiss.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.util.commen.ToastUtil;

public class AccountAddPriceDialog extends BottomSheetDialog {

    //确认输入
    private OnConfirmInputListener mOnConfirmInputListener;

    private EditText et_price;
    /**
     * Last accepted text, used as the rollback target when a new edit is out of range.
     */
    private String beforeString;
    //是否正在改变报价，防止输入框无限递归
    private boolean isChanging=false;

    /**
     * Delegates to the main constructor and then sets the listener. Confirm reads the field only
     * at click time, so setting it afterwards still takes effect.
     */
    public AccountAddPriceDialog(@NonNull Context context, AccountNewModel.PriceInfo.PriceColumn mPriceColumn, String mInputPrice, OnConfirmInputListener mOnConfirmInputListener) {
        this(context, mPriceColumn, mInputPrice);
        this.mOnConfirmInputListener = mOnConfirmInputListener;
    }

    public AccountAddPriceDialog(@NonNull Context context, AccountNewModel.PriceInfo.PriceColumn mPriceColumn, String mInputPrice) {
        super(context);
        beforeString = "";
        setContentView(R.layout.dialog_account_add_not);
        // Restyles the bottom-sheet container found by its library id with a top-rounded
        // background.
        getWindow().findViewById(com.netease.nim.uikit.R.id.design_bottom_sheet).setBackgroundResource(R.drawable.shape_top_left_right_r10_8);
        et_price = (EditText) findViewById(R.id.et_price);
        Button btn_confirm = (Button) findViewById(R.id.btn_confirm);
        TextView tv_price_type = (TextView) findViewById(R.id.tv_price_type);

        findViewById(R.id.ll_price_not_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmInputListener != null) {
                    mOnConfirmInputListener.onConfirm(et_price.getText().toString());
                }
                dismiss();
            }
        });

        et_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped while resetString writes, so the rollback target is only taken from user
                // edits.
                if(!isChanging) {
                    beforeString = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, "007" becomes "7". "1000000000" and "0" roll back to the previous
                // text, and "0" also shows a positive-integer toast. An empty field is left alone,
                // so the user can clear it.
                if(!isChanging) {
                    String price = s.toString();
                    if (!TextUtils.isEmpty(price)) {
                        try {
                            long intPrice = Long.parseLong(price);
                            if (intPrice >= 1000000000 || intPrice < 1) {
                                if(intPrice<1) {
                                    ToastUtil.show("请输入正整数报价");
                                }
                                resetString(beforeString);
                            } else {
                                resetString(intPrice + "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetString("");
                        }
                    }
                }
            }
        });
        tv_price_type.setText(TextUtils.isEmpty(mPriceColumn.skuTypeName) ? "" : mPriceColumn.skuTypeName);
        // The watcher is already attached, so this text is validated too. For example, "12.5"
        // passes the float check, is then rejected by Long.parseLong in the watcher, and the field
        // ends up empty.
        if (!TextUtils.isEmpty(mInputPrice)) {
            try {
                if (Float.parseFloat(mInputPrice) < 1) {
                    et_price.setText("");
                } else {
                    et_price.setText(mInputPrice);
                }
            } catch (Exception e) {
                e.printStackTrace();
                et_price.setText(mInputPrice);
            }
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(et_price, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * setText fires the watcher synchronously, so isChanging must be raised before it and lowered
     * after. The cursor is moved to the end of the new text.
     */
    private void resetString(String s) {
        isChanging=true;
        beforeString =s;
        et_price.setText(beforeString);
        et_price.setSelection(beforeString.length());
        isChanging=false;
    }

    /**
     * Receives the field's text exactly as it stands at confirm time, which may be empty.
     */
    public interface OnConfirmInputListener {
        void onConfirm(String inputPrice);
    }

}
