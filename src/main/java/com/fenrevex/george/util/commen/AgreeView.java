/*
 * Inflates the agreement row (text, undo label and check box) into this layout, and setModel makes
 * the agreement text open a contract page in WebViewActivity. The page is chosen from the model's
 * gross flag when the text is tapped, and the screen's title is the text shown at the time
 * setModel was called.
 */
package com.fenrevex.george.util.commen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.WebViewActivity;

public class AgreeView extends LinearLayout {

    private TextView agreeText;
    private View contentView;

    public AgreeView(Context context) {
        this(context, null);
    }

    public AgreeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attach set to true adds the layout as this view's child.
        contentView= LayoutInflater.from(context).inflate(R.layout.layout_agree,this,true);
        agreeText=contentView.findViewById(R.id.tv_order_agree);
        TextView orderUndo=contentView.findViewById(R.id.tv_order_undo);
        CheckBox orderAgreeCk= contentView.findViewById(R.id.ck_order_agree);
    }

    public void setModel(ROModel model){
        Context agreeContext = getContext();
        // The title is read once here, so text changed after setModel does not reach the web page
        // title.
        String title=agreeText.getText().toString();
        agreeText.setOnClickListener((viewClick)->{
            // The model is read on each tap, so a later change to its gross flag picks the other
            // URL.
            String url = model.isGross() ?
                    "https://app.example/contract-gross.html" :
                    "https://app.example/contract-net.html";
            agreeContext.startActivity(WebViewActivity.getIntentToMe(agreeContext, title, url,false));
        });
    }
}
