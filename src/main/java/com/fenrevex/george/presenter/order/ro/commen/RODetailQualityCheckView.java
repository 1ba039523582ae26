/*
 * Builds the quality-check section of an order detail screen from ROModel.qcStatus. setUI picks
 * which clickable menu rows to add. Each add helper creates one arrow row through MenuItemView2,
 * appends it to ll_container and sets a click that opens a detail activity for the order id. An
 * empty status, "0", or any code outside "1" to "6" hides the whole view instead. Codes "1"
 * through "5" all include the unqualified-reason row, and the appeal and result rows join it in
 * the fixed order reason, appeal, result.
 */
package com.fenrevex.george.presenter.order.ro.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ro.ROAppealContentActivity;
import com.fenrevex.george.presenter.order.ro.ROUnqualifiedActivity;
import com.fenrevex.george.presenter.order.ro.ROViewQualityResultActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class RODetailQualityCheckView extends LinearLayout {
    /**
     * Holds the menu rows. It is looked up once in the constructor and filled only by the add
     * helpers.
     */
    private LinearLayout ll_container;

    public RODetailQualityCheckView(Context context) {
        this(context, null);
    }

    public RODetailQualityCheckView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attach set to true makes the layout's views children of this
        // LinearLayout, so the lookup below searches the same tree.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_ro_detail_quality_check, this, true);
        ll_container = rootView.findViewById(R.id.ll_container);
    }

    /**
     * Example: qcStatus "4" adds three rows (reason, appeal, and result labelled as failed), while
     * "6" adds only the result row labelled as passed.
     */
    public void setUI(final ROModel m) {
        String status = m.qcStatus;
        if (TextUtils.isEmpty(status)) {
            setVisibility(GONE);
            return;
        }

        final Context c = getContext();
        if ("0".equals(status)) {
            setVisibility(GONE);
        } else if ("1".equals(status)) {
            //查看不合格原因
            addUnqualified(c, m.id);
        } else if ("2".equals(status)) {
            //查看不合格原因
            addUnqualified(c, m.id);
            //查看申诉内容
            addAppealContent(c, m.id);
        } else if ("3".equals(status)) {
            //查看不合格原因
            addUnqualified(c, m.id);
            //查看质检结果 账号同意
            addQualityResult(c, m.id, "账号同意质检结果");
        } else if ("4".equals(status)) {
            //查看不合格原因
            addUnqualified(c, m.id);
            //查看申诉内容
            addAppealContent(c, m.id);
            //查看质检结果 未合格
            addQualityResult(c, m.id, "质检不合格");
        } else if ("5".equals(status)) {
            //查看不合格原因
            addUnqualified(c, m.id);
            //查看申诉内容
            addAppealContent(c, m.id);
            //查看质检结果 合格
            addQualityResult(c, m.id, "质检合格");
        } else if ("6".equals(status)) {
            //查看质检结果 合格
            addQualityResult(c, m.id, "质检合格");
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * The status argument is only the text shown on the right of the row. The opened screen
     * receives just the id.
     */
    private void addQualityResult(final Context c, final String id, String status) {
        LinearLayout menuView = MenuItemView2.createWithArrow(c, "查看质检结果", status, true);
        ll_container.addView(menuView);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ROViewQualityResultActivity.startViewQualityResultActivity(c, id);
            }
        });
    }

    private void addAppealContent(final Context c, final String id) {
        LinearLayout menuView = MenuItemView2.createWithArrow(c, "查看申诉内容", "", true);
        ll_container.addView(menuView);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c.startActivity(ROAppealContentActivity.getIntentToMe(c, id));
            }
        });
    }

    private void addUnqualified(final Context c, final String id) {
        LinearLayout menuView = MenuItemView2.createWithArrow(c, "查看不合格原因", "", true);
        ll_container.addView(menuView);
        menuView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c.startActivity(ROUnqualifiedActivity.getIntentToMe(c, id));
            }
        });
    }

}
