/*
 * Lets the user edit an account's cooperation info through two menu rows. The notice row opens a
 * text editor seeded with the current tips; the case row opens the case list when cases exist.
 * updateUI stores the model and wires both rows. Results come back through
 * updateAccountEditTextTagContent (matched on TAG_AccountCooperation) and updateOperationCase,
 * which write into the same model and refresh the right-hand labels. initView runs from every
 * constructor, so the rows exist before updateUI. updateUI must run before either update method
 * because both use the stored model.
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
import com.fenrevex.george.common.event.StringPairEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountEditTextActivity;
import com.fenrevex.george.presenter.account.CooperationCaseActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.List;

public class AccountCooperationInfoNewView extends LinearLayout {

    private Context context;

    private ViewGroup viewGroup;

    private AccountNewModel accountModel;

    private MenuItemView2 miv2_cooperation_info_notice;
    private MenuItemView2 miv2_cooperation_info_case;

    /**
     * Key that ties the editor launched from the notice row to the event handled in
     * updateAccountEditTextTagContent; events with any other key are ignored.
     */
    public static final String TAG_AccountCooperation = "account_cooperation";

    /**
     * Always passes; this section has no required fields.
     */
    public boolean isValid() {
        return true;
    }

    /**
     * Writes the edited text into the model's cooperationInfo, which must already be non-null. It
     * then shows "已添加" right-aligned when the text is non-empty, or clears the label and aligns it
     * left when the text is empty.
     */
    public void updateAccountEditTextTagContent(StringPairEvent stringPair) {
        switch (stringPair.key) {
            case TAG_AccountCooperation:
                String content = stringPair.value;
                accountModel.cooperationInfo.cooperationTips = content;
                ToastUtil.show("添加成功");
                if (!TextUtils.isEmpty(accountModel.cooperationInfo.cooperationTips)) {
                    miv2_cooperation_info_notice.setRightText("已添加");
                    miv2_cooperation_info_notice.alignRight();
                } else {
                    miv2_cooperation_info_notice.setRightText("");
                    miv2_cooperation_info_notice.alignLeft();
                }
                break;
        }
    }


    /**
     * Replaces the model's case list and labels the row with the number of complete cases, those
     * whose link, brand and content all have non-empty values. For example, three cases with one
     * missing its brand give "2个". A count of zero still shows "0个" here, unlike updateUI. The
     * list must be non-null.
     */
    public void updateOperationCase(List<AccountNewModel.CooperationInfo.CooperationCase> cases) {
        accountModel.cooperationInfo.cooperationCases = cases;
        int count = 0;
        for (int i = 0; i < cases.size(); i++) {
            if (cases.get(i).link != null && !TextUtils.isEmpty(cases.get(i).link.value) && cases.get(i).brand != null && !TextUtils.isEmpty(cases.get(i).brand.value)
                    && cases.get(i).content != null && !TextUtils.isEmpty(cases.get(i).content.value))
                count++;
        }
        miv2_cooperation_info_case.setRightText(count + "个");
    }

    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_item_account_cooperationinfo, this, true);
        miv2_cooperation_info_notice = (MenuItemView2) viewGroup.findViewById(R.id.miv2_cooperation_info_notice);
        miv2_cooperation_info_case = (MenuItemView2) viewGroup.findViewById(R.id.miv2_cooperation_info_case);
    }

    /**
     * accountMode is not read here. The listeners capture the model passed in, so calling this
     * again rebinds them to the new model.
     */
    public void updateUI(final AccountNewModel accountModel, int accountMode) {

        this.accountModel = accountModel;

        miv2_cooperation_info_notice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountModel.cooperationInfo != null) {
                    String content;
                    // Null and empty tips both open the editor with an empty string.
                    if (accountModel.cooperationInfo.cooperationTips != null && !TextUtils.isEmpty(accountModel.cooperationInfo.cooperationTips)) {
                        content = accountModel.cooperationInfo.cooperationTips;
                    } else {
                        content = "";
                    }
                    context.startActivity(AccountEditTextActivity.getIntentToMe(context, "合作须知", "从发/接广告的禁忌点出发填写，将直接展示给广告主！ 举例：1. 不接电视直销类品牌； 2.只接受公益性质的微博合作 ；3. 只要品牌不受争议，合作形式都ok  4.对合作时间的要求，举例：a.需要在发布前提前15天预约；b.微信撰稿时间/视频创作时间最短为7天", content, true, 1000, TAG_AccountCooperation));
                }
            }
        });


        miv2_cooperation_info_case.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when there is no case list or it is empty.
                if (accountModel.cooperationInfo != null && accountModel.cooperationInfo.cooperationCases != null && accountModel.cooperationInfo.cooperationCases.size() > 0) {
                    context.startActivity(CooperationCaseActivity.getIntentToMe(context, accountModel.cooperationInfo.cooperationCases));
                }
            }
        });

        // Uses the same completeness test as updateOperationCase, but zero complete cases clears
        // the label instead of showing a count. When cooperationInfo or its case list is null, the
        // label keeps its previous text.
        if (accountModel.cooperationInfo != null && accountModel.cooperationInfo.cooperationCases != null) {
            int count = 0;
            for (int i = 0; i < accountModel.cooperationInfo.cooperationCases.size(); i++) {
                if (accountModel.cooperationInfo.cooperationCases.get(i).link != null && !TextUtils.isEmpty(accountModel.cooperationInfo.cooperationCases.get(i).link.value) && accountModel.cooperationInfo.cooperationCases.get(i).brand != null && !TextUtils.isEmpty(accountModel.cooperationInfo.cooperationCases.get(i).brand.value)
                        && accountModel.cooperationInfo.cooperationCases.get(i).content != null && !TextUtils.isEmpty(accountModel.cooperationInfo.cooperationCases.get(i).content.value))
                    count++;
            }
            if (count > 0) {
                miv2_cooperation_info_case.setRightText(count + "个");
            } else {
                miv2_cooperation_info_case.setRightText("");
            }
        }

        // "已添加" appears only for non-empty tips; otherwise the label is cleared and realigned
        // left.
        if (accountModel.cooperationInfo != null && !TextUtils.isEmpty(accountModel.cooperationInfo.cooperationTips)) {
            miv2_cooperation_info_notice.setRightText("已添加");
            miv2_cooperation_info_notice.alignRight();
        } else {
            miv2_cooperation_info_notice.setRightText("");
            miv2_cooperation_info_notice.alignLeft();
        }
    }


    public AccountCooperationInfoNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountCooperationInfoNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountCooperationInfoNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
