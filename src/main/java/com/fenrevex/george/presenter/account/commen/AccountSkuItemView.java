/*
 * A FrameLayout row that shows one price column of an account: its name, a basic or other type
 * label, a price or a placeholder message, and a wrap of equity labels. The constructors store the
 * entry mode, column, single-line flag and optional price info, then init inflates the layout and
 * runs displayData, which uses the entry mode to pick texts, visibility and whether the row is
 * clickable. A click opens a dialog chosen by the same mode. The add-price and next-price dialogs
 * report back through setPrice, and the next-price dialog also replaces mSelectSkuEquities, which
 * the two getters prefer over the column's nextEquities. An editable next-price row needs
 * setPlatformEquitiesModels before a click, or the click does nothing.
 */
package com.fenrevex.george.presenter.account.commen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.EquityModel;
import com.fenrevex.george.data.model.PlatformEquitiesModel;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.NumberFormatUtils;
import com.fenrevex.george.util.commen.FlowLabelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSkuItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Entry mode values, compared against mEnterType by the switch in displayData and by the isXxx
     * helpers.
     */
    public static final String SKULIST_TYPE_ACCOUNT_SUBSCRIBE = "1"; //申述查看详情
    public static final String SKULIST_TYPE_ACCOUNT_ACTIVITY = "2"; //活动编辑
    public static final String SKULIST_TYPE_ACCOUNT_ADD = "3"; //新增
    public static final String SKULIST_TYPE_NEXT_PRICE = "4"; //次价进入
    private String mEnterType = "";

    private TextView tv_name;
    private TextView tv_type;
    private LinearLayout ll_price;
    private TextView tv_price;
    private TextView tv_no_price;
    private TextView tv_line_more;
    private View iv_arrow;
    /**
     * Null until the next-price dialog confirms. While null, the column's nextEquities count as
     * the selection.
     */
    private List<EquityModel> mSelectSkuEquities;
    /**
     * Shared option lists, one per sku type. nextPriceItemClick rewrites the select flags on these
     * same objects each time it runs.
     */
    private List<PlatformEquitiesModel> mPlatformEquitiesModels;
    /**
     * Read by every display and click path, so it must not be null.
     */
    private final AccountNewModel.PriceInfo.PriceColumn mPriceColumn;
    private boolean mSingleLine;

    private LinearLayout ll_flow_label;
    private FlowLabelLayout flowLabelLayout;
    /**
     * Left null by the first constructor, which makes itemCanEdit return true.
     */
    private AccountNewModel.PriceInfo mPriceInfo;

    public AccountSkuItemView(@NonNull Context context, String enterType, AccountNewModel.PriceInfo.PriceColumn priceColumn, boolean singleLine) {
        super(context);
        this.mEnterType = enterType;
        this.mPriceColumn = priceColumn;
        this.mSingleLine = singleLine;
        init();
    }

    public AccountSkuItemView(@NonNull Context context, String enterType, AccountNewModel.PriceInfo.PriceColumn priceColumn, boolean singleLine, AccountNewModel.PriceInfo priceInfo) {
        super(context);
        this.mEnterType = enterType;
        this.mPriceColumn = priceColumn;
        this.mSingleLine = singleLine;
        this.mPriceInfo = priceInfo;
        init();
    }

    /**
     * The views must be looked up before setSingleLineListener and displayData, because both read
     * them.
     */
    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.item_sku_view, this, true);
        tv_name = root.findViewById(R.id.tv_name);
        tv_type = root.findViewById(R.id.tv_type);
        ll_price = root.findViewById(R.id.ll_price);
        tv_price = root.findViewById(R.id.tv_price);
        tv_no_price = root.findViewById(R.id.tv_no_price);
        tv_line_more = root.findViewById(R.id.tv_line_more);
        iv_arrow = root.findViewById(R.id.iv_arrow);
        ll_flow_label = root.findViewById(R.id.ll_flow_label);
        flowLabelLayout = root.findViewById(R.id.flow_label_layout);
        flowLabelLayout.setHorizontalSpacing(15);
        setSingleLineListener();
        displayData();
    }

    /**
     * 设置标签单行显示 监听
     */
    private void setSingleLineListener(){
        // The listener is only registered in single-line mode, so otherwise the more marker is
        // only ever hidden, by displayData.
        if (mSingleLine) {
            flowLabelLayout.setOnSingleLineListener(true, new FlowLabelLayout.OnSingleLineListener() {
                @Override
                public void singleLine(boolean isSingle) {
                    // When the labels overflow one line, the more marker appears. A row that
                    // cannot be edited also gets its arrow and click listener here, since
                    // displayData may have left it unclickable, so the full list can still be
                    // opened.
                    if (isSingle) {
                        // 开启单行显示模式

                        if (!itemCanEdit()) {
                            iv_arrow.setVisibility(VISIBLE);
                            setOnClickListener(AccountSkuItemView.this);
                        }
                        tv_line_more.setVisibility(VISIBLE);
                    } else {
                        // 关闭单行显示模式
                        tv_line_more.setVisibility(GONE);
                        // Editable rows keep the arrow that displayData set.
                        if (!itemCanEdit()) {
                            iv_arrow.setVisibility(INVISIBLE);
                        }
                    }
                }
            });
        }
    }


    /**
     * 次价详情项点击
     */
    private void nextPriceItemClick() {
        // This fresh model is only filled on the read-only branch. The editable branch replaces it
        // with the shared platform model.
        PlatformEquitiesModel platformEquitiesModel = new PlatformEquitiesModel();
        if (itemCanEdit()) {
            // If no platform model matches this sku type, there are no options to pick from, so
            // the click is ignored.
            platformEquitiesModel = getEquitiesFromPlatform(mPriceColumn.skuTypeId);
            if (platformEquitiesModel == null) {
                return;
            }

            // Collects the ids that count as selected. A local selection from an earlier confirm
            // wins over the server's nextEquities. Example: local [A] and nextEquities [A, B] flag
            // only A.
            Map<String, Boolean> equitySateMap = new HashMap<>();
            if (mSelectSkuEquities != null) { //本地选中过滤器
                for (EquityModel equityModel : mSelectSkuEquities) {
                    equitySateMap.put(equityModel.equityId, true);
                }
            } else if (mPriceColumn.nextEquities != null && !mPriceColumn.nextEquities.isEmpty()) {
                if (mPriceColumn.nextEquities != null) {
                    for (EquityModel equityModel : mPriceColumn.nextEquities) {
                        equitySateMap.put(equityModel.equityId, true);
                    }
                }
            }
            // Every flag on the shared platform models is set from this click's selection, so one
            // set by an earlier click does not stay set.
            if (platformEquitiesModel.skuEquitiesInfo != null) {
                for (int i = 0; i < platformEquitiesModel.skuEquitiesInfo.size(); i++) {
                    EquityModel equityModel = platformEquitiesModel.skuEquitiesInfo.get(i);
                    equityModel.setSelect(equitySateMap.containsKey(equityModel.equityId));
                }
            }
        } else {//审核通过，不可修改
            // Read-only view built from the column's own nextEquities, without touching the shared
            // platform models.
            platformEquitiesModel.skuTypeId = mPriceColumn.skuTypeId;
            platformEquitiesModel.skuTypeName = mPriceColumn.skuTypeName;
            platformEquitiesModel.skuEquitiesInfo = mPriceColumn.nextEquities;
        }

        // The current price text becomes the dialog's starting value.
        AccountNextPriceDialog accountNextPriceDialog = new AccountNextPriceDialog(getContext(), platformEquitiesModel, mPriceColumn, tv_price.getText().toString(), mPriceInfo, new AccountNextPriceDialog.OnConfirmInputListener() {
            @Override
            public void onConfirm(String content, List<EquityModel> equities) {
                setPrice(content);
                mSelectSkuEquities = equities;
                // The label area is only shown for a non-empty result, but setLabels receives the
                // new list either way.
                if (!CommonUtils.isEmpty(mSelectSkuEquities)) {
                    ll_flow_label.setVisibility(VISIBLE);
                    setSingleLineListener();
                }
                flowLabelLayout.setLabels(mSelectSkuEquities, false);
            }
        });
        accountNextPriceDialog.show();
    }

    /**
     * 申述查看详情内部显示逻辑
     */
    private void displayData() {
        tv_name.setText(mPriceColumn.skuTypeName);

        // Any isBasic other than "1", null included, shows the other-type label.
        String typeName = TextUtils.equals(mPriceColumn.isBasic, "1") ? "基础类" : "其他类";
        tv_type.setText(typeName);

        // Each mode shows a price only when the raw value is positive. Any mode not listed matches
        // no case and leaves the price views as the layout set them.
        switch (mEnterType) {
            case SKULIST_TYPE_ACCOUNT_ACTIVITY:
            case SKULIST_TYPE_ACCOUNT_ADD:
                if (NumberFormatUtils.isPositive(mPriceColumn.costPriceRaw)) {
                    setPrice(mPriceColumn.costPriceRaw);
                    ll_price.setVisibility(VISIBLE);
                    tv_no_price.setVisibility(GONE);
                } else {
                    ll_price.setVisibility(GONE);
                    tv_no_price.setVisibility(VISIBLE);
                    // Same cost price, different prompt: activity asks for a price, add asks for
                    // at least one price item.
                    if (TextUtils.equals(mEnterType, SKULIST_TYPE_ACCOUNT_ACTIVITY)) {
                        tv_no_price.setText("请填写报价");
                    } else {
                        tv_no_price.setText("最少填写一个报价项");
                    }
                }
                break;
            case SKULIST_TYPE_ACCOUNT_SUBSCRIBE:
                if (!NumberFormatUtils.isPositive(mPriceColumn.costPriceRaw)) {
                    ll_price.setVisibility(GONE);
                    tv_no_price.setVisibility(VISIBLE);
                    tv_no_price.setText("暂无报价");
                } else {
                    setPrice(mPriceColumn.costPriceRaw);
                    ll_price.setVisibility(VISIBLE);
                    tv_no_price.setVisibility(GONE);
                }
                break;
            // Next-price mode reads nextCostPriceRaw. A read-only row shows "no price". An
            // editable row prompts by class: basic asks for at least one item, other asks for a
            // price.
            case SKULIST_TYPE_NEXT_PRICE:
                if (NumberFormatUtils.isPositive(mPriceColumn.nextCostPriceRaw)) {
                    setPrice(mPriceColumn.nextCostPriceRaw);
                    ll_price.setVisibility(VISIBLE);
                    tv_no_price.setVisibility(GONE);
                } else {
                    if (!itemCanEdit()) {
                        tv_no_price.setText("暂无报价");
                    } else {
                        if (TextUtils.equals(mPriceColumn.isBasic, "1")) {
                            tv_no_price.setText("最少填写一个报价项");
                        } else {
                            tv_no_price.setText("请填写报价");
                        }
                    }
                    tv_no_price.setVisibility(VISIBLE);
                    ll_price.setVisibility(GONE);
                }
                break;
        }

        // Only subscribe mode shows equities and only next-price mode shows nextEquities. Every
        // other case hides both the labels and the more marker.
        final List< EquityModel > equities =mPriceColumn.equities;
        if (isAccountSubsribe() && equities != null && !equities.isEmpty()) {
            ll_flow_label.setVisibility(VISIBLE);
            flowLabelLayout.setLabels(mPriceColumn.equities, false);
        } else if (isNextPrice()) {
            final List< EquityModel > equities1 =mPriceColumn.nextEquities;
            if(equities1 != null && !equities1.isEmpty()){
                ll_flow_label.setVisibility(VISIBLE);
                flowLabelLayout.setLabels(mPriceColumn.nextEquities, false);
            }else {
                ll_flow_label.setVisibility(GONE);
                tv_line_more.setVisibility(GONE);
            }
        } else {
            ll_flow_label.setVisibility(GONE);
            tv_line_more.setVisibility(GONE);
        }

        // A subscribe row with no equities is never clickable. An editable row always is. A
        // read-only row is clickable only if the more marker is not GONE at this point. Example:
        // an approved next-price row with no nextEquities has its marker hidden above, so its
        // arrow is invisible and it gets no click listener.
        if (isAccountSubsribe() && (equities == null || equities.isEmpty())) { // 申述页
            iv_arrow.setVisibility(INVISIBLE);
        } else if (itemCanEdit() || (!itemCanEdit()&&tv_line_more.getVisibility() != GONE)) {
            iv_arrow.setVisibility(VISIBLE);
            setOnClickListener(AccountSkuItemView.this);
        } else {
            iv_arrow.setVisibility(INVISIBLE);
        }
    }

    /**
     * Empty content brings back the mode's placeholder, using the same texts as displayData.
     * Subscribe mode has no branch here, so its placeholder text stays as it was.
     */
    private void setPrice(String content) {
        if (tv_price == null) {
            return;
        }
        if (TextUtils.isEmpty(content)) {

            tv_price.setText("");
            ll_price.setVisibility(GONE);
            tv_no_price.setVisibility(VISIBLE);

            if (isNextPrice()) {
                if (!itemCanEdit()) {
                    tv_no_price.setText("暂无报价");
                } else if (TextUtils.equals(mPriceColumn.isBasic, "1")) {
                    tv_no_price.setText("最少填写一个报价项");
                } else {
                    tv_no_price.setText("请填写报价");
                }
            } else if (isAccountActivity()) {
                tv_no_price.setText("请填写报价");
            } else if (isAccountAdd()) {
                tv_no_price.setText("最少填写一个报价项");
            }
        } else {
            tv_price.setText(content);
            ll_price.setVisibility(VISIBLE);
            tv_no_price.setVisibility(GONE);
        }
    }

    /**
     * 获得报价
     */
    public String getPrice() {
        // After setPrice is given empty content this is "", which lets callers tell that no price
        // was entered.
        return tv_price.getText().toString().trim();
    }

    /**
     * 获得全部选中项
     */
    public List< EquityModel > getSelectSkuEquities() {
        // Can return null when there was no local selection and the column has no nextEquities.
        if (mSelectSkuEquities != null) {
            return mSelectSkuEquities;
        } else {
            return mPriceColumn.nextEquities;
        }
    }

    /**
     * 获得全部选中项的id
     */
    public List<String> getSelectSkuEquitiesIdList() {
        // Never null: when neither source is set, the result is an empty list. Ids keep the order
        // of the source list, and duplicates are kept.
        List<String> equityModels = new ArrayList<String>();
        if (mSelectSkuEquities != null) {
            for (EquityModel equityModel : mSelectSkuEquities) {
                equityModels.add(equityModel.equityId);
            }
        } else if (mPriceColumn.nextEquities != null) {
            for (EquityModel equityModel : mPriceColumn.nextEquities) {
                equityModels.add(equityModel.equityId);
            }
        }
        return equityModels;
    }

    private boolean isAccountSubsribe() {
        return TextUtils.equals(mEnterType, SKULIST_TYPE_ACCOUNT_SUBSCRIBE);
    }

    private boolean isAccountActivity() {
        return TextUtils.equals(mEnterType, SKULIST_TYPE_ACCOUNT_ACTIVITY);
    }

    private boolean isAccountAdd() {
        return TextUtils.equals(mEnterType, SKULIST_TYPE_ACCOUNT_ADD);
    }

    private boolean isNextPrice() {
        return TextUtils.equals(mEnterType, SKULIST_TYPE_NEXT_PRICE);
    }

    /**
     * 没有报价信息或未审核通过时可以修改
     */
    private boolean itemCanEdit() {
        if (mPriceInfo == null) {
            return true;
        } else {
            return !mPriceInfo.isReviewStatusSuccess();
        }
    }

    /**
     * 是否能输入报价
     */
    public boolean isEnabledCanInput() {

        // True for exactly the modes whose click opens the price input dialog in onClick.
        return isAccountAdd() || isAccountActivity();
    }

    public void setPlatformEquitiesModels(List<PlatformEquitiesModel> platformEquitiesModels) {
        mPlatformEquitiesModels = platformEquitiesModels;
    }

    /**
     * Returns the first model whose skuTypeId matches. TextUtils.equals counts two nulls as equal.
     * Returns null when the list is unset, empty or has no match.
     */
    private PlatformEquitiesModel getEquitiesFromPlatform(String skuTypeId) {
        if (mPlatformEquitiesModels != null && !mPlatformEquitiesModels.isEmpty()) {
            for (PlatformEquitiesModel model2 : mPlatformEquitiesModels) {
                if (TextUtils.equals(model2.skuTypeId, skuTypeId)) {
                    return model2;
                }
            }
        }
        return null;
    }

    /**
     * Registered as the listener only by displayData and the single-line callback, so rows that
     * never got it ignore taps.
     */
    @Override
    public void onClick(View view) {
        if (isAccountAdd() || isAccountActivity()) {
            AccountAddPriceDialog accountAddPriceDialog = new AccountAddPriceDialog(getContext(), mPriceColumn, tv_price.getText().toString(), new AccountAddPriceDialog.OnConfirmInputListener() {
                @Override
                public void onConfirm(String content) {
                    setPrice(content);
                }
            });
            accountAddPriceDialog.show();
        } else if (isAccountSubsribe()) {
            new AccountDetailDialog(getContext(), mPriceColumn).show();
        } else if (isNextPrice()) {
            nextPriceItemClick();
        }
    }
}
