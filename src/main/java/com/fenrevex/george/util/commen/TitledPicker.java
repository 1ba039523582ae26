package com.fenrevex.george.util.commen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;

import java.util.List;

public class TitledPicker extends cn.qqtheme.framework.picker.a_2 {


    public TitledPicker(Activity activity, List<String> data) {
        super(activity, data);
    }

    @Nullable
    @Override
    protected View h() {
        // Each of the three labels takes its text only when its field is non-empty and its size
        // only when it is non-zero. Otherwise the layout defaults stay. The color is always
        // applied.
        View view = View.inflate(b(), R.layout.wheel_date_picker_select,null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        if( ! TextUtils.isEmpty(p)){
            tv_cancel.setText(p);
        }
        tv_cancel.setTextColor(s);
        if(0 != v) {
            tv_cancel.setTextSize(v);
        }
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
                i();
            }
        });

        // z keeps the title view, unlike the cancel and submit views, which are local.
        z = view.findViewById(com.netease.nim.uikit.R.id.tv_title);
        if( ! TextUtils.isEmpty(r)){
            z.setText(r);
        }
        z.setTextColor(u);
        if(0 != x) {
            z.setTextSize(x);
        }

        TextView tv_submit = view.findViewById(R.id.tv_submit);
        if( ! TextUtils.isEmpty(q)){
            tv_submit.setText(q);
        }
        tv_submit.setTextColor(t);
        if(0 != w) {
            tv_submit.setTextSize(w);
        }
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a();
                j();
            }
        });

        return view;
    }
}
