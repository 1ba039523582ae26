/*
 * Keeps an EditText holding a positive whole-number quote and shows a floating hint above an
 * anchor view with the formatted number and its place-value unit. onTextChanged normalises and
 * truncates the text, moves the cursor to the end, and then calls showToast. Focus gain shows the
 * hint for non-empty text, and focus loss cancels it. One toast and one handler are shared, and
 * each showToast restarts the 1.5-second hide timer.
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

public class NumberInputWatcher implements TextWatcher, View.OnFocusChangeListener {
    private Context context;
    private EditText editText;
    private View anchorView;//锚点（输入框上方显示提示气泡）
    private int maxLength;

    private Handler handler = new Handler();
    private ToastCustom toast = null;
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };
    /**
     * This is true while onTextChanged rewrites the field. The nested callbacks that its own
     * setText calls trigger then return without doing anything, instead of recursing.
     */
    private boolean updating = false;

    public NumberInputWatcher(Context context, View anchorView, EditText editText, int maxLength) {
        this.context = context;
        this.editText = editText;
        this.anchorView = anchorView;
        this.maxLength = maxLength;
        toast = new ToastCustom(this.context, "", -1l);
    }

    protected void setToastText(ToastCustom toastCustom, String text) {
        // Must be overridden by subclasses.
        throw null;
    }

    protected void setToastTextMore(ToastCustom toastCustom, String text) {
        toastCustom.setTextViewMore(text);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            String text = editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                showToast(text);
            }
        } else {
            toast.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!updating) {
            updating = true;
            String priceStr = s.toString();
            if (!TextUtils.isEmpty(priceStr)) {
                float price = Float.parseFloat(priceStr);
                if (price > 0) {
                    if (!TextUtils.isEmpty(priceStr)) {
                        try {
                            // Parsing as a long normalises whole numbers, so "007" becomes "7".
                            // Text that is not a whole long, such as "1.5", keeps its raw form.
                            long value = Long.parseLong(priceStr);
                            priceStr = value + "";
                        } catch (Exception e) {
                        }
                    }
                    editText.setText(priceStr);
                } else {
                    editText.setText("");
                    // A zero or negative value clears the field and shows a prompt asking for a
                    // positive integer quote.
                    ToastUtil.show("请输入正整数报价");
                }
            }else {
                editText.setText("");
            }

            // Example with maxLength 7: "123456789" is cut to "1234567", and the prompt gives 8 as
            // the digit limit to stay under.
            if(!TextUtils.isEmpty(priceStr)&&priceStr.length()>maxLength){
                editText.setText(priceStr.substring(0,maxLength));
                ToastUtil.show("请输入"+(maxLength+1)+"位数以下的报价");
            }

            // setText moves the cursor, so this puts it back after the rewritten text.
            editText.setSelection(editText.getText().toString().trim().length());
            // The hint reflects the field after normalising and truncation, not the raw input.
            showToast(editText.getText().toString().trim());
            updating = false;
        }
    }

    private void showToast(String text) {
        if (dismissRunnable != null) {
            handler.removeCallbacks(dismissRunnable);
        }

        boolean illegal = false;
        if(text.length()>maxLength){
            text = text.substring(0,maxLength);
        }

        // Only text that parses as an int gets a hint. Empty or decimal text such as "1.5" sets
        // illegal, and no toast is shown.
        try {
            Integer.parseInt(text);
        } catch (Exception e) {
            illegal = true;
        }

        if (!illegal) {
            int toastHeight = toast.getSelfHeight();
            double offsetY = ScreenUtil2.getTopOffset(context);
            // Puts the toast above the anchor: the anchor's Y minus the toast's own height minus
            // the top offset.
            toast.setY((int) (ScreenUtil2.getLocationY(anchorView) - toastHeight - offsetY));
            String showText = "";
            if (!TextUtils.isEmpty(text)) {
                showText = NumberFormatUtils.formatNumber(text, false);
            }
            setToastText(toast, showText);
            String[] strs = new String[]{
                    "", "个", "十", "百", "千", "万",
                    "十万", "百万", "千万", "亿",
                    "十亿", "百亿"
            };
            // The digit count picks the unit, so "3000" (length 4) gets "千".
            setToastTextMore(toast, strs[text.length()]);
            toast.show();
            handler.postDelayed(dismissRunnable, 1500);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
