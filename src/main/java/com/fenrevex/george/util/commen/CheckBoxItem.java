/*
 * Wraps a check box and a label in one row that toggles the box when any part of the row is
 * clicked. Checked state, enabled state, text, colour and the change listener are all passed
 * straight to the inner check box or label.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;

public class CheckBoxItem extends LinearLayout implements View.OnClickListener {

    private CheckBox checkBox;
    private TextView label;

    public CheckBoxItem(Context context) {
        this(context, null);
    }

    public CheckBoxItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.checkbox_item_view, this, true);
        checkBox = rootView.findViewById(R.id.cbox);
        label = rootView.findViewById(R.id.lb);
        // Clicks on the whole row go to onClick, which flips the inner check box.
        setOnClickListener(this);
    }


    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void onClick(View mView) {
        // A disabled check box ignores row clicks; this check is what blocks toggling, since the
        // row itself stays clickable.
        if(checkBox.isEnabled()) {
            checkBox.setChecked(!checkBox.isChecked());
        }
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        label.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    /**
     * The listener fires for row clicks and setChecked calls alike, whenever the checked state
     * actually changes.
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        checkBox.setOnCheckedChangeListener(listener);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setTextColor(int color){
        label.setTextColor(color);
    }
}
