/*
 * Builds a row of three text views, filled from three optional model parts, each colored by a
 * focus flag. create builds the view through the constructors, which only inflate and find the
 * views. It then appends each part's value to its text view and colors it red or grey. A missing
 * part leaves its view untouched, and an empty value is written back into the model as "-" before
 * it is shown.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.data.model.ROModel;

public class MenuItemViewOrderMedium extends LinearLayout {

    private TextView adminView;
    private TextView bpView;
    private TextView aeView;

    public MenuItemViewOrderMedium(Context context) {
        this(context, null);
    }

    /**
     * Each argument may be null, in which case its view keeps the layout's text and color.
     */
    public static MenuItemViewOrderMedium create(Context context, ROModel.OwnerAdmin ownerAdmin, ROModel.Bp ownerBp, ROModel.ExecutionAE ownerAE) {
        MenuItemViewOrderMedium viewOrderMedium = new MenuItemViewOrderMedium(context);
        if (ownerAdmin != null) {
            if (TextUtils.isEmpty(ownerAdmin.value)) {
                // Replaces the value in the caller's object, not just on screen, so the caller
                // sees "-" afterwards.
                ownerAdmin.value = "-";
            }
            appendValue(context, viewOrderMedium.adminView, ownerAdmin.value, ownerAdmin.isFocus());
        }
        if (ownerBp != null) {
            if (TextUtils.isEmpty(ownerBp.value)) {
                ownerBp.value = "-";
            }
            appendValue(context, viewOrderMedium.bpView, ownerBp.value, ownerBp.isFocus());
        }
        if (ownerAE != null) {
            if (TextUtils.isEmpty(ownerAE.value)) {
                ownerAE.value = "-";
            }
            appendValue(context, viewOrderMedium.aeView, ownerAE.value, ownerAE.isFocus());
        }
        return viewOrderMedium;
    }

    public MenuItemViewOrderMedium(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemViewOrderMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public static void appendValue(Context context, TextView textView, String value, boolean isFocus) {
        // Appends instead of replacing: text "A" plus value "-" gives "A-". Calling this twice on
        // one view appends twice.
        textView.setText(textView.getText() + value);
        if (isFocus) {
            // Focus picks red and anything else picks grey, so every call sets some color.
            textView.setTextColor(context.getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.grey));
        }
    }

    private void initViews(Context context) {
        // Attaches the inflated layout to this view, and the three fields read by create are
        // looked up from it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_view_order_medium, this, true);
        TextView tvLeft = (TextView) rootView.findViewById(R.id.tv_left);
        adminView = (TextView) rootView.findViewById(R.id.tv_medium_admin);
        bpView = (TextView) rootView.findViewById(R.id.tv_bp);
        aeView = (TextView) rootView.findViewById(R.id.tv_execution_ae);
    }
}
