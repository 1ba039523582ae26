/*
 * Shows the model's category text in one TextView and hides the whole view when the category is
 * empty. updateUI must be given the model after inflation, and isValid always returns true, so
 * this view never blocks submission.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AccountNewModel;

public class AccountContentTypeNewView extends LinearLayout {

    private Context context;
    private AccountNewModel accountModel;

    private ViewGroup viewGroup;

    private TextView tv_content_type;

    public AccountContentTypeNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountContentTypeNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountContentTypeNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view.
     */
    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_account_content_type_new, this, true);

        tv_content_type = (TextView) viewGroup.findViewById(R.id.tv_content_type);
    }

    public void updateUI(AccountNewModel accountModel,int mode) {
        this.accountModel = accountModel;

        // A null or empty category hides the view, and nothing here makes it visible again if a
        // later call supplies text.
        if (!TextUtils.isEmpty(accountModel.category)) {
            tv_content_type.setText(accountModel.category);
        } else {
            setVisibility(GONE);
        }
    }

    public boolean isValid() {
        return true;
    }
}
