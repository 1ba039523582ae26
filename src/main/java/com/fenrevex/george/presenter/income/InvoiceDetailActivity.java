/*
 * Shows one pending invoice handed over by the caller. getIntentToMe puts the InvoiceModel into
 * the Intent as a Serializable extra, and onCreate reads it back. onCreate then binds the views in
 * initView and fills them in setView, in that order because setView writes to the fields initView
 * assigns. The model is kept in a field so the action button can pass the same invoice on to the
 * order list screen for invoicing.
 */
package com.fenrevex.george.presenter.income;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MoneyHeaderView;

/**
 * 待回发票详情
 */
public class InvoiceDetailActivity extends BaseHeaderActivity {

    /**
     * Key shared by getIntentToMe and onCreate; both must use it for the model to arrive.
     */
    private static final String INTENT_EXTRA_KEY = "invoiceModel";
    private InvoiceModel invoiceModel;//从Intent中取得的发票实体
    private MoneyHeaderView mhv, mhv_rate;
    private MenuItemView2 invoiceTitleItem;//发票抬头
    private MenuItemView2 providerItem;//发票供应商
    private MenuItemView2 contentItem;//发票内容（品名）
    private MenuItemView2 typeItem;//支持发票类型
    private MenuItemView2 createDateItem;//开票期间
    private MenuItemView2 addressItem;//邮寄地址
    private MenuItemView2 postCodeItem;//邮政编码
    private MenuItemView2 receiverItem;//联系人
    private TextView tv_number1, tv_number2;

    public static Intent getIntentToMe(Context context, InvoiceModel invoiceModel) {
        Intent intent = new Intent(context, InvoiceDetailActivity.class);
        intent.putExtra(INTENT_EXTRA_KEY, invoiceModel);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        setHeaderView("待回发票详情", true, false);

        Intent intent = getIntent();
        // The extra must be present, because setView reads the model's fields without a null
        // check.
        invoiceModel = (InvoiceModel) intent.getSerializableExtra(INTENT_EXTRA_KEY);

        initView();
        setView(invoiceModel);

    }


    private void initView() {
        invoiceTitleItem = (MenuItemView2) findViewById(R.id.item_invoice_title);
        providerItem = (MenuItemView2) findViewById(R.id.item_provider);
        contentItem = (MenuItemView2) findViewById(R.id.item_content);
        typeItem = (MenuItemView2) findViewById(R.id.item_type);
        createDateItem = (MenuItemView2) findViewById(R.id.item_issue_cycle);
        addressItem = (MenuItemView2) findViewById(R.id.item_item_mailing_address);
        postCodeItem = (MenuItemView2) findViewById(R.id.item_post_code);
        receiverItem = (MenuItemView2) findViewById(R.id.item_contact);

        mhv = (MoneyHeaderView) findViewById(R.id.mhv_money);
        mhv_rate = (MoneyHeaderView) findViewById(R.id.mhv_rate);

        tv_number1 = (TextView) findViewById(R.id.tv_number1);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);

        findViewById(R.id.tv_do_invoice).setOnClickListener(onClickListener);
    }

    /**
     * Rate and amount go into the two header views with their labels; every other field is set as
     * the right-hand text of its row.
     */
    private void setView(InvoiceModel invoiceModel) {
        mhv_rate.setHintText("发票税率");
        mhv_rate.setText(invoiceModel.invoiceTaxRateText);

        // The amount goes through setMoney, while the rate is shown as the invoiceTaxRateText
        // string as it stands.
        mhv.setMoney(invoiceModel.amount);
        mhv.setHintText("待回发票金额");

        invoiceTitleItem.setRightText(invoiceModel.invoiceTitle);
        providerItem.setRightText(invoiceModel.provider);
        contentItem.setRightText(invoiceModel.content);
        typeItem.setRightText(invoiceModel.type);
        createDateItem.setRightText(invoiceModel.createDate);
        addressItem.setRightText(invoiceModel.address);
        postCodeItem.setRightText(invoiceModel.postCode);
        receiverItem.setRightText(invoiceModel.receiver);

    }

    /**
     * Only the invoice button is wired to this listener; a tap that ClickFilter reports as
     * repeated is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickFilter.isDoubleClick()) return;
            switch (v.getId()) {
                case R.id.tv_do_invoice:
                    //立即回发票
                    startActivity(OrderListActivity.getIntentToMeForInvoiceDetail(InvoiceDetailActivity.this, invoiceModel));
                    break;
            }
        }
    };

}
