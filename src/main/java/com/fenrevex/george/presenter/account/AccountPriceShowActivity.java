/*
 * Shows the quote and income for every SKU type of an account. In the background, a
 * CalculatePriceModel is built from each column passed in, using the current raw cost when type is
 * "1" and the next raw cost otherwise. These are sent with the platform and product line to
 * calcSkuPrice. The returned list is matched to the display list by skuTypeId, and each match's
 * incomePrice and costPrice are copied over. Then one titled block with a quote row and an income
 * row is inflated per display entry.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.CalculatePriceModel;
import com.fenrevex.george.data.model.PriceShowModel;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单报价及收入
 */
public class AccountPriceShowActivity extends BaseHeaderActivity {
    private LinearLayout ll_container;



    private List<AccountNewModel.PriceInfo.PriceColumn> price_column;
    private List<PriceShowModel> price_column_all;
    private String type;
    /**
     * Any type value other than type_current is treated as the next period.
     */
    public static String type_current = "1";
    public static String type_next = "2";
    private String account_id;
    private String platform_id;
    private String productLineId;

    public static Intent getIntentToMe(Context context, String platform_id, String account_id,List<AccountNewModel.PriceInfo.PriceColumn> price_column,List<PriceShowModel> price_column_all,String type,String productLineId) {
        Intent it = new Intent();
        it.setClass(context, AccountPriceShowActivity.class);
        // Both lists travel as Serializable extras, so the caller must pass list implementations
        // that can be serialized.
        it.putExtra("price_column", (Serializable) price_column);
        it.putExtra("price_column_all", (Serializable) price_column_all);
        it.putExtra("platform_id", platform_id);
        it.putExtra("account_id", account_id);
        it.putExtra("type",type);
        it.putExtra("productLineId",productLineId);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_price_show);

        Intent it = getIntent();
        price_column = (List<AccountNewModel.PriceInfo.PriceColumn>) it.getSerializableExtra("price_column");
        price_column_all = (List<PriceShowModel>) it.getSerializableExtra("price_column_all");
        type=it.getStringExtra("type");
        productLineId=it.getStringExtra("productLineId");

        account_id = it.getStringExtra("account_id");
        platform_id = it.getStringExtra("platform_id");

        setHeaderView("订单报价及收入", true, false);
        initView();

    }

    private void initView() {
        ll_container=(LinearLayout) findViewById(R.id.ll_container);
        new AsyncTaskHttp(this) {

            @Override
            protected HttpResponse onRequestInBackground() {
                List<CalculatePriceModel> calculatePriceModels=new ArrayList<>();
                // Only price_column is sent for calculation. price_column_all decides which blocks
                // are displayed.
                for (int i=0;i<price_column.size();i++){
                    CalculatePriceModel calculatePriceModel=new CalculatePriceModel();
                    calculatePriceModel.skuTypeId=price_column.get(i).skuTypeId;
                    // type must be non-null here, because equals is called on it.
                    if(type.equals(type_current)){
                        calculatePriceModel.costPriceRaw=price_column.get(i).costPriceRaw;
                    }else{
                        calculatePriceModel.costPriceRaw=price_column.get(i).nextCostPriceRaw;
                    }
                    calculatePriceModels.add(calculatePriceModel);
                }

                return ApiRequests.calcSkuPrice(platform_id, calculatePriceModels,productLineId);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            // Written in the background parse step and read on the UI thread in onApiSuccessUI.
            List<PriceShowModel> priceColumnList;

            @Override
            protected void onParseJsonInBackground(String json) {
                priceColumnList = NullSerializingJsonUtils.fromJsonArray(json, PriceShowModel[].class);
            }

            @Override
            protected void onApiSuccessUI() {
                if (priceColumnList != null) {
                    //当期有效报价,下阶段有效报价
                    for (int i = 0; i < price_column_all.size(); i++) {
                        for (int j = 0; j < priceColumnList.size(); j++) {

                            // Each display entry is compared with every response entry. If several
                            // responses share a skuTypeId, the last one wins. Entries with no
                            // match keep the prices they arrived with.
                            if (price_column_all.get(i).skuTypeId.equals(priceColumnList.get(j).skuTypeId)) {
                                price_column_all.get(i).incomePrice = priceColumnList.get(j).incomePrice;
                                price_column_all.get(i).costPrice = priceColumnList.get(j).costPrice;
                            }
                        }
                    }
                    // The blocks are drawn only after a non-null parse result, so a failed or
                    // unparsable response leaves the container empty.
                    refreshViewUI(price_column_all);
                }

            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                cancelProgressDialog();
            }
        }.execute();

    }

    private void refreshViewUI(List<PriceShowModel> priceShowModels){
        for(int i=0;i<priceShowModels.size();i++){
            ViewGroup group=(ViewGroup) LayoutInflater.from(this).inflate(R.layout.view_item_account_price_show, null, false);
            TextView tv=(TextView)group.findViewById(R.id.tv_title);
            LinearLayout ll=(LinearLayout)group.findViewById(R.id.ll_price_container);
            tv.setText(priceShowModels.get(i).skuTypeName);
            String incomePrice=priceShowModels.get(i).incomePrice;
            // isEmpty is true for both null and "", so either shows "--" in place of a price.
            if(TextUtils.isEmpty(priceShowModels.get(i).incomePrice)){
                incomePrice="--";
            }
            String costPrice=priceShowModels.get(i).costPrice;
            if(TextUtils.isEmpty(priceShowModels.get(i).costPrice)){
                costPrice="--";
            }
            MenuItemView2 mivCostPrice=MenuItemView2.create(this,"订单报价",costPrice);
            MenuItemView2 mivIncomePrice=MenuItemView2.create(this,"订单收入",incomePrice);
            ll.addView(mivCostPrice);
            ll.addView(mivIncomePrice);
            // Each call appends without clearing ll_container, so the blocks are added once per
            // completed request.
            ll_container.addView(group);
        }
    }
}
