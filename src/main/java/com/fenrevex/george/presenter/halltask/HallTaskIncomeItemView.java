/*
 * One row of the income list. It inflates its layout into itself, keeps the four text views, and
 * refills them from a HallTaskIncomeModel whenever the adapter binds the row. The settlement time
 * goes through h.c before display, and the amount gets a "元" suffix.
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
import com.fenrevex.george.data.model.HallTaskIncomeModel;
import com.fenrevex.george.util.h;

@NBSInstrumented
public class HallTaskIncomeItemView extends LinearLayout implements View.OnClickListener {

    public View rootView;
    public TextView tv_name;
    public TextView tv_money;
    public TextView tv_time;
    public TextView tv_type;

    public HallTaskIncomeItemView(Context context) {
        super(context);
        LayoutInflater mInflater = LayoutInflater.from(context);

        rootView = mInflater.inflate(R.layout.item_view_hall_task_income, this, true);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        tv_money = (TextView) rootView.findViewById(R.id.tv_money);
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        tv_type = (TextView) rootView.findViewById(R.id.tv_type);

        setOnClickListener(this);
    }

    private HallTaskIncomeModel hallTaskIncomeModel;

    /**
     * position is not read. The model must not be null, since amount is read straight away. The
     * model is kept in a field, so the row always holds the item it was last bound to.
     */
    public void updateView(int position, HallTaskIncomeModel pHallTaskIncomeModel) {
        hallTaskIncomeModel = pHallTaskIncomeModel;
        tv_money.setText(hallTaskIncomeModel.amount + "元");
        tv_time.setText(h.c(hallTaskIncomeModel.settlementTime));
        tv_type.setText(hallTaskIncomeModel.incomeType);
        tv_name.setText(hallTaskIncomeModel.taskName);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
    }
}
