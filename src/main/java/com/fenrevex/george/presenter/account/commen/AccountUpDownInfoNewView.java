/*
 * A LinearLayout that shows whether an account is listed, as a single menu row. Each constructor
 * inflates the layout and finds that row. updateUI then sets the left text from isOnline. When the
 * account is not listed, it adds a right-aligned view-reason text and a click that opens
 * AccountContentActivity with offlineReason. isValid returns true unconditionally.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountContentActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

public class AccountUpDownInfoNewView extends LinearLayout{
    private Context context;
    private ViewGroup viewGroup;
    private MenuItemView2 miv2_updown_info_isshelf;
    private AccountNewModel accountModel;
    public AccountUpDownInfoNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountUpDownInfoNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountUpDownInfoNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // Because attachToRoot is true, inflate returns this view itself, so viewGroup refers to
        // this layout.
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_account_updown_info_new_view, this, true);

        miv2_updown_info_isshelf = viewGroup.findViewById(R.id.miv2_updown_info_isshelf);
        miv2_updown_info_isshelf.setShowArrow(true);


    }
    public void updateUI(AccountNewModel accountNewModel, int status) {
        this.accountModel = accountNewModel;
        String isOnline;
        // Only the exact value "1" counts as listed. Null, empty or any other value falls to the
        // not-listed branch.
        if (!TextUtils.isEmpty(accountNewModel.isOnline) && "1".equals(accountNewModel.isOnline)) {
            //上架
            isOnline = "是";
            miv2_updown_info_isshelf.setShowArrow(false);
        } else {
            isOnline = "否";
            miv2_updown_info_isshelf.setShowArrow(true);
            miv2_updown_info_isshelf.alignRight();
            miv2_updown_info_isshelf.setRightText("查看原因");
            // The listener captures the model passed to this call. An empty offlineReason makes
            // the tap do nothing.
            miv2_updown_info_isshelf.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //预览原因
                    if(!TextUtils.isEmpty(accountNewModel.offlineReason)){
                        context.startActivity(AccountContentActivity.getIntentToMe(context,"上下架信息",accountNewModel.offlineReason));
                    }
                }
            });

        }
        miv2_updown_info_isshelf.setLeftText("是否上架：" + isOnline);
    }

    public boolean isValid() {

        return true;
    }
}
