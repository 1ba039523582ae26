/*
 * Builds a fixed-layout dialog whose title, content and three buttons each hide themselves when
 * unset. Every setter applies the same visibility rule. setButton also recomputes the divider
 * between the buttons after each change, so the order of setter calls does not change the final
 * look.
 */
package wang.yuchao.android.library.view.dialog.custom;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wang.yuchao.android.library.view.dialog.R;
import wang.yuchao.android.library.view.dialog.base.BaseDialog;

/**
 * Title, content and up to three buttons (left, center, right). A part without text is hidden; a
 * button shows only with both its text and its listener.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView btnLeft;
    private final TextView btnCenter;
    private final TextView btnRight;
    private final View lineButtons;

    public NormalDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_normal);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        // The left, center and right buttons use the layout ids btn_cancel, tv2 and btn_confirm.
        btnLeft = (TextView) findViewById(R.id.btn_cancel);
        btnCenter = (TextView) findViewById(R.id.tv2);
        btnRight = (TextView) findViewById(R.id.btn_confirm);
        // Divider that shows only between the left button and another visible one.
        lineButtons = findViewById(R.id.line2);
        // The window is four fifths of the screen width, e.g. a screen 1080 px wide gives 864 px.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // All parts start hidden, so the dialog shows only what the caller sets.
        setTitleText(null);
        setContentText(null);
        setButton(btnLeft, null, null);
        setButton(btnCenter, null, null);
        setButton(btnRight, null, null);
    }

    public NormalDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public NormalDialog setContentText(String content) {
        tvContent.setText(content);
        tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Lets callers change the content view beyond its text.
     */
    public TextView getContentView() {
        return tvContent;
    }

    public NormalDialog setButtonLeft(String text, View.OnClickListener listener) {
        setButton(btnLeft, text, listener);
        return this;
    }

    public NormalDialog setButtonCenter(String text, View.OnClickListener listener) {
        setButton(btnCenter, text, listener);
        return this;
    }

    public NormalDialog setButtonRight(String text, View.OnClickListener listener) {
        setButton(btnRight, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(listener);
        // A button needs both non-empty text and a listener; text without a listener leaves it
        // hidden.
        button.setVisibility(TextUtils.isEmpty(text) || listener == null ? View.GONE : View.VISIBLE);
        // The line shows when the left button and at least one of the center or right buttons are
        // visible; the center and right buttons alone leave it hidden.
        lineButtons.setVisibility(btnLeft.getVisibility() == View.VISIBLE
                && (btnCenter.getVisibility() == View.VISIBLE || btnRight.getVisibility() == View.VISIBLE)
                ? View.VISIBLE : View.GONE);
    }
}
