/*
 * Robolectric tests for accepting a reservation order. They cover the payment-info detour, quote
 * entry with digit grouping and a debounced income lookup, the lock-price limit, the empty-quote
 * check, a payment refusal, and the reply shown once the order is accepted. Tests start from
 * RODetailTest.detail. They reach the accept screen either through the footer's accept button or
 * through acceptScreen, which calls RODetailFooterView.enterAccept directly. The helpers cope with
 * views that have no laid-out window. tapWheel measures the wheel itself before sending touches,
 * png writes a real image for the picker's result, and nextForResult skips unrelated for-result
 * starts.
 */
package com.fenrevex.george.presenter.order;

import static com.fenrevex.george.presenter.order.RODetailTest.detail;
import static com.fenrevex.george.presenter.order.RODetailTest.section;
import static com.fenrevex.george.presenter.order.RODetailTest.sections;
import static com.fenrevex.george.presenter.order.RODetailTest.showing;
import static com.fenrevex.george.presenter.order.RODetailTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.account.PaymentInfoModifyActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.presenter.order.ro.ROAcceptActivity;
import com.fenrevex.george.presenter.order.ro.commen.ROAcceptPriceViewItem;
import com.fenrevex.george.presenter.order.ro.commen.RODetailFooterView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailReplyAcceptView;
import com.fenrevex.george.presenter.order.ro.commen.ROLockPriceDialog;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemView2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoPickActivity;

/** Accepting a reservation order with prices, payment checks and images. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text has a size, so the picker's wheels have one
public class ROAcceptTest extends MainhomeTest {

    @Test
    public void acceptingWithAQuoteDatesAndAnImageShowsTheReplyInTheDetail() throws Exception {
        login("george", "george123");
        RODetailActivity detail = detail("880012");
        // For 880012 there is no payment info yet, so the accept button starts
        // PaymentInfoModifyActivity for a result instead of the accept screen.
        click(detail.findViewById(R.id.tv_accept));

        // Not a special-pool company, and no payment info yet: it is asked for first.
        ShadowActivity.IntentForResult payment = nextForResult(detail, PaymentInfoModifyActivity.class);
        // The request code is what lets the detail continue the accept once the payment result
        // comes back.
        assertEquals(RODetailActivity.requestCodeRoAccept, payment.requestCode);
        PaymentInfoModifyActivity modify = start(PaymentInfoModifyActivity.class, payment.intent);
        click(modify.findViewById(R.id.app_header_tv_right)); // 修改
        for (int group : new int[]{R.id.ptv_paymentInfo, R.id.ptv_invoiceType, R.id.ptv_taxRate}) {
            // 报价（含税）, 增值税专用发票, 6%
            ViewGroup options = modify.findViewById(group).findViewById(R.id.ll_paymentthing);
            options.getChildAt(0).findViewById(R.id.ll_paymentitem_container).performClick();
        }
        click(modify.findViewById(R.id.app_header_tv_right)); // 完成
        // Committing saves the info and finishes the screen with a result.
        modify.findViewById(R.id.tv_paymentinfo_modify_commit).performClick();
        waitFor(modify::isFinishing);
        // Handing the modify screen's result code and intent back to the detail is what makes it
        // start the accept screen read below.
        shadowOf(detail).receiveResult(payment.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        ROAcceptActivity accept = start(ROAcceptActivity.class, next(detail));
        assertEquals("支付信息已确认，请继续应约", accept.<TextView>findViewById(R.id.tv_pay_info_tips).getText().toString());

        // The quote is grouped as typed and its income asked for; choosing the item selects it.
        ROAcceptPriceViewItem direct = item(accept, 0);
        direct.<EditText>findViewById(R.id.et_quote).setText("3000");
        // The quote field regroups its digits as they are typed: 3000 shows as 3,000.
        assertEquals("3,000", direct.<EditText>findViewById(R.id.et_quote).getText().toString());
        // Until the income lookup answers, the income field shows a placeholder text.
        assertEquals("价格计算中...", direct.<TextView>findViewById(R.id.tv_income).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the debounce
        // A quote of 3,000 yields 2,550.00, which is 85%. The refusal test's 2,000 yields
        // 1,700.00, the same ratio.
        waitFor(() -> "2,550.00".contentEquals(direct.<TextView>findViewById(R.id.tv_income).getText()));
        direct.<CheckBox>findViewById(R.id.cb_choose).setChecked(true);

        // The shared window's end moves one day earlier on the picker.
        MenuItemView2 endRow = (MenuItemView2) accept.<ViewGroup>findViewById(R.id.fragment_price_setting_ll_container_time).getChildAt(1);
        String before = endRow.getRightTextString();
        endRow.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The third wheel (index 2) is the day. One step above the centre moves the date back by
        // one day.
        WheelView day = views(picker.getWindow().getDecorView(), WheelView.class).get(2);
        tapWheel(day, -1);
        tap(picker, "确定");
        String picked = endRow.getRightTextString();
        // Only a change is asserted, because the exact date depends on the day the test runs.
        assertFalse(picked.equals(before));

        accept.<EditText>findViewById(R.id.et_input).setText("可按排期发布，文案可配合调整。");
        File image = png("reply.png");
        ImageGridView grid = accept.findViewById(R.id.image_grid_view);
        // Tapping the first tile of the empty grid opens the gallery picker. That start is
        // recorded on the application, not on the accept screen.
        grid.performItemClick(null, 0, 0);
        Intent pickIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PhotoPickActivity pick = start(PhotoPickActivity.class, pickIntent);
        Intent asked = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The picker asks for content with ACTION_GET_CONTENT. Answering with the PNG's file URI
        // completes the pick.
        shadowOf(pick).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(List.of("file://" + image.getAbsolutePath()), grid.getAllImageUri());

        click(accept.findViewById(R.id.app_header_tv_right));
        // The header button first asks for confirmation. The accept is only sent after btn_confirm
        // is tapped.
        Dialog tip = dialogWith("确认应约");
        tip.findViewById(R.id.btn_confirm).performClick();
        // The success note must be closed before the accept screen finishes.
        dialogWith("应约成功，请等待客户确认").cancel();
        waitFor(accept::isFinishing);

        // The detail reloads on the ROModelEvent and shows the reply.
        waitFor(() -> section(detail, RODetailReplyAcceptView.class) != null);
        List<String> reply = texts(section(detail, RODetailReplyAcceptView.class));
        // The reply section must show the quote, the computed income and the end date picked
        // above.
        assertTrue(reply.toString(), reply.containsAll(List.of("3,000", "2,550.00", picked)));
        assertTrue(texts(sections(detail)).contains("待沟通"));
        String stored = ApiRequests.getReservationOrderList(OrderType.ALL, 10, 1, "880012").getResponse();
        // The stored order keeps the reply text and the image's png extension, so the upload kept
        // the file type.
        assertTrue(stored.contains("可按排期发布，文案可配合调整。") && stored.contains("\"extension\":\"png\""));
        // 应约回复内容 opens the reply as typed.
        tapRow(section(detail, RODetailReplyAcceptView.class), "应约回复内容");
        WebViewActivity page = start(WebViewActivity.class, next(detail));
        String shown = shadowOf(page.<WebView>findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("可按排期发布，文案可配合调整。"));
    }

    @Test
    public void aQuoteOverTheBudgetShowsTheLockDialogAndUnchoosesTheItem() {
        login("george", "george123");
        ROAcceptActivity accept = acceptScreen("880012");
        ROAcceptPriceViewItem direct = item(accept, 0);
        CheckBox choose = direct.findViewById(R.id.cb_choose);
        choose.setChecked(true);
        // The item is chosen first, so the test can see the over-limit quote undo the choice.
        direct.<EditText>findViewById(R.id.et_quote).setText("6000");
        Dialog lock = dialogWith("此订单已锁价");
        assertTrue(lock instanceof ROLockPriceDialog);
        assertNotNull(withText(lock.getWindow().getDecorView(), "此报价不能超过5,000元。如有问题，请与媒介经理联系。"));
        assertFalse(choose.isChecked());
        // Unchoosing also resets the model: selected becomes "0", not just the checkbox.
        assertEquals("0", direct.getPriceItemModel().selected);
        tap(lock, "关闭");
        assertFalse(lock.isShowing());
    }

    @Test
    public void aPlatformQuoteTakesEightDigitsDespiteItsGroupingCommas() {
        login("george", "george123");
        // The API call prepares 880011 before the screen opens. The platform quote field then
        // shows 2,000 already filled in.
        ApiRequests.acceptReservationForWeibo("880011", "2", ""); // ordered through the platform
        EditText quote = item(acceptScreen("880011"), 0).findViewById(R.id.et_trinity_quote);
        assertEquals("2,000", quote.getText().toString());
        // Appending four zeros turns 2000 into 20000000, which is eight digits. Shown grouped as
        // 20,000,000, it proves the commas don't count toward the digit limit.
        for (int typed = 0; typed < 4; typed++) {
            quote.getText().append("0");
        }
        assertEquals("20,000,000", quote.getText().toString());
    }

    @Test
    public void anEmptyQuoteIsRefusedBeforeAnyRequest() {
        login("george", "george123");
        ROAcceptActivity accept = acceptScreen("880012");
        item(accept, 0).<CheckBox>findViewById(R.id.cb_choose).setChecked(true);
        accept.<EditText>findViewById(R.id.et_input).setText("可按排期发布。");
        // Waiting for the load dialog to close first means a progress dialog seen below could only
        // come from the click.
        waitFor(() -> !RODetailTest.progressShowing());
        click(accept.findViewById(R.id.app_header_tv_right));
        assertEquals("已应约的账号报价不可为空", ShadowToast.getTextOfLatestToast());
        // Both checks run right after the click, before the looper idles, so the refusal happens
        // before any request is sent.
        assertFalse(RODetailTest.progressShowing());
        // Idling gives any posted confirm dialog the chance to appear before its absence is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showing("确认应约"));
        assertFalse(accept.isFinishing());
    }

    @Test
    public void aPaymentCheckRefusalShowsItsDialogAndAcceptsNothing() {
        login("george", "george123");
        RODetailActivity detail = detail("880010");
        click(detail.findViewById(R.id.tv_accept));
        // A special-pool company: straight to the accept screen, whose first check already tells.
        ROAcceptActivity accept = start(ROAcceptActivity.class, next(detail));
        // The same refusal text appears twice: once when the screen opens and again when the
        // accept is submitted.
        String refusal = "您的收款信息与该客户的结算方式不符，请联系媒介经理后再应约";
        tap(dialogWith(refusal), "我知道了");

        ROAcceptPriceViewItem direct = item(accept, 0);
        direct.<EditText>findViewById(R.id.et_quote).setText("2000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> "1,700.00".contentEquals(direct.<TextView>findViewById(R.id.tv_income).getText()));
        direct.<CheckBox>findViewById(R.id.cb_choose).setChecked(true);
        accept.<EditText>findViewById(R.id.et_input).setText("可按排期发布。");
        click(accept.findViewById(R.id.app_header_tv_right));
        tap(dialogWith(refusal), "我知道了");
        assertFalse(showing("确认应约"));
        assertFalse(accept.isFinishing());
        // The server still has the order waiting for a reply, so the refusal sent nothing.
        assertTrue(ApiRequests.getReservationOrderList(OrderType.ALL, 10, 1, "880010").getResponse().contains("待应约"));
    }

    // ---- helpers

    /** The accept screen as the footer opens it once the payment info is settled. */
    private static ROAcceptActivity acceptScreen(String orderId) {
        RODetailActivity detail = detail(orderId);
        ((RODetailFooterView) detail.findViewById(R.id.ro_detail_footer_view)).enterAccept(detail);
        return start(ROAcceptActivity.class, next(detail));
    }

    private static ROAcceptPriceViewItem item(Activity accept, int index) {
        // Price items are found in view order inside ll_container, so index 0 is the first priced
        // account.
        return views(accept.findViewById(R.id.ll_container), ROAcceptPriceViewItem.class).get(index);
    }

    /** Taps a wheel so many items below (or above, if negative) its centre. */
    private static void tapWheel(WheelView wheel, int steps) {
        // The picker's dialog window is not laid out here: lay the wheel out at its own size.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Laying the wheel out gives it the height that the tap position is computed from.
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        // A row is taken as a fifth of the wheel's height. For a height of 500 and steps of -1, y
        // = 250 - 100 = 150, one row above the centre.
        float y = wheel.getHeight() / 2f + steps * wheel.getHeight() / 5f;
        long t = System.currentTimeMillis();
        // Down and up at the same point, 50 ms apart, read as a tap and not as a drag or fling.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, wheel.getWidth() / 2f, y, 0));
    }

    private static File png(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        // The parent directories are created first, in case external storage doesn't exist yet in
        // the test environment.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // An 8x8 ARGB bitmap is enough to give a real PNG file with a non-zero length.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The next start of the given screen (earlier starts, recorded app-wide, are skipped). */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity, Class<?> screen) {
        // A one-element array lets the lambda hand its result out.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            // Starts of other screens, or with no component, are popped and dropped. Once
            // consumed, they are gone from later lookups.
            while (started != null && (started.intent.getComponent() == null || !started.intent.getComponent().getClassName().equals(screen.getName()))) {
                started = shadowOf(activity).getNextStartedActivityForResult();
            }
            next[0] = started;
            // This stays false until a matching start is found.
            return started != null;
        });
        return next[0];
    }
}
