/*
 * Shows a spinner dialog from the dialog_progress layout, with one line of text that
 * setProgressText can change at any time.
 */
package wang.yuchao.android.library.view.dialog.custom;

import android.app.Activity;
import android.widget.TextView;

import wang.yuchao.android.library.view.dialog.R;
import wang.yuchao.android.library.view.dialog.base.BaseDialog;

/**
 * A spinning wheel with a line of text under it.
 */
public class ProgressDialog extends BaseDialog<ProgressDialog> {
    private final TextView tvProgress;

    public ProgressDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_progress);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
    }

    /**
     * Returns the dialog so the call chains with the BaseDialog setters.
     */
    public ProgressDialog setProgressText(String text) {
        tvProgress.setText(text);
        return this;
    }
}
