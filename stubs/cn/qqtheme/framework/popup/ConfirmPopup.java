// Stand-in for AndroidPicker's ConfirmPopup (cn.qqtheme.framework): a bottom dialog with a header
// (取消 / title / 确定) above the picker's centre view. Cancel dismisses and calls onCancel, submit
// dismisses and calls onSubmit. Subclasses may give their own header through makeHeaderView.
package cn.qqtheme.framework.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ConfirmPopup<V extends View> {
    protected final Activity activity;
    private Dialog dialog;
    protected CharSequence cancelText = "取消";
    protected CharSequence submitText = "确定";
    protected CharSequence titleText = "";
    protected int cancelTextColor = 0xFF33B5E5;
    protected int submitTextColor = 0xFF33B5E5;
    protected int titleTextColor = Color.BLACK;
    protected int cancelTextSize = 0;
    protected int submitTextSize = 0;
    protected int titleTextSize = 0;
    protected TextView titleView;

    public ConfirmPopup(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        if (titleView != null) {
            titleView.setTextColor(titleTextColor);
        }
    }

    @Nullable
    protected View makeHeaderView() {
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        TextView cancel = headerText(cancelText, cancelTextColor, cancelTextSize);
        cancel.setPadding(pad, pad, pad, pad);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCancel();
            }
        });
        titleView = headerText(titleText, titleTextColor, titleTextSize);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = headerText(submitText, submitTextColor, submitTextSize);
        submit.setPadding(pad, pad, pad, pad);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private TextView headerText(CharSequence text, int color, int size) {
        TextView view = new TextView(activity);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
        view.setTextColor(color);
        if (size != 0) {
            view.setTextSize(size);
        }
        return view;
    }

    @NonNull
    protected abstract V makeCenterView();

    protected void onSubmit() {
    }

    protected void onCancel() {
    }

    public void show() {
        if (dialog == null) {
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            View header = makeHeaderView();
            if (header != null) {
                content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            content.addView(makeCenterView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
