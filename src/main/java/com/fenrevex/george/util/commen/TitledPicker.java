/*
 * Option picker whose header is replaced with a custom layout holding cancel, title and submit
 * views. Each view takes the inherited text only when it is non-empty and the inherited size only
 * when it is non-zero, so the layout's defaults apply otherwise. The inherited color is always
 * applied. Cancel and submit each dismiss the picker before calling the matching callback.
 */
package com.fenrevex.george.util.commen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;

import java.util.List;

public class TitledPicker extends cn.qqtheme.framework.picker.OptionPicker {


    public TitledPicker(Activity activity, List<String> data) {
        super(activity, data);
    }

    @Nullable
    @Override
    protected View makeHeaderView() {
        View view = View.inflate(getActivity(), R.layout.wheel_date_picker_select,null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        if( ! TextUtils.isEmpty(cancelText)){
            tv_cancel.setText(cancelText);
        }
        tv_cancel.setTextColor(cancelTextColor);
        if(0 != cancelTextSize) {
            tv_cancel.setTextSize(cancelTextSize);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then runs onCancel, so the picker is already closed when the
                // cancel callback runs.
                dismiss();
                onCancel();
            }
        });

        // titleView keeps the title view, unlike the cancel and submit views, which are local.
        titleView = view.findViewById(com.netease.nim.uikit.R.id.tv_title);
        if( ! TextUtils.isEmpty(titleText)){
            titleView.setText(titleText);
        }
        titleView.setTextColor(titleTextColor);
        if(0 != titleTextSize) {
            titleView.setTextSize(titleTextSize);
        }

        TextView tv_submit = view.findViewById(R.id.tv_submit);
        if( ! TextUtils.isEmpty(submitText)){
            tv_submit.setText(submitText);
        }
        tv_submit.setTextColor(submitTextColor);
        if(0 != submitTextSize) {
            tv_submit.setTextSize(submitTextSize);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit uses the same order: it closes the picker, then calls onSubmit.
                dismiss();
                onSubmit();
            }
        });

        return view;
    }
}
