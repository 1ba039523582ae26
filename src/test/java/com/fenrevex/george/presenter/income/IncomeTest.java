/*
 * Checks the income screens against the server. The tests cover the income summary and where its
 * rows lead, withdrawing the gross amount, a refused withdrawal, the withdraw order lists, and the
 * invoice path into the orders to invoice. Tests log in through the inherited login helper and
 * read started screens through next and target. The withdraw tests then read the user the server
 * saved.
 */
package com.fenrevex.george.presenter.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.common.event.JsonPreferences;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.InvoiceModel;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.data.model.type.Type;
import com.fenrevex.george.hybrid.demo.DemoPackage;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import wang.yuchao.android.library.view.pullview.PullListView;

public class IncomeTest extends MainhomeTest {

    @Test
    public void myIncomeShowsTheAmountsAndOpensItsRows() {
        login("george", "george123");
        MyIncomeActivity income = start(MyIncomeActivity.class, MyIncomeActivity.getIntentToMe(APP.getContext()));
        TextView gross = income.findViewById(R.id.tv_hanshui);
        // The summary loads asynchronously; the wait ends when the tv_hanshui text shows the total
        // 35200.00元.
        waitFor(() -> "35200.00元".contentEquals(gross.getText()));

        click(income.findViewById(R.id.miv_5));
        assertEquals(WebViewActivity.class.getName(), target(next(income)));
        // Tapping miv_5 also saves a flag whose key ends in the logged-in username, george.
        assertEquals(true, JsonPreferences.getValue("WITHDRAW_DSCRIPTION_CLICK_george", false));
        click(income.findViewById(R.id.btn_buhanshui_detail));
        Intent withdraw = next(income);
        assertEquals(WithdrawActivity.class.getName(), target(withdraw));
        // btn_buhanshui_detail opens WithdrawActivity with isGross 2; the default of 0 would mean
        // the extra was missing.
        assertEquals(2, withdraw.getIntExtra("isGross", 0));
        click(income.findViewById(R.id.miv_2));
        // miv_2 passes Type.TYPE_QC as the type extra.
        assertEquals(Type.TYPE_QC, next(income).getSerializableExtra("type"));
    }

    @Test
    public void withdrawingShowsTheReactAlertAndLowersTheBalance() {
        // Starts MainActivity with the intent that login returns before withdrawing; the alert is
        // later read from DemoPackage's React context.
        start(MainActivity.class, login("george", "george123"));
        WithdrawActivity withdraw = start(WithdrawActivity.class, WithdrawActivity.getIntentToMe(APP.getContext(), 1));
        click(withdraw.findViewById(R.id.bt_withdraw));
        tap(dialogWith("确定要提现？"), "确定");

        ReactContext react = DemoPackage.getInstance().getReactContext();
        waitFor(() -> !react.getJSCalls().isEmpty());
        // The latest JS call is the showAlert that carries the success title.
        ReactContext.JSCall alert = react.getJSCalls().get(react.getJSCalls().size() - 1);
        assertEquals("showAlert", alert.args.get(0));
        assertEquals("提现成功", ((WritableMap) alert.args.get(1)).getString("title"));
        JsonObject income = server.user("george").getAsJsonObject("income");
        // Withdrawing 35200.00 empties grossInfo and takes the balance from 47880.50 to 12680.50.
        assertEquals("0.00", income.getAsJsonObject("grossInfo").get("amount").getAsString());
        assertEquals("12680.50", income.get("userAccountBalance").getAsString());
    }

    @Test
    public void aRefusedWithdrawShowsItsDialogAndChangesNothing() {
        start(MainActivity.class, login("george", "george123"));
        WithdrawActivity withdraw = start(WithdrawActivity.class, WithdrawActivity.getIntentToMe(APP.getContext(), 2));
        click(withdraw.findViewById(R.id.bt_withdraw));
        tap(dialogWith("确定要提现？"), "确定");
        // With 2, the server refuses: its dialog says the withdrawal holds 13 orders where at most
        // 12 are allowed.
        Dialog refused = dialogWith("本次提现包含13个订单，单次最多12个，请联系媒介管家分批提现");
        tap(refused, "我知道了");
        JsonObject income = server.user("george").getAsJsonObject("income");
        // Neither netInfo's 12680.50 nor the 47880.50 balance changed.
        assertEquals("12680.50", income.getAsJsonObject("netInfo").get("amount").getAsString());
        assertEquals("47880.50", income.get("userAccountBalance").getAsString());
    }

    @Test
    public void withdrawOrderListsShowBothKindsAndOpenTheDetail() {
        login("george", "george123");
        OrderListActivity orders = start(OrderListActivity.class, OrderListActivity.getIntentToMeForWithDraw(APP.getContext(), 1));
        // The pager holds two PullListViews, RO first and EO second, and both fill asynchronously.
        List<PullListView> lists = views(orders.findViewById(R.id.activity_order_list_view_pager), PullListView.class);
        ListView ro = lists.get(0).getCenterView(), eo = lists.get(1).getCenterView();
        waitFor(() -> items(ro, ROModel.class).size() == 1 && items(eo, EOModel.class).size() == 1);
        row(ro, 0).performClick();
        Intent detail = next(orders);
        assertEquals(RODetailActivity.class.getName(), target(detail));
        // The detail intent carries the tapped ROModel, id 880004.
        assertEquals("880004", ((ROModel) detail.getSerializableExtra("roModel")).id);
        assertEquals("咖啡品牌联名", items(eo, EOModel.class).get(0).campaignName);
    }

    @Test
    public void invoicesLeadToTheOrdersToInvoice() {
        login("george", "george123");
        InvoiceListActivity invoices = start(InvoiceListActivity.class, InvoiceListActivity.getIntentToMe(APP.getContext(), "2"));
        ListView list = invoices.<PullListView>findViewById(R.id.pull_to_refresh_list).getCenterView();
        // With "2", the list holds one invoice, whose model carries invoice title id t01.
        waitFor(() -> items(list, InvoiceModel.class).size() == 1);
        clickItem(list, 0);
        Intent detail = next(invoices);
        assertEquals("t01", ((InvoiceModel) detail.getSerializableExtra("invoiceModel")).invoiceTitleId);

        InvoiceDetailActivity invoice = start(InvoiceDetailActivity.class, detail);
        // tv_do_invoice opens OrderListActivity, which lists the one RO order left to invoice,
        // 880004.
        click(invoice.findViewById(R.id.tv_do_invoice));
        OrderListActivity orders = start(OrderListActivity.class, next(invoice));
        ListView ro = views(orders.findViewById(R.id.activity_order_list_view_pager), PullListView.class).get(0).getCenterView();
        waitFor(() -> items(ro, ROModel.class).size() == 1);
        assertEquals("880004", items(ro, ROModel.class).get(0).id);
    }
}
