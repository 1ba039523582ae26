/*
 * Dialog that shows a message, a rounded remote banner image and a button that dismisses it.
 */
package com.fenrevex.george.util.commen;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ImageLoader;

public class PromoDialog extends Dialog {

    public PromoDialog(@NonNull Context context,String text) {
        // The content is set in the constructor so that findViewById finds the views right away.
        super(context, R.style.promo_dialog_style);
        setContentView(R.layout.dialog_promo);
        TextView tv_content = findViewById(com.netease.nim.uikit.R.id.tv_content);
        tv_content.setText(text);
        ImageView img = findViewById(R.id.sum_head_icon);
        // Appending the current time in milliseconds makes the image URL different on every
        // construction.
        String url = "https://storage.example/activity/banner.png?time="+System.currentTimeMillis();
        ImageLoader.loadUrlRounded(context,img,url);
        findViewById(R.id.btn_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Touching outside the dialog does not close it, so the button is the way to close it by
        // touch.
        setCanceledOnTouchOutside(false);
    }
}
