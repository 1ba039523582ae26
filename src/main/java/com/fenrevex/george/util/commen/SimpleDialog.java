/*
 * Rounded-corner dialog whose one control, the confirm text, dismisses it.
 */
package com.fenrevex.george.util.commen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fenrevex.george.R;

public class SimpleDialog extends Dialog {

    public SimpleDialog(@NonNull Context context) {
        super(context,R.style.round_corner_dialog_style);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // explicit params below make it span the full width and wrap its height.
        View view = inflater.inflate(R.layout.layout_simple_dialog,null);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The layout is built in onCreate, so this listener is attached only when the dialog is
        // first created for showing.
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
