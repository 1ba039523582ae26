/*
 * Supplies TagViewGroup with one CheckBox per string item, each inflated from the small check-box
 * layout and labelled with that string.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.fenrevex.george.R;

import wang.yuchao.android.library.view.tagviewgroup.TagViewGroup;

public class CheckBoxTagViewGroup extends TagViewGroup<CheckBox,String> {


    public CheckBoxTagViewGroup(Context context) {
        super(context);
    }

    public CheckBoxTagViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CheckBox getTagItemView(int i, String s) {
        // Inflated with no parent, so the XML root's layout params are not attached here; the
        // returned check box is the one found inside that root.
        View rootView=LayoutInflater.from(getContext()).inflate(R.layout.check_box_micro,null);
        CheckBox microCkBox=rootView.findViewById(R.id.ck_nav_select);
        microCkBox.setText(s);
        return microCkBox;
    }
}
