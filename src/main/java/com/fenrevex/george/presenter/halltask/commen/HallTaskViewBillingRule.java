/*
 * Shows a task's commission rate and commission method as the right-hand text of two menu rows,
 * which the constructor inflates from a layout.
 */
package com.fenrevex.george.presenter.halltask.commen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.util.commen.MenuItemView2;

public class HallTaskViewBillingRule extends LinearLayout {

    public View rootView;
    public MenuItemView2 miv2_commission_rate;
    public MenuItemView2 miv2_commission_way;

    public HallTaskViewBillingRule(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.hall_task_detail_bill_rules, this, true);
        miv2_commission_rate = (MenuItemView2) rootView.findViewById(R.id.miv2_commission_rate);
        miv2_commission_way = (MenuItemView2) rootView.findViewById(R.id.miv2_commission_way);
    }

    /**
     * Copies the two commission fields straight from the task model. The order model matches the
     * setUI signature used by the sibling section views but is not read here.
     */
    public void setUI(HallTaskModel hallTaskModel, HallTaskOrderModel orderModel) {
        miv2_commission_rate.setRightText(hallTaskModel.commissionRate);
        miv2_commission_way.setRightText(hallTaskModel.commissionWay);
    }

}
