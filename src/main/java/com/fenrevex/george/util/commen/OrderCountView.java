/*
 * Builds an inflated footer view whose text reads "共N条订单" (N orders in total), with "0" used when
 * the number is null or empty; "12", for example, gives "共12条订单". It inflates with the application
 * context and no parent.
 */
package com.fenrevex.george.util.commen;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.APP;
import com.fenrevex.george.R;

public class OrderCountView {
    public static View create(String number){
        StringBuffer buffer = new StringBuffer();
        buffer.append("共").append(TextUtils.isEmpty(number)?"0":number).append("条订单");
        View view = View.inflate(APP.getAppContext(), R.layout.order_under_all_icon,null);
        ((TextView)view.findViewById(com.shuyu.gsyvideoplayer.R.id.text)).setText(buffer.toString());
        return view;
    }
}
