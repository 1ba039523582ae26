/*
 * Lists an account's feature fields as swipeable name/value rows and lets the user open an editor
 * to add more. updateUI binds the model and renders it. The editor's result arrives through
 * updateAccountFeatureEvent, which replaces the list in place and renders again. setUI clears the
 * container and rebuilds one row per feature whose display rule matches its style. Each row's
 * delete action blanks the feature in the shared model rather than removing it from the list.
 * isValid checks only the weibo link field, and initView runs in every constructor.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.daimajia.swipe.SwipeLayout;
import com.fenrevex.george.R;
import com.fenrevex.george.common.event.FeatureListEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.presenter.account.AccountFeatureActivity;
import com.fenrevex.george.util.commen.ToastUtil;

public class AccountFeatureNewView extends LinearLayout {

    private Context context;

    private ViewGroup viewGroup;

    private AccountNewModel accountModel;

    private TextView tv_add_more_account_feature;

    private LinearLayout ll_container;

    public boolean isValid() {
        for (int i = 0; i < accountModel.feature.size(); i++) {
            if (!TextUtils.isEmpty(accountModel.feature.get(i).id) && accountModel.feature.get(i).id.equals("weiboUrl")) {
                String url = accountModel.feature.get(i).value;
                if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http://".toLowerCase()) && !url.toLowerCase().startsWith("https://".toLowerCase())) {
                    ToastUtil.show("请输入正确的微博链接");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds one name/value pair; only the name column gets a fixed width.
     */
    private ViewGroup createViewGroupShow(String name, String value, int nameWidth, int valueWidth) {
        ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_item_account_feature_show2, null, false);
        TextView tv_name = (TextView) group.findViewById(R.id.tv_name);
        TextView tv_value = (TextView) group.findViewById(R.id.tv_value);
        tv_name.setText(name);
        tv_value.setText(value);
        tv_name.setWidth(nameWidth);
        return group;
    }

    private void setUI() {
        if (accountModel.feature != null) {
            // 先remove掉ll_container内的所有view，再遍历添加view
            ll_container.removeAllViews();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            // The name column takes a third of the screen width; for example, 1080 pixels gives
            // 360.
            int nameWidth = width / 3;
            int valueWidth = 2 * nameWidth;
            for (int i = 0; i < accountModel.feature.size(); i++) {
                // A row is inflated for every feature but added only when its display rule
                // matches, so hidden features get no visible row.
                ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_item_account_feature_show, null, false);
                final LinearLayout ll_show_container = (LinearLayout) group.findViewById(R.id.ll_show);
                final TextView tv_delete = (TextView) group.findViewById(R.id.tv_delete);
                SwipeLayout swipeLayout = (SwipeLayout) group.findViewById(R.id.sl_item);
                if ("1".equals(accountModel.feature.get(i).style)) {//输入样式
                    // These two ids are always shown, with "--" for an empty value.
                    if ("trueReadRatio".equals(accountModel.feature.get(i).id) || "Snbt".equals(accountModel.feature.get(i).id)) {// 只做展示，空值显示--
                        String value;
                        if (TextUtils.isEmpty(accountModel.feature.get(i).value)) {
                            value = "--";
                        } else
                            value = accountModel.feature.get(i).value;
                        ll_show_container.addView(createViewGroupShow(accountModel.feature.get(i).name, value, nameWidth, valueWidth));
                        ll_container.addView(group);
                    } else {
                        if (!TextUtils.isEmpty(accountModel.feature.get(i).value)) {
                            ll_show_container.addView(createViewGroupShow(accountModel.feature.get(i).name, accountModel.feature.get(i).value, nameWidth, valueWidth));
                            ll_container.addView(group);
                        }
                    }
                } else if ("2".equals(accountModel.feature.get(i).style)) {//单选样式
                    String value;
                    // Choice-style features appear only when their value is "1", and then always
                    // read "是".
                    if (!TextUtils.isEmpty(accountModel.feature.get(i).value) && "1".equals(accountModel.feature.get(i).value)) {
                        if (!TextUtils.isEmpty(accountModel.feature.get(i).value) && "1".equals(accountModel.feature.get(i).value)) {
                            value = "是";
                        } else
                            value = "否";
                        ll_show_container.addView(createViewGroupShow(accountModel.feature.get(i).name, value, nameWidth, valueWidth));
                        ll_container.addView(group);
                    }
                } else {
                    // Other styles display valueName but test value for emptiness.
                    if (!TextUtils.isEmpty(accountModel.feature.get(i).value)) {//多选和单选
                        ll_show_container.addView(createViewGroupShow(accountModel.feature.get(i).name, accountModel.feature.get(i).valueName, nameWidth, valueWidth));
                        ll_container.addView(group);
                    }
                }

                //字段只能修改不能删除
                if ("2".equals(accountModel.feature.get(i).isEdit) || "2".equals(accountModel.feature.get(i).isCatchEdit)) {
                    swipeLayout.setRightSwipeEnabled(false);
                }

                final AccountNewModel.AccountFeature accountFeature = accountModel.feature.get(i);
                // Blanks the feature in place: choice style becomes "2", other styles become "",
                // and valueName is cleared. The feature stays in the list, so most blanked
                // features drop out on the next setUI, though trueReadRatio and Snbt rows return
                // showing "--".
                tv_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(accountFeature.style)) {
                            accountFeature.value = "2";
                        } else
                            accountFeature.value = "";
                        accountFeature.valueName = "";
                        ll_container.removeView(group);
                    }
                });
            }
        }
    }


    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_account_account_feature, this, true);
        tv_add_more_account_feature = (TextView) viewGroup.findViewById(R.id.tv_add_more_account_feature);
        ll_container = (LinearLayout) viewGroup.findViewById(R.id.ll_container);
    }

    /**
     * Clears and refills the existing list, so the model keeps the same list object; requires
     * updateUI to have run first.
     */
    public void updateAccountFeatureEvent(FeatureListEvent featureList) {
        accountModel.feature.clear();
        accountModel.feature.addAll(featureList.features);
        ToastUtil.show("添加成功");
        setUI();
    }


    public void updateUI(final AccountNewModel accountModel) {

        this.accountModel = accountModel;

        tv_add_more_account_feature.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list to the editor; the tap is ignored when the list is null.
                if (accountModel.feature != null) {
                    context.startActivity(AccountFeatureActivity.getIntentToMe(context, accountModel.feature));
                }
            }
        });

        setUI();
    }

    public AccountFeatureNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountFeatureNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountFeatureNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }
}
