/*
 * One row of the user's order list. It shows the order id, the income with a "元" suffix, and the
 * nested task's name and status from a HallTaskOrderModel. A tap opens HallTaskDetailActivity
 * through its order entry point, with the order bound last.
 */
package com.fenrevex.george.presenter.halltask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.data.model.HallTaskOrderModel;

@NBSInstrumented
public class HallTaskItemViewMy extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public TextView tv_name;
    public TextView tv_money;
    public TextView tv_id;
    public TextView tv_status;

    public HallTaskItemViewMy(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);

        rootView = mInflater.inflate(R.layout.item_view_hall_task_my, this, true);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_id = (TextView) rootView.findViewById(R.id.tv_id);

        setOnClickListener(this);
    }

    private HallTaskOrderModel hallTaskOrderModel;

    /**
     * position is not read. The order must not be null, because id is read at once. didGetIncome
     * is shown whether or not a nested task exists.
     */
    public void updateView(int position, HallTaskOrderModel pHallTaskOrderModel) {
        hallTaskOrderModel = pHallTaskOrderModel;
        tv_id.setText("订单号  " + hallTaskOrderModel.id);
        tv_money.setText(hallTaskOrderModel.didGetIncome + "元");
        HallTaskModel taskModel = hallTaskOrderModel.task;
        // Without a nested task, name and status are cleared.
        if (taskModel != null) {
            tv_name.setText(taskModel.name);
            tv_status.setText(taskModel.status);
        } else {
            tv_name.setText("");
            tv_status.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        Context context = getContext();
        context.startActivity(HallTaskDetailActivity.getIntentToMeFromOrder(context, hallTaskOrderModel));
        NBSActionInstrumentation.onClickEventExit();
    }
}
