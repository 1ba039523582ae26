/*
 * Shows a floating hint beside a numeric input that echoes the typed amount in formatted form plus
 * its Chinese place-value unit. Both text changes and focus gain strip currency symbols and go
 * through isShowToast, which cancels any pending hide, then positions and fills the toast and
 * schedules a new hide 1.5 seconds later. Losing focus cancels the toast at once. One toast and
 * one handler are shared across all calls, so the hide delay restarts on every keystroke.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.util.ScreenUtil2;
import com.fenrevex.george.util.custom.ToastCustom;

public class InputToastWatcher implements TextWatcher, View.OnFocusChangeListener {

    private EditText et_input;
    private View mView;
    private Context mContext;
    /**
     * The constructor always overwrites this default. It caps how many characters the hint shows,
     * and that capped length indexes the unit table.
     */
    private int maxLength = 7;

    private Handler mHandler = new Handler();
    private ToastCustom toastCustom = null;
    private Runnable mDelayRun = new Runnable() {
        @Override
        public void run() {
            toastCustom.cancel();
        }
    };

    public InputToastWatcher(Context context,
                             View view,
                             EditText editText,
                             int length) {
        mContext = context;
        et_input = editText;
        mView = view;
        maxLength = length;
        toastCustom = new ToastCustom(mContext, "", -1L);
    }

    /**
     * These overridable hooks let subclasses change how the main and secondary toast texts are
     * set.
     */
    protected void setToastText(ToastCustom toastCustom, String text) {
        toastCustom.setText(text);
    }

    protected void setToastTextMore(ToastCustom toastCustom, String text) {
        toastCustom.setTextViewMore(text);
    }

    private void isShowToast(String text) {
        if (mDelayRun != null) {
            mHandler.removeCallbacks(mDelayRun);
        }

        // Example with maxLength 7: "123456789" becomes "1234567".
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }

        double h = ScreenUtil2.getTopOffset(mContext);
        // Places the toast at the anchor view's Y minus half the top offset.
        toastCustom.setY((int) ((ScreenUtil2.getLocationY(mView) - h / 2.0)));
        toastCustom.showInLeft();
        String mText = "";
        if (!TextUtils.isEmpty(text)) {
            mText = NumberFormatUtils.formatNumber(text, false);
        }
        setToastText(toastCustom, mText);
        String[] strs = new String[]{
                "", "个", "十", "百", "千", "万",
                "十万", "百万", "千万", "亿",
                "十亿", "百亿"
        };
        // The digit count picks the unit: "12345" has length 5 and gets "万", and "1234567" gets
        // "百万". Empty text gets the blank first entry.
        setToastTextMore(toastCustom, strs[text.length()]);
        toastCustom.show();

        // Hides the toast after 1500 ms unless a later call removes this callback first.
        mHandler.postDelayed(mDelayRun, 1500);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String text = NumberFormatUtils.stripCurrencySymbols(et_input.getText().toString());
            if (!TextUtils.isEmpty(text)) {
                isShowToast(text);
            }
        } else {
            toastCustom.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        isShowToast(NumberFormatUtils.stripCurrencySymbols(s.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
