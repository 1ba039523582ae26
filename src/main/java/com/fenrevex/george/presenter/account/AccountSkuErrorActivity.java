/*
 * Lets the user fill in per-SKU prices for an account and submit them, along with a hard-ad
 * acceptance flag, through ApiRequests.updateSku. onCreate reads the ids, price columns, flag
 * string and notice from the intent built by getIntentToMe. initView then adds one numeric editor
 * row per price column, in list order. The header's right button first runs isValid, which copies
 * each row back into price_column and builds accountSkuErrorModel. Only if that passes does it run
 * submit, which sends the model off the main thread and, on success, sets
 * AccountNewActivity.resultCode and closes.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.AccountSkuErrorModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.SwitchLayoutView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.io.Serializable;
import java.util.List;

public class AccountSkuErrorActivity extends BaseHeaderActivity {

    private String platform_id;
    private String account_id;
    /**
     * Comes from the intent and is edited in place by isValid, where row i writes into element i.
     * It is then sent as the model's skuList.
     */
    private List<AccountNewModel.PriceInfo.PriceColumn> price_column;
    /**
     * Set by the switch listener; isValid turns it into "1" when true and "2" when false.
     */
    private boolean is_accept_hard_ad = false ; // 默认不接受
    private String is_accept_hard_ad_str;
    private LinearLayout ll_container_price;
    private TextView tv_server_hint;
    private ViewGroup layout_is_accept_hard_ad;
    /**
     * Rebuilt on every isValid call, so each submit sends the values read at that click; submit
     * adds the ids during its background step.
     */
    private AccountSkuErrorModel accountSkuErrorModel;
    private String notice;

    /**
     * The list is cast to Serializable for the extra, so the List instance passed in must
     * implement Serializable or the cast throws.
     */
    public static Intent getIntentToMe(Context context, String platform_id, String account_id, List<AccountNewModel.PriceInfo.PriceColumn> price_column, String is_accept_hard_ad_str, String notice) {
        Intent intent = new Intent();
        intent.putExtra("platform_id", platform_id);
        intent.putExtra("account_id", account_id);
        intent.putExtra("price_column", (Serializable) price_column);
        intent.putExtra("is_accept_hard_ad_str", is_accept_hard_ad_str);
        intent.putExtra("notice", notice);
        intent.setClass(context, AccountSkuErrorActivity.class);
        return intent;
    }

    private void initView() {
        ll_container_price = (LinearLayout) findViewById(R.id.ll_container_price);
        tv_server_hint = (TextView) findViewById(R.id.tv_server_hint);
        layout_is_accept_hard_ad = findViewById(R.id.layout_is_accept_hard_ad);
        TextView tv_name = layout_is_accept_hard_ad.findViewById(R.id.tv_name);
        tv_name.setText("是否接硬广");

        SwitchLayoutView switch_view = layout_is_accept_hard_ad.findViewById(R.id.switch_view);
        // The flag is set to the opposite of the state the switch reports: off gives true and on
        // gives false.
        switch_view.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean on) {
                if (!on) {
                    is_accept_hard_ad = true;
                } else {
                    is_accept_hard_ad = false;
                }

            }
        });

        // Only the exact string "1" moves the switch; null, empty or any other value leaves it in
        // its initial state.
        if (!TextUtils.isEmpty(is_accept_hard_ad_str)) {
            if ("1".equals(is_accept_hard_ad_str)) {
                switch_view.switchTo(true);
            }
        }

        tv_server_hint.setText(notice);

        // Rows are added in the same order as price_column, and each starts with that column's
        // costPriceRaw; isValid relies on this order to map child i back to element i.
        for (int i = 0; i < price_column.size(); i++) {
            MenuItemEditTextView menuItemEditTextView = MenuItemEditTextView.create(this, price_column.get(i).skuTypeName, price_column.get(i).costPriceRaw, true);
            menuItemEditTextView.setInputTypeNumber(true);
            menuItemEditTextView.setEditTextEnable(true);
            menuItemEditTextView.getEtInput().setBackground(getResources().getDrawable(R.drawable.selector_white_gray));
            menuItemEditTextView.setEditTextHint("最少需填写一个报价项");
            menuItemEditTextView.addUnitFocusListener();
            ll_container_price.addView(menuItemEditTextView);
        }
    }

    /**
     * 验证提交的格式
     */
    private boolean isValid() {
        accountSkuErrorModel = new AccountSkuErrorModel();
        boolean needToAuth = false;


        // With no rows, needToAuth stays false and an empty price list passes; with rows it starts
        // true and only a value above zero clears it.
        if (ll_container_price.getChildCount() > 0) {
            needToAuth = true;
            for (int i = 0; i < ll_container_price.getChildCount(); i++) {
                MenuItemEditTextView menuItemEditTextView = (MenuItemEditTextView) ll_container_price.getChildAt(i);
                String price_item = menuItemEditTextView.getTextString().trim();
                // The trimmed text is stored before any check, so price_column keeps the edits
                // even when this call returns false.
                price_column.get(i).costPriceRaw = price_item;

                if (!TextUtils.isEmpty(price_item)) {
                    // Example: rows "", "0" and "300" pass because 300 > 0, while rows "" and "0"
                    // leave needToAuth true and show the at-least-one toast.
                    try {
                        float price_item_f = Float.parseFloat(price_item);
                        if (price_item_f > 0) { //  有一项大于0 就可以通过
                            needToAuth = false;
                        }
                    } catch (NumberFormatException e) {
                        // 无法解析的输入不计为大于0
                    }
                }


                // A decimal point in an enabled field stops validation at once, with that SKU's
                // name in the toast; for example "12.5" fails here even though it parsed above
                // zero.
                if (!TextUtils.isEmpty(price_item) && price_item.contains(".") && menuItemEditTextView.getEtInput().isEnabled()) {
                    ToastUtil.show(price_column.get(i).skuTypeName + "请输入正整数报价");
                    return false;
                }


            }
        }

        if (needToAuth) {
            ToastUtil.show("报价项最少填写一项");
            return false;
        }

        accountSkuErrorModel.skuList = price_column;
        String is_accept_hard_ad_fixed;
        if (is_accept_hard_ad) {
            is_accept_hard_ad_fixed = "1";
        } else {
            is_accept_hard_ad_fixed = "2";
        }
        accountSkuErrorModel.isAcceptHardAd = is_accept_hard_ad_fixed;

        return true;
    }

    private void submit() {
        // The progress dialog is shown before the request and cancelled in onPostExecute; the
        // screen closes only from onApiSuccessUI.
        new AsyncTaskHttp(this) {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }


            @Override
            protected HttpResponse onRequestInBackground() {
                // The ids are added here rather than in isValid; the model itself comes from the
                // isValid call that preceded this submit.
                accountSkuErrorModel.platformId = platform_id;
                accountSkuErrorModel.itemId = account_id;
                return ApiRequests.updateSku(accountSkuErrorModel);
            }

            // Nothing is read from the response body; the success path uses only onApiSuccessUI.
            @Override
            protected void onParseJsonInBackground(String result) {

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                cancelProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {
                ToastUtil.show("提交成功");
                // Sets AccountNewActivity.resultCode as this activity's result before closing.
                setResult(AccountNewActivity.resultCode);
                finish();
            }
        }.execute();
    }

    /**
     * Left empty so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        // 此页面禁用返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sku_error);
        setHeaderView("添加账号报价", false, true);
        setHeaderViewRightText("提交");
        Intent intent = getIntent();
        if (intent != null) {
            platform_id = intent.getStringExtra("platform_id");
            account_id = intent.getStringExtra("account_id");
            price_column = (List<AccountNewModel.PriceInfo.PriceColumn>) intent.getSerializableExtra("price_column");
            is_accept_hard_ad_str = intent.getStringExtra("is_accept_hard_ad_str");
            notice = intent.getStringExtra("notice");
        }

        // platform_id is not checked here. A missing account id or price list closes the screen
        // before initView, which iterates price_column.
        if (TextUtils.isEmpty(account_id) || price_column == null) {
            ToastUtil.show("发生错误");
            finish();
            return;
        }


        initView();

    }


    @Override
    protected void onHeaderViewRightClick() {
        super.onHeaderViewRightClick();


        // isValid creates and fills accountSkuErrorModel, so submit runs only after a model has
        // been built for this click.
        if (isValid() && accountSkuErrorModel != null) {
            submit();

        }


    }
}
