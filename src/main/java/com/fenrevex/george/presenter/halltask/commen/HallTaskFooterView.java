/*
 * Shows a tappable footer on the task detail screen that lets the user grab a task that is not
 * their own. setUI must run before any tap: it stores the model that onClick reads and hides the
 * footer for the user's own tasks. A tap on another user's task passes its id to grabHallTask on
 * the hosting HallTaskDetailActivity.
 */
package com.fenrevex.george.presenter.halltask.commen;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.fenrevex.george.R;
import com.fenrevex.george.data.model.HallTaskModel;
import com.fenrevex.george.presenter.halltask.HallTaskDetailActivity;

@NBSInstrumented
public class HallTaskFooterView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by setUI; onClick dereferences it, so a tap before setUI would throw a
     * NullPointerException.
     */
    private HallTaskModel hallTaskModel;

    public HallTaskFooterView(Context context) {
        this(context, null);
    }

    public HallTaskFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attach set to true, so the layout's root becomes a child of this
        // LinearLayout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hall_task_detail_footer, this, true);
        TextView tv = (TextView) rootView.findViewById(R.id.tv);
        setOnClickListener(this);
    }

    public void setUI(HallTaskModel hallTaskModel) {
        this.hallTaskModel = hallTaskModel;
        setVisibility(hallTaskModel.isMyTask() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Ownership is checked again at tap time, not only through visibility.
        if (!hallTaskModel.isMyTask()) {
            // This cast requires the view to be created with a HallTaskDetailActivity as its
            // context, otherwise it throws ClassCastException.
            HallTaskDetailActivity activity = (HallTaskDetailActivity) getContext();
            activity.grabHallTask(hallTaskModel.id);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
