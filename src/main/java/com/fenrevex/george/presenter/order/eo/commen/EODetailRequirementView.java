/*
 * Shows the order's free-text requirement in a single TextView inflated into this layout; setUI
 * sets the text and toggles the view's visibility.
 */
package com.fenrevex.george.presenter.order.eo.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.EOModel;

public class EODetailRequirementView extends LinearLayout {
   private TextView tv_requirement;
   public View rootView;

    public EODetailRequirementView(Context context) {
        this(context, null);
    }

    public EODetailRequirementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    private void initView(Context context){
      rootView = LayoutInflater.from(context).inflate(R.layout.activity_eo_detail_requirement, this, true);
      tv_requirement=(TextView) rootView.findViewById(R.id.tv_requirement);
    }
    public void setUI(EOModel eoModel){
      // TextUtils.isEmpty treats null as empty, so an order without requirement text removes the
      // whole block from layout with GONE, while the text is still set.
      setVisibility(TextUtils.isEmpty(eoModel.requirement)?View.GONE:View.VISIBLE);
      tv_requirement.setText(eoModel.requirement);
    }
}
