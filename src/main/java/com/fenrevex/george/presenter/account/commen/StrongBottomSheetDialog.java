/*
 * Stores the peek and max heights in fields and applies them in two places: onCreate applies
 * whatever was set before, and the setters apply at once after mCreated is set. A value of zero or
 * less counts as unset and leaves the dialog's default.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet dialog with a height cap (setMaxHeight) and a collapsed height (setPeekHeight). Values
 * set before the dialog is created are applied in onCreate, later ones at once.
 */
public class StrongBottomSheetDialog extends BottomSheetDialog {

    private int mPeekHeight;
    private int mMaxHeight;
    /**
     * Set in onCreate; before that, the setters only store their value.
     */
    private boolean mCreated;

    public StrongBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public StrongBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreated = true;
        applyPeekHeight();
        applyMaxHeight();
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
        if (mCreated) {
            applyPeekHeight();
        }
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        if (mCreated) {
            applyMaxHeight();
        }
    }

    private void applyPeekHeight() {
        if (mPeekHeight > 0) {
            // Collapsed height of the sheet, in pixels.
            getBehavior().setPeekHeight(mPeekHeight);
        }
    }

    private void applyMaxHeight() {
        Window window = getWindow();
        if (mMaxHeight > 0 && window != null) {
            // The window becomes exactly this many pixels tall, full width, docked to the bottom
            // of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
