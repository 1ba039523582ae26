/*
 * Edits a list of cooperation cases and hands the edited list back through EventBus; each case has
 * optional link, brand and content parts. onCreate inflates one row per case, giving each part
 * that exists a length-limited editor prefilled with its value and hint, and hiding the editor of
 * any missing part. The header's confirm button writes the trimmed texts back into the same case
 * objects, checks each case, and posts a CooperationCasesEvent before closing. Both the back key
 * and the header's left button ask for confirmation before discarding.
 */
package com.fenrevex.george.presenter.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.common.event.CooperationCasesEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.EditTextFilter;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CooperationCaseActivity extends BaseHeaderActivity {
    /**
     * Deserialized from the intent; its element i is paired with container child i when saving.
     */
    private List<AccountNewModel.CooperationInfo.CooperationCase> cooperation_case;

    private LinearLayout ll_container;

    public static Intent getIntentToMe(Context context, List<AccountNewModel.CooperationInfo.CooperationCase> cooperation_case) {
        Intent intent = new Intent();
        intent.setClass(context, CooperationCaseActivity.class);
        intent.putExtra("cooperation_case", (Serializable) cooperation_case);
        return intent;
    }

    /**
     * Routes the system back key through the same confirmation dialog as the header's left button.
     */
    @Override
    public void onBackPressed() {
        back();
    }


    private void back() {

        // Confirm closes the screen without posting any event, so the edits are dropped; cancel
        // only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否放弃编辑");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation_case);
        Intent intent = getIntent();
        cooperation_case = (List<AccountNewModel.CooperationInfo.CooperationCase>) intent.getSerializableExtra("cooperation_case");
        setHeaderView("合作案例", true, true);
        setHeaderViewRightText("确定");

        ll_container = findViewById(R.id.ll_container);

        // Rows are added in list order, which onHeaderViewRightClick relies on to match child i
        // with element i.
        for (int i = 0; i < cooperation_case.size(); i++) {
            AccountNewModel.CooperationInfo.CooperationCase cooperationCase = cooperation_case.get(i);
            View itemView = createItemView(i, cooperationCase);

            ll_container.addView(itemView);
        }

    }

    private View createItemView(int i, AccountNewModel.CooperationInfo.CooperationCase cooperationCase) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_cooperation_case, null, false);

        TextView tv_title = itemView.findViewById(R.id.tv_title);
        // Numbering starts at 1 and matches the case numbers used in the validation toasts.
        tv_title.setText("案例" + (i + 1));

        EditText et_link = itemView.findViewById(R.id.et_link);
        et_link.setBackground(getResources().getDrawable(R.drawable.selector_white_gray));
        // Each filter pairs a check with a cut: condition is true once the text is over the limit,
        // and applyStr returns the first limit characters. For example, a 1030-character link is
        // cut to 1024; under the limit, applyStr returns null.
        new EditTextFilter(et_link, "最多可输入1024个字符").setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public boolean condition(String etInputStr) {
                return etInputStr.length() > 1024;
            }

            @Override
            public String applyStr(String etInputStr) {
                if (etInputStr.length() > 1024) {
                    return etInputStr.substring(0, 1024);
                }
                return null;
            }


        });
        EditText et_brand = itemView.findViewById(R.id.et_brand);
        et_brand.setBackground(getResources().getDrawable(R.drawable.selector_white_gray));
        // Same pattern with a 20-character limit, so a 25-character brand keeps its first 20.
        new EditTextFilter(et_brand, "品牌不能超过20字").setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public boolean condition(String etInputStr) {
                return etInputStr.length() > 20;
            }

            @Override
            public String applyStr(String etInputStr) {
                if (etInputStr.length() >20) {
                    return etInputStr.substring(0, 20);
                }
                return null;
            }
        });
        EditText et_content = itemView.findViewById(R.id.et_content);
        et_content.setBackground(getResources().getDrawable(R.drawable.selector_white_gray));
        // Same pattern with a 1000-character limit for the content field.
        new EditTextFilter(et_content, "账号简介不能超过1000字").setOnEditTextInput(new EditTextFilter.OnEditTextInput() {
            @Override
            public boolean condition(String etInputStr) {
                return etInputStr.length() > 1000;
            }

            @Override
            public String applyStr(String etInputStr) {
                if (etInputStr.length() > 1000) {
                    return etInputStr.substring(0, 1000);
                }
                return null;
            }
        });

        // A null part hides its editor, and saving then skips that part, so its value stays null.
        if (cooperationCase.link != null) {
            et_link.setHint(cooperationCase.link.notice);
            et_link.setText(cooperationCase.link.value);
            et_link.setVisibility(View.VISIBLE);
        } else {
            et_link.setVisibility(View.GONE);
        }

        if (cooperationCase.brand != null) {
            et_brand.setHint(cooperationCase.brand.notice);
            et_brand.setText(cooperationCase.brand.value);
            et_brand.setVisibility(View.VISIBLE);
        } else {
            et_brand.setVisibility(View.GONE);
        }

        if (cooperationCase.content != null) {
            et_content.setHint(cooperationCase.content.notice);
            et_content.setText(cooperationCase.content.value);
            et_content.setVisibility(View.VISIBLE);
        } else {
            et_content.setVisibility(View.GONE);
        }
        return itemView;
    }

    @Override
    protected void onHeaderViewRightClick() {
        super.onHeaderViewRightClick();

        // Values are written back before the checks, so if a case fails, that case and the ones
        // before it keep their new text in the list even though nothing is posted.
        for (int i = 0; i < ll_container.getChildCount(); i++) {
            View itemView = ll_container.getChildAt(i);
            EditText et_link = itemView.findViewById(R.id.et_link);
            EditText et_brand = itemView.findViewById(R.id.et_brand);
            EditText et_content = itemView.findViewById(R.id.et_content);
            if (cooperation_case.get(i).link != null) {
                cooperation_case.get(i).link.value = et_link.getText().toString().trim();

            }
            if (cooperation_case.get(i).brand != null) {
                cooperation_case.get(i).brand.value = et_brand.getText().toString().trim();
            }

            if (cooperation_case.get(i).content != null) {
                cooperation_case.get(i).content.value = et_content.getText().toString().trim();
            }

            // A part the case does not have (its field is hidden) is neither required nor counted.
            String link = cooperation_case.get(i).link != null ? cooperation_case.get(i).link.value : null;
            String brand = cooperation_case.get(i).brand != null ? cooperation_case.get(i).brand.value : null;
            String content = cooperation_case.get(i).content != null ? cooperation_case.get(i).content.value : null;

            // 一个案例只要填了任意一项，其余各项都必须填写
            if (cooperation_case.get(i).link != null && !(TextUtils.isEmpty(brand) && TextUtils.isEmpty(content))
                    && TextUtils.isEmpty(link)) {
                // The link is required once the brand or the content is filled, and a missing
                // brand or content part counts as empty.
                ToastUtil.show("案例" + (i + 1) + "案例链接不能为空");
                return;
            } else if (cooperation_case.get(i).brand != null && !(TextUtils.isEmpty(link) && TextUtils.isEmpty(content))
                    && TextUtils.isEmpty(brand)) {
                // Example: a case with link "a" and with brand and content present but empty ends
                // here, because the link is filled and the brand is empty. A case where every
                // present part is empty passes all three checks.
                ToastUtil.show("案例" + (i + 1) + "品牌不能为空");
                return;

            } else if (cooperation_case.get(i).content != null && !(TextUtils.isEmpty(link) && TextUtils.isEmpty(brand))
                    && TextUtils.isEmpty(content)) {
                // Example: a case with no brand part and link "a" still needs its content, because
                // the null brand counts as empty and the filled link triggers this check.
                ToastUtil.show("案例" + (i + 1) + "合作效果不能为空");
                return;

            }

        }

        // Posted only after every case passes, and the event carries the same list object edited
        // above.
        CooperationCasesEvent cooperationCasesEvent = new CooperationCasesEvent(cooperation_case);
        EventBus.getDefault().post(cooperationCasesEvent);
        finish();
    }

    /**
     * The header's left button shares the discard confirmation with the back key.
     */
    @Override
    protected void onHeaderViewLeftClick() {
        back();
    }
}
