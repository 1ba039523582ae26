package wang.yuchao.android.library.view.dialog.base;

import android.app.Activity;
import android.app.Dialog;

import wang.yuchao.android.library.view.dialog.R;

/**
 * A dialog on an Activity, borderless and dimmed behind; the setters return the subclass so calls
 * chain. Showing is skipped once the Activity is finishing.
 */
public class BaseDialog<T extends BaseDialog> extends Dialog {
    protected Activity activity;

    public BaseDialog(Activity activity) {
        super(activity, R.style.FullScreenDialog);
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public T setCanBeCanceled(boolean canBeCanceled) {
        setCancelable(canBeCanceled);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCanBeCanceledTouchOutSide(boolean canBeCanceledTouchOutSide) {
        setCanceledOnTouchOutside(canBeCanceledTouchOutSide);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setOnCanceledListener(OnCancelListener listener) {
        setOnCancelListener(listener);
        return (T) this;
    }

    @Override
    public void show() {
        if (activity != null && !activity.isFinishing()) {
            super.show();
        }
    }
}
