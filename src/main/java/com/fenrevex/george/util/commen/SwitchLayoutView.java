/*
 * Two-state switch built from a left and a right child view, with one of them visible at a time. A
 * click anywhere on the layout passes a double-click filter and then calls toggle. toggle reads
 * which child is showing and passes that to switchTo, which flips the visibility and reports the
 * new state to the listener.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;

public class SwitchLayoutView extends RelativeLayout {

    private View leftView;
    private View rightView;

    private OnSwitchListener listener;

    public interface OnSwitchListener {
        void onSwitch(boolean isLeft);
    }

    public SwitchLayoutView(Context context) {
        this(context, null);
    }

    public SwitchLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_switch, this, true);
        leftView = contentView.findViewById(R.id.left);
        rightView = contentView.findViewById(R.id.right);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickFilter.isDoubleClick()) {
                    return;
                }
                toggle();
            }
        });
    }

    /**
     * The argument means the left view is showing now. true hides the left view, shows the right
     * one and reports false to the listener; false does the reverse and reports true. A disabled
     * view changes nothing and sends no callback.
     */
    public void switchTo(boolean isLeft) {
        if (isEnabled()) {
            if (isLeft) {
                leftView.setVisibility(INVISIBLE);
                rightView.setVisibility(VISIBLE);
            } else {
                leftView.setVisibility(VISIBLE);
                rightView.setVisibility(INVISIBLE);
            }
            if (null != listener) {
                listener.onSwitch(!isLeft);
            }
        }
    }

    public void toggle() {
        // Example: a visible left view gives isLeft true, so the switch moves to the right view.
        boolean isLeft = leftView.getVisibility() == VISIBLE;
        switchTo(isLeft);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.listener = listener;
    }
}
