/*
 * Runs a three-tab task hall screen in which three header TextViews choose which of three list
 * views fills a LinearLayout container. The whole view tree is inflated in onCreate rather than
 * onCreateView, so the headers and container exist before any view callback, and onCreateView only
 * returns that same root. setTableUI restyles the headers, builds the chosen tab's view on first
 * use, caches it in allRelative and swaps it into the container. refreshHallTask passes an order
 * model from outside into the cached list views.
 */
package com.fenrevex.george.presenter.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskOrderModel;
import com.fenrevex.george.presenter.BaseFragment;
import com.fenrevex.george.presenter.halltask.HallTaskIncomeListView;
import com.fenrevex.george.presenter.halltask.HallTaskListView;
import com.fenrevex.george.presenter.halltask.HallTaskListViewMy;

@NBSInstrumented
public class MainTaskHallFragment extends BaseFragment implements View.OnClickListener {

    public TextView tv_task_hall_list;

    public TextView tv_task_hall_my;

    public TextView tv_task_hall_income;

    public LinearLayout ll_container;

    public View rootView;

    /**
     * Caches tab content by index: 0 is all tasks, 1 is mine, 2 is income. A slot stays null until
     * its tab is first shown, and later visits reuse the same instance.
     */
    private RelativeLayout[] allRelative = new RelativeLayout[3];

    public static MainTaskHallFragment newInstance() {
        MainTaskHallFragment fragment = new MainTaskHallFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the root's layout params are not resolved against any
        // container; onCreateView hands back this view unchanged.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_main_task_hall,  null);
        tv_task_hall_list = (TextView) rootView.findViewById(R.id.tv_task_hall_list);
        tv_task_hall_my = (TextView) rootView.findViewById(R.id.tv_task_hall_my);
        tv_task_hall_income = (TextView) rootView.findViewById(R.id.tv_task_hall_income);
        ll_container = (LinearLayout) rootView.findViewById(R.id.ll_container);

        tv_task_hall_list.setOnClickListener(this);
        tv_task_hall_my.setOnClickListener(this);
        tv_task_hall_income.setOnClickListener(this);
        // Tab 0 is shown by default, which fills allRelative[0] before refreshHallTask casts it.
        setTableUI(0);
    }

    /**
     * index must be 0 to 2; any other value leaves the headers unchanged and then throws
     * ArrayIndexOutOfBoundsException at the array read.
     */
    private void setTableUI(int index) {
        setTabHeaderUI(index);
        if (allRelative[index] == null) {
            switch (index) {
                case 0:
                    //全部
                    allRelative[index] = HallTaskListView.newInstance(getContext());
                    break;
                case 1:
                    //我的
                    allRelative[index] = HallTaskListViewMy.newInstance(getContext());
                    break;
                case 2:
                    //收益
                    allRelative[index] = HallTaskIncomeListView.newInstance(getContext());
                    break;
            }
        }
        // Clearing first keeps a single tab's view in the container. It also detaches the view
        // when the already shown tab is clicked again, because re-adding a view that still has a
        // parent would throw IllegalStateException.
        ll_container.removeAllViews();
        ll_container.addView(allRelative[index]);
    }

    /**
     * Exactly one header gets blue text and the blue line background, and the other two get dark
     * grey text and a transparent background.
     */
    private void setTabHeaderUI(int index) {
        Resources resources = getResources();
        final int textSelected = resources.getColor(R.color.text_blue);
        final int textUnsel = resources.getColor(R.color.text_grey_dark);
        switch (index) {
            case 0:
                //全部
                tv_task_hall_list.setTextColor(textSelected);
                tv_task_hall_list.setBackgroundResource(R.drawable.app_bg_line_blue);

                tv_task_hall_my.setTextColor(textUnsel);
                tv_task_hall_my.setBackgroundResource(R.drawable.app_bg_line_transparent);

                tv_task_hall_income.setTextColor(textUnsel);
                tv_task_hall_income.setBackgroundResource(R.drawable.app_bg_line_transparent);
                break;
            case 1:
                //我的
                tv_task_hall_list.setTextColor(textUnsel);
                tv_task_hall_list.setBackgroundResource(R.drawable.app_bg_line_transparent);

                tv_task_hall_my.setTextColor(textSelected);
                tv_task_hall_my.setBackgroundResource(R.drawable.app_bg_line_blue);

                tv_task_hall_income.setTextColor(textUnsel);
                tv_task_hall_income.setBackgroundResource(R.drawable.app_bg_line_transparent);
                break;
            case 2:
                //收益
                tv_task_hall_list.setTextColor(textUnsel);
                tv_task_hall_list.setBackgroundResource(R.drawable.app_bg_line_transparent);

                tv_task_hall_my.setTextColor(textUnsel);
                tv_task_hall_my.setBackgroundResource(R.drawable.app_bg_line_transparent);

                tv_task_hall_income.setTextColor(textSelected);
                tv_task_hall_income.setBackgroundResource(R.drawable.app_bg_line_blue);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end, so the instrumentation brackets the whole
        // handler.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Maps each header's id to its tab index: list to 0, my to 1, income to 2.
        switch (v.getId()) {
            case R.id.tv_task_hall_list:
                setTableUI(0);
                break;
            case R.id.tv_task_hall_my:
                setTableUI(1);
                break;
            case R.id.tv_task_hall_income:
                setTableUI(2);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes the model to updateHallTaskItemView on the all-tasks view and to
     * addHallTaskOrderItemView on the mine view. The mine view is reached only after its tab has
     * been opened, because slot 1 stays null until then. Slot 0 is filled in onCreate, so this
     * must not be called before onCreate has run.
     */
    public void refreshHallTask(HallTaskOrderModel model) {
        //刷新全部列表页-任务
        ((HallTaskListView)allRelative[0]).updateHallTaskItemView(model);
        //刷新我的列表页-任务
        if(allRelative[1] != null) {
            ((HallTaskListViewMy)allRelative[1]).addHallTaskOrderItemView(model);
        }
    }
}
