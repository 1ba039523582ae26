/*
 * Shows a notice with a title and text that can close itself on a timer. show posts autoCancel on
 * the title view when the duration is positive. dismiss removes that callback, so a dialog closed
 * early gets no stray cancel later.
 */
package wang.yuchao.android.library.view.dialog.custom;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import wang.yuchao.android.library.view.dialog.R;
import wang.yuchao.android.library.view.dialog.base.BaseDialog;

/**
 * A short notice with a title and a text. With a duration above 0 it cancels itself after that
 * many milliseconds (its cancel listener then runs); otherwise it stays until cancelled.
 */
public class ToastDialog extends BaseDialog<ToastDialog> {
    private final TextView tvTitle;
    private final TextView tvContent;
    /**
     * In milliseconds; 0 by default, which means no timer.
     */
    private long duration;

    private final Runnable autoCancel = new Runnable() {
        @Override
        public void run() {
            // Skips the cancel when the dialog is no longer showing.
            if (isShowing()) {
                cancel();
            }
        }
    };

    public ToastDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_toast);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        setTitleText(null);
        setContentText(null);
    }

    public ToastDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ToastDialog setContentText(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ToastDialog setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // isShowing is false when BaseDialog skipped showing because the Activity was finishing;
        // in that case no timer is posted.
        if (duration > 0 && isShowing()) {
            tvTitle.postDelayed(autoCancel, duration);
        }
    }

    @Override
    public void dismiss() {
        tvTitle.removeCallbacks(autoCancel);
        super.dismiss();
    }
}
