/*
 * Exercises the quality-check section of a reservation order's detail screen: reading the reasons
 * a result failed, retrying a failed result load, agreeing with the result, and appealing it. Each
 * test opens the screens through the intents the previous screen started, fills their views the
 * way a user would, then checks both what the views show and what the server answers afterwards.
 * Order 880005 is expected at qcStatus "1" in one test, "3" in another and "2" in a third, so
 * these checks only hold if every test starts from the same server data. The private helpers find
 * rows by their visible label, or by position inside the detail's quality-check section.
 */
package com.fenrevex.george.presenter.order.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.AppealModel;
import com.fenrevex.george.data.model.RecordDataItemModel;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODetailQualityCheckView;
import com.fenrevex.george.util.commen.ImageGridView;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.isif.msl.MultiStateLayout;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * The quality-check rows of a reservation order's detail, agreeing with the result, and
 * the appeal with its content.
 */
public class ROQualityCheckTest extends ROScreenTest {

    @Test
    public void unqualifiedReasonsShowEachPlatformsReasonsTheAttachmentsTheRemarkAndTheDeduction() {
        // Order 880005 is the order with an unqualified result, and its first quality-check row
        // leads to the reasons screen.
        RODetailActivity detail = detail("880005");
        tap(qcRow(detail, 0)); // 查看不合格原因
        ROUnqualifiedActivity reasons = start(ROUnqualifiedActivity.class, next(detail));
        ViewGroup platforms = reasons.findViewById(R.id.ll_container);
        // The reasons screen loads its platforms asynchronously, so the test waits until the
        // single platform this order has appears before looking for labels.
        waitFor(() -> platforms.getChildCount() == 1);
        View screen = reasons.getWindow().getDecorView();
        // Each label only has to be visible somewhere on the screen, and it doubles as the failure
        // message so a miss names the missing text.
        for (String label : new String[]{"新浪微博", "附件", "备注", "质检扣款", "30%"}) {
            assertNotNull(label, withText(screen, label));
        }

        platforms.getChildAt(0).performClick();
        ROUnqualifiedReasonDetailActivity html = start(ROUnqualifiedReasonDetailActivity.class, next(reasons));
        // Robolectric's WebView shadow records the HTML last given to loadDataWithBaseURL, so the
        // page's markup can be checked without rendering it.
        String page = shadowOf((WebView) html.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h4>执行结果不合格</h4><ul><li><p>发布内容缺少活动话题</p></li></ul>"));
        assertTrue(page, page.contains("数据截图未显示阅读量"));

        // The attachments row is only checked for the screen it targets; the image grid screen
        // itself is never started.
        row(screen, "附件").performClick();
        Intent attachments = next(reasons);
        assertEquals(ImageGridViewActivity.class.getName(), attachments.getComponent().getClassName());
        row(screen, "备注").performClick();
        RORemarkActivity remark = start(RORemarkActivity.class, next(reasons));
        assertEquals("执行内容与需求不符，扣除30%费用。", ((TextView) remark.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void aFailedQualityResultLoadLeavesLoadingAndATapRetries() {
        RODetailActivity detail = detail("880004");
        tap(qcRow(detail, 2)); // 查看质检结果
        // The HTTP error is set before the result screen starts so that its very first load fails;
        // setting it back to 0 lets the retry succeed.
        server.setHttpError(502);
        ROViewQualityResultActivity result = start(ROViewQualityResultActivity.class, next(detail));
        MultiStateLayout state = result.findViewById(R.id.multiStateLayout);
        waitFor(() -> state.getViewState() == MultiStateLayout.STATE_ERROR);

        server.setHttpError(0);
        // In the error state the layout itself takes the tap that reloads the result.
        state.performClick();
        waitFor(() -> state.getViewState() == MultiStateLayout.STATE_CONTENT);
        View container = result.findViewById(R.id.container);
        assertNotNull(withText(container, "质检合格"));
        assertNotNull(withText(container, "30%"));
        assertShowsADate(row(container, "质检时间"));
    }

    @Test
    public void agreeingWithTheQualityResultReloadsTheOrder() {
        RODetailActivity detail = detail("880005");
        // The agree button first asks for confirmation, which the dialog tap supplies.
        tap(detail.findViewById(R.id.tv_agree_qualityresult));
        tapDialog("确定");
        // Both buttons hiding shows the detail reloaded after agreeing, and the server's qcStatus
        // of "3" shows that the agreement reached the server.
        waitFor(() -> detail.findViewById(R.id.tv_agree_qualityresult).getVisibility() == View.GONE);
        assertEquals(View.GONE, detail.findViewById(R.id.tv_appeal).getVisibility());
        assertEquals("3", order("880005").qcStatus);
        assertEquals("账号同意质检结果", ((MenuItemView2) qcRow(detail, 1)).getRightTextString());
    }

    @Test
    public void anAppealSendsEachPlatformsCorrectionsTheReasonAndItsImagesThenReloadsTheDetail() throws Exception {
        RODetailActivity detail = detail("880005");
        tap(detail.findViewById(R.id.tv_appeal));
        // The appeal screen is started for a result, so the request code is checked along with the
        // intent.
        ShadowActivity.IntentForResult open = nextForResult(detail);
        assertEquals(RODetailActivity.request_code_Appeal, open.requestCode);
        ROAppealActivity appeal = start(ROAppealActivity.class, open.intent);
        ViewGroup platforms = appeal.findViewById(R.id.ll_container);
        waitFor(() -> platforms.getChildCount() == 1);

        platforms.getChildAt(0).performClick();
        ShadowActivity.IntentForResult edit = nextForResult(appeal);
        ROAppealPlatformActivity platform = start(ROAppealPlatformActivity.class, edit.intent);
        ((EditText) platform.findViewById(R.id.et_input_exec)).setText("http://weibo.example/status/100301");
        choose(platform.findViewById(R.id.image_grid_view_exec), "appeal-exec");
        choose(platform.findViewById(R.id.image_grid_view_data), "appeal-data");
        ((MenuItemEditTextView) ((ViewGroup) platform.findViewById(R.id.ll_input_container_data)).getChildAt(0)).setEditText("98000");
        // Going back hands the platform's corrections to the appeal screen as a result;
        // Robolectric does not pass results between activities started separately, so the next
        // line passes it by hand.
        platform.onBackPressed();
        shadowOf(appeal).receiveResult(edit.intent, shadowOf(platform).getResultCode(), shadowOf(platform).getResultIntent());
        assertEquals("已添加", ((MenuItemView2) platforms.getChildAt(0)).getRightTextString());

        ((EditText) appeal.findViewById(R.id.et_roappeal_input)).setText("链接已按要求修改");
        // Four images are chosen but the grid keeps three, and three is also the number of reason
        // uploads counted further down.
        choose(appeal.findViewById(R.id.image_grid_view), "reason-1", "reason-2", "reason-3", "reason-4");
        assertEquals(3, ((ImageGridView) appeal.findViewById(R.id.image_grid_view)).getAllImageUri().size());
        tapHeaderRight(appeal);
        tapDialog("确定");
        // The ToastDialog appears once the appeal has gone through, and the appeal screen is only
        // awaited to finish after that dialog is cancelled.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(appeal::isFinishing);
        assertEquals(RODetailActivity.result_code_Appeal, shadowOf(appeal).getResultCode());

        // The detail gets only the result code, with no data intent, and that code is enough to
        // make it reload.
        shadowOf(detail).receiveResult(open.intent, shadowOf(appeal).getResultCode(), null);
        waitFor(() -> detail.findViewById(R.id.tv_appeal).getVisibility() == View.GONE);
        assertEquals("查看申诉内容", ((MenuItemView2) qcRow(detail, 1)).getLeftTextView().getText().toString());
        assertEquals("2", order("880005").qcStatus);
        String sent = ApiRequests.getAppealDetail("880005").getResponse();
        assertTrue(sent, sent.contains("链接已按要求修改") && sent.contains("status/100301") && sent.contains("\"value\":\"98000\""));
        // Counting the occurrences of "/files/" counts the uploaded images: three reason images,
        // one execution screenshot and one data screenshot make 5, so the fourth reason image was
        // never sent.
        assertEquals(sent, 5, sent.split("/files/").length - 1); // 3 reason images, 1 execution, 1 data

        // 查看申诉内容 shows what was sent: the reason, its images, the time, each platform's corrections.
        tap(qcRow(detail, 1));
        ROAppealContentActivity content = start(ROAppealContentActivity.class, next(detail));
        ViewGroup sentPlatforms = content.findViewById(R.id.ll_container);
        waitFor(() -> sentPlatforms.getChildCount() == 1);
        View screen = content.getWindow().getDecorView();
        assertNotNull(row(screen, "附件"));
        assertShowsADate(row(screen, "申诉时间"));
        row(screen, "申诉理由").performClick();
        RORemarkActivity reason = start(RORemarkActivity.class, next(content));
        assertEquals("链接已按要求修改", ((TextView) reason.findViewById(R.id.tv_content)).getText().toString());
        sentPlatforms.getChildAt(0).performClick();
        ROAppealContentPlatformActivity corrected = start(ROAppealContentPlatformActivity.class, next(content));
        row(corrected.getWindow().getDecorView(), "执行结果").performClick();
        ROAppealContentPlatformExecActivity exec = start(ROAppealContentPlatformExecActivity.class, next(corrected));
        assertNotNull(withText(exec.getWindow().getDecorView(), "http://weibo.example/status/100301"));
        row(corrected.getWindow().getDecorView(), "数据截图").performClick();
        ROAppealContentPlatformDataActivity data = start(ROAppealContentPlatformDataActivity.class, next(corrected));
        assertNotNull(withText(data.getWindow().getDecorView(), "98000"));
    }

    @Test
    public void anAppealWithoutAReasonIsRefusedBeforeAnyRequest() {
        // The appeal screen is started directly from its own intent, without the detail screen in
        // between.
        ROAppealActivity appeal = start(ROAppealActivity.class, ROAppealActivity.getIntentToMe(RuntimeEnvironment.getApplication(), "880005"));
        waitFor(() -> ((ViewGroup) appeal.findViewById(R.id.ll_container)).getChildCount() == 1);
        tapHeaderRight(appeal);
        tapDialog("确定");
        // The refusal shows only as a toast: the screen stays open, and qcStatus still reads "1",
        // so nothing changed the order on the server.
        assertEquals("请输入申诉理由", ShadowToast.getTextOfLatestToast());
        assertFalse(appeal.isFinishing());
        assertEquals("1", order("880005").qcStatus);
    }

    @Test
    public void leavingAPlatformWhoseRecordRowsWereNotBuiltHandsTheCorrectionsBack() {
        AppealModel.AppealContentModel content = new AppealModel.AppealContentModel();
        content.weibo_type = "1";
        content.data_screenshot = new AppealModel.AppealContentDataModel();
        content.data_screenshot.required = "0";
        content.data_screenshot.record_items = new ArrayList<>(List.of(new RecordDataItemModel()));
        ROAppealPlatformActivity platform = start(ROAppealPlatformActivity.class,
                ROAppealPlatformActivity.getIntentToMe(RuntimeEnvironment.getApplication(), content));
        platform.onBackPressed();
        assertTrue(platform.isFinishing());
        assertEquals(ROAppealActivity.result_code_AppealPlatform, shadowOf(platform).getResultCode());
    }

    @Test
    public void anOrderWithoutAnAppealShowsTheServersText() {
        // Order 880005 has no appeal when the data is fresh, so the screen shows the server's text
        // in its error view.
        ROAppealContentActivity none = start(ROAppealContentActivity.class, ROAppealContentActivity.getIntentToMe(RuntimeEnvironment.getApplication(), "880005"));
        TextView text = none.findViewById(R.id.tv_appealcontent_errorcontent);
        waitFor(() -> text.getVisibility() == View.VISIBLE);
        assertNotNull(withText(none.getWindow().getDecorView(), "该订单暂无申诉内容"));
    }

    /** The shown row whose label reads label. */
    private static MenuItemView2 row(View screen, String label) {
        // Climbs from the matched text view through its parents until it reaches the MenuItemView2
        // row that holds it.
        View row = withText(screen, label);
        assertNotNull(label, row);
        while (!(row instanceof MenuItemView2)) {
            row = (View) row.getParent();
        }
        return (MenuItemView2) row;
    }

    /** The row shows a date and time, as the app shows times. */
    private static void assertShowsADate(MenuItemView2 row) {
        String time = row.getRightTextString();
        // The pattern wants a four-digit year, then a two-digit month and day separated by
        // hyphens, a space, and hours and minutes with no seconds.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    private static View qcRow(RODetailActivity detail, int row) {
        ViewGroup sections = detail.findViewById(R.id.ll_container);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i) instanceof RODetailQualityCheckView) {
                // The section reuses the id ll_container, and findViewById on the section searches
                // only inside it, so row indexes that section's own rows in order: 0, 1 and 2 are
                // the three rows the tests above tap.
                return ((ViewGroup) sections.getChildAt(i).findViewById(R.id.ll_container)).getChildAt(row);
            }
        }
        // Fails when the detail holds no RODetailQualityCheckView, for example when the order has
        // no quality-check data.
        throw new AssertionError("no quality-check section");
    }
}
