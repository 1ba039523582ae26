/*
 * Builds the service section of the account detail screen: one AccountSkuItemView per price item,
 * a hard-advertising switch, validity dates and an entry to the next-quote screen. updateUI must
 * run first, because it stores the model and creates the item rows in skuList order. isValid later
 * reads each row's price back into that model by index, rebuilds equity id lists, and rejects
 * empty or decimal quotes. While validating, it records for each item that has a special equity
 * and a positive next price whether that equity was chosen, and turns the collected set into
 * isPreventShielding.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.nim.uikit.R;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.common.event.PriceInfoEvent;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.account.AccountNextPriceActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.SwitchLayoutView;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 账号详情（新）Item服务
 */

public class AccountServerNewView extends LinearLayout {
    private Context context;
    private ViewGroup viewGroup;
    private ViewGroup layout_is_accept_hard_ad;

    private TextView tv_server_hint;
    private MenuItemView2 miv2_account_server_starttime;
    private MenuItemView2 miv2_account_server_expiredtime;
    private MenuItemView2 miv2_server_next;
    private LinearLayout ll_container_price;
    private LinearLayout ll_account_sku_list;
    private LinearLayout ll_server_weiq;
    private LinearLayout ll_server_weibo;
    private LinearLayout ll_server_select;

    private ImageView iv_arrow_weiq;
    private TextView tv_content_weiq;
    /**
     * Written by the hard-ad switch listener; isValid encodes it as "1" for true and "2" for
     * false.
     */
    private boolean is_accept_hard_ad;
    /**
     * Holds one Boolean per checked item, so it ends up empty, {true}, {false} or both, which
     * checkSpeciaEquities maps to isPreventShielding.
     */
    private Set<Boolean> specialEquitiesCheckStatusSet;

    public AccountServerNewView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public AccountServerNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public AccountServerNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated with attachToRoot true, so viewGroup is this view itself and its
     * children are this view's children.
     */
    public void initView() {
        viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_account_server_new, this, true);

        tv_server_hint = viewGroup.findViewById(R.id.tv_server_hint);
        miv2_account_server_starttime = viewGroup.findViewById(R.id.miv2_account_server_starttime);
        miv2_account_server_expiredtime = viewGroup.findViewById(R.id.miv2_account_server_expiredtime);
        miv2_server_next = viewGroup.findViewById(R.id.miv2_server_next);
        ll_container_price = viewGroup.findViewById(R.id.ll_container_price);
        ll_account_sku_list = viewGroup.findViewById(R.id.ll_account_sku_list);
        ll_server_weiq = viewGroup.findViewById(R.id.ll_server_weiq);
        iv_arrow_weiq = viewGroup.findViewById(R.id.iv_arrow_weiq);
        ll_server_weibo = viewGroup.findViewById(R.id.ll_server_weibo);
        ll_server_select = viewGroup.findViewById(R.id.ll_server_select);
        layout_is_accept_hard_ad = viewGroup.findViewById(R.id.layout_is_accept_hard_ad);
        tv_content_weiq = viewGroup.findViewById(R.id.tv_content_weiq);
    }

    /**
     * Set by updateAccountNextPrice and cleared nowhere in this class; once set, isValid reads
     * each item's next-price equity ids and checkSpeciaEquities skips its own scan.
     */
    private boolean isUpdaetNextPrice = false;
    private AccountNewModel accountModel;

    /**
     * On failure it shows a toast and returns false. On success it has written costPriceRaw,
     * equitiesIdList, isPreventShielding and isAcceptHardAd into accountModel.sku. isSave only
     * changes the wording of the empty-quote toast.
     */
    public boolean isValid(boolean isSave) {
        boolean costsIsEmpty = false;
        // With no rows, costsIsEmpty stays false and the status set is not recreated in this call.
        if (ll_account_sku_list.getChildCount() > 0) {
            accountModel.sku.isPreventShielding = "";
            specialEquitiesCheckStatusSet = new HashSet<>();
            // Assumed empty until a basic item has a price above zero; e.g. basic items holding ""
            // and "0" keep it true, and validation fails.
            costsIsEmpty = true;
            for (int i = 0; i < ll_account_sku_list.getChildCount(); i++) {
                // Row i is paired with skuList item i, because updateUI adds rows in that order.
                AccountNewModel.PriceInfo.PriceColumn sku = accountModel.sku.skuList.get(i);
                AccountSkuItemView priceView = (AccountSkuItemView) ll_account_sku_list.getChildAt(i);
                String costPrice = priceView.getPrice();
                sku.costPriceRaw = costPrice;
                if (sku.isBasic()) {
                    if (!TextUtils.isEmpty(costPrice) && Float.parseFloat(costPrice) > 0) {
                        costsIsEmpty = false;
                    }
                }
                // A decimal such as "12.5" is rejected only in rows still open for input; disabled
                // rows keep it.
                if (!TextUtils.isEmpty(costPrice) && costPrice.contains(".")) {
                    if (priceView.isEnabledCanInput()) {
                        ToastUtil.show(accountModel.sku.skuList.get(i).skuTypeName + "请输入正整数报价");
                        return false;
                    }
                }
                // Rebuilt from the equity objects so the ids follow the current selection; items
                // without equities keep whatever list they already had.
                if (sku.equities != null && !sku.equities.isEmpty()) {
                    sku.equitiesIdList = new ArrayList<>();
                    for (EquityModel e : sku.equities) {
                        sku.equitiesIdList.add(e.equityId);
                    }
                }
                if (isUpdaetNextPrice) {
                    checkNextPriceSpecialEquities(sku);
                }
            }
        }

        if (costsIsEmpty) {
            if (isSave) {
                ToastUtil.show("请至少添加一条基础类报价项的价格");
            } else {
                ToastUtil.show("报价项最少填写一项");
            }
            return false;
        }

        checkSpeciaEquities();

        String isAcceptHardAd = is_accept_hard_ad ? "1" : "2";
        accountModel.sku.isAcceptHardAd = isAcceptHardAd;

        return true;
    }


    /**
     * 校验下次报价价格对应特殊权益状态
     *
     * @param sku
     */
    private void checkNextPriceSpecialEquities(AccountNewModel.PriceInfo.PriceColumn sku) {
        // Items without a special equity or without a positive next price add nothing. An empty
        // next-equity id list counts as false; otherwise the result is true only if
        // specialEquitiesId is among the ids.
        if (sku.noSpecialEquities()) {
            return;
        }
        if (!NumberFormatUtils.isPositive(sku.nextCostPriceRaw)) {
            return;
        }
        if (sku.nextEquitiesIdList == null || sku.nextEquitiesIdList.isEmpty()) {
            specialEquitiesCheckStatusSet.add(false);
            return;
        }
        Boolean tag = false;
        for (String id : sku.nextEquitiesIdList) {
            if (TextUtils.equals(sku.specialEquitiesId, id)) {
                tag = true;
                break;
            }
        }
        specialEquitiesCheckStatusSet.add(tag);
    }

    /**
     * Outside the next-price update path, the same per-item check runs here on the nextEquities
     * models instead of the id list, so the set is filled in exactly one place. The result is then
     * turned into isPreventShielding.
     */
    private void checkSpeciaEquities() {
        if (!isUpdaetNextPrice) {
            for (AccountNewModel.PriceInfo.PriceColumn sku : accountModel.sku.skuList) {
                if (sku.noSpecialEquities()) {
                    continue;
                }
                if (!NumberFormatUtils.isPositive(sku.nextCostPriceRaw)) {
                    continue;
                }
                if (CommonUtils.isEmpty(sku.nextEquities)) {
                    specialEquitiesCheckStatusSet.add(false);
                    continue;
                }
                Boolean tag = false;
                for (EquityModel e : sku.nextEquities) {
                    if (TextUtils.equals(sku.specialEquitiesId, e.equityId)) {
                        tag = true;
                        break;
                    }
                }
                specialEquitiesCheckStatusSet.add(tag);
            }
        }

        // A succeeded review clears the flag. Otherwise {true} gives "1", {false} gives "2", and
        // e.g. one item with its special equity chosen plus one without gives {true, false}, size
        // 2, and "3". An empty set leaves the value as it was.
        if (accountModel.sku.isReviewStatusSuccess()) {  //审核成功后置空
            accountModel.sku.isPreventShielding  = "";
        }else {
            if (specialEquitiesCheckStatusSet != null && !specialEquitiesCheckStatusSet.isEmpty()){
                if (specialEquitiesCheckStatusSet.size() == 1){
                    if (specialEquitiesCheckStatusSet.contains(true)){
                        accountModel.sku.isPreventShielding = "1";
                    }else {
                        accountModel.sku.isPreventShielding  = "2";
                    }
                }else {
                    accountModel.sku.isPreventShielding = "3";
                }
            }
        }
    }

    /**
     * 动态添加服务权益
     */
    private View createItemView(AccountNewModel.AcceptStrategyOptionModel model) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_accept_strategy_option_add, null, false);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        SwitchLayoutView cb_switch = view.findViewById(R.id.cb_switch);
        EditText luxury_poke_price = view.findViewById(R.id.luxury_poke_price);
        name.setText(model.name);
        cb_switch.switchTo(model.isSelected());
        // The tag holds the option's selection: first model.isSelected(), then the negation of
        // each onSwitch value, the same inversion the hard-ad switch uses.
        view.setTag(model.isSelected());
        cb_switch.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean check) {
                view.setTag(!check);
            }
        });
        return view;
    }

    /**
     * Swaps in the edited price info from the event, but the rows built by updateUI stay, and
     * isValid pairs them by index with the new skuList.
     */
    public void updateAccountNextPrice(PriceInfoEvent event) {
        isUpdaetNextPrice = true;
        accountModel.sku = event.priceInfo;
    }

    /**
     * Returns before building anything when sku is null, which leaves isValid with no rows to
     * check.
     */
    public void updateUI(final AccountNewModel accountModel, int modeAdd) {
        this.accountModel = accountModel;
        if (accountModel.sku == null) {
            return;
        }
        // 初始化页面的类型 （报价格式或非报价格式）
        String reportPriceFormat;
        // Format code passed to every row: "3" in add mode, otherwise "1" when sku.is_famous() is
        // true and "2" when it is false.
        if (modeAdd == AccountNewActivity.MODE_ADD) {
            reportPriceFormat = "3";
        } else {
            reportPriceFormat = accountModel.sku.is_famous() ? "1" : "2";
        }
        //================ 报价预览处
        for (int i = 0; i < accountModel.sku.skuList.size(); i++) {
            AccountNewModel.PriceInfo.PriceColumn sku = accountModel.sku.skuList.get(i);
            AccountSkuItemView priceItem = new AccountSkuItemView(getContext(), reportPriceFormat, sku, true);
            ll_account_sku_list.addView(priceItem);
        }
        /**
         * 是否接受硬广处
         */
        TextView tv_name = layout_is_accept_hard_ad.findViewById(R.id.tv_name);
        tv_name.setText("是否接硬广");
        SwitchLayoutView cb_switch = layout_is_accept_hard_ad.findViewById(R.id.cb_switch);
        cb_switch.setOnSwitchListener(new SwitchLayoutView.OnSwitchListener() {
            @Override
            public void onSwitch(boolean check) {
                // is_accept_hard_ad takes the opposite of the value the switch callback reports.
                if (!check) {
                    is_accept_hard_ad = true;
                } else {
                    is_accept_hard_ad = false;
                }
            }
        });
        tv_server_hint.setText(accountModel.sku.notice);
        /** 判断当前是否是报价格式 */
        if (accountModel.sku.is_famous()) {
            // set date value
            miv2_account_server_starttime.setRightText(accountModel.sku.priceValidFrom);
            miv2_account_server_expiredtime.setRightText(accountModel.sku.priceValidTo);
            miv2_account_server_starttime.setVisibility(View.VISIBLE);
            miv2_account_server_expiredtime.setVisibility(View.VISIBLE);
            /* 下次报价预览 */
            miv2_server_next.setVisibility(View.VISIBLE);
            // The next-quote item shows the review status text; tapping it opens
            // AccountNextPriceActivity with the platform id, the account id and the current sku.
            miv2_server_next.setRightText(accountModel.sku.getReviewStatus());
            miv2_server_next.setShowArrow(true);
            miv2_server_next.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(AccountNextPriceActivity.getIntentToMe(context, accountModel.base.platformId, accountModel.base.accountId, accountModel.sku));
                }
            });
        } else {
            /* 下次报价预览 */
            miv2_server_next.setVisibility(View.GONE);
        }

        // 初始化是否接受硬广
        if (!TextUtils.isEmpty(accountModel.sku.isAcceptHardAd)) {
            // Only "1" turns the switch on; any other value, or an empty one, leaves the switch as
            // inflated.
            if ("1".equals(accountModel.sku.isAcceptHardAd)) {
                cb_switch.switchTo(true);
            }
        }
    }

}
