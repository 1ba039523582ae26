/*
 * Exercises the reservation-order flows reached from RODetailActivity: the WEIQ screenshot, data
 * screenshots with their record fields, execution results and a phone meeting. Each test opens a
 * detail by order id, taps a footer button, and starts each recorded intent in turn with the
 * inherited start and next, so every screen of a chain is opened explicitly. Results are then read
 * back through the inherited order, as an ROModel, and the detail is polled until it shows the new
 * state. Uploads end with a confirmation dialog and then a ToastDialog that the test cancels
 * before the upload screen finishes.
 */
package com.fenrevex.george.presenter.order.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrevex.george.R;
import com.fenrevex.george.data.model.ROModel;
import com.fenrevex.george.presenter.order.ImageExampleActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.order.ro.commen.RODataImageView;
import com.fenrevex.george.presenter.order.ro.commen.RODataResultItemView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailExecuteWeiView;
import com.fenrevex.george.presenter.order.ro.commen.RODetailPraiseView;
import com.fenrevex.george.presenter.order.ro.commen.ROExecuteImageView;
import com.fenrevex.george.presenter.order.ro.commen.ROExecuteResultItemView;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.commen.MenuItemEditTextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;
import wang.yuchao.android.library.view.dialog.custom.ToastDialog;

/**
 * WEIQ screenshot, data screenshots, execution results and the phone meeting of a
 * reservation order, from its detail footer.
 */
public class ROExecutionTest extends ROScreenTest {

    /**
     * For this Sina order, the execution-result button first asks for the WEIQ screenshot through
     * a dialog. Submitting with no picture is refused by a toast, and the example screen lists
     * exactly one legend.
     */
    @Test
    public void sinaExecutionResultAsksForTheWeiqScreenshotFirstWhichTakesExactlyOneImage() throws Exception {
        RODetailActivity detail = detail("880007");
        tap(detail.findViewById(R.id.tv_exec_result));
        tapDialog("上传截图");
        Intent upload = next(detail);
        assertEquals(ROUploadWeiImageActivity.class.getName(), upload.getComponent().getClassName());

        ROUploadWeiImageActivity wei = start(ROUploadWeiImageActivity.class, upload);
        tapHeaderRight(wei);
        assertEquals("请上传一张微任务/WEIQ下单截图！", ShadowToast.getTextOfLatestToast());
        wei.findViewById(R.id.example).performClick();
        ImageExampleActivity example = start(ImageExampleActivity.class, next(wei));
        ListView legends = example.findViewById(R.id.listView);
        waitFor(() -> legends.getAdapter().getCount() == 1);
        assertNotNull(withText(legends.getAdapter().getView(0, null, legends), "微任务订单截图示例"));

        // Exactly one picture is chosen. Once the upload screen finishes, the order reports a WEIQ
        // execution image, and the detail's tv_wei text starts with "修改" and shows the WEIQ
        // section.
        choose(wei.findViewById(R.id.image_grid_view), "weiq");
        tapHeaderRight(wei);
        waitFor(wei::isFinishing);

        ROModel saved = order("880007");
        assertTrue(saved.weiQScreenShot, saved.hasWeiExecutionImg());
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_wei)).getText().toString().startsWith("修改"));
        section(detail, RODetailExecuteWeiView.class);
    }
    @Test
    public void dataScreenshotsAreUploadedWithTheirRecordFieldsAndThenShowReadOnly() throws Exception {
        // The first platform row gets two pictures and values for its first two record fields, in
        // order. The stored data image then keeps both pictures and the values ["125000", "3.5"].
        RODetailActivity detail = detail("880006");
        RODataScreenListUploadActivity upload = dataUpload(detail);
        RODataImageView platform = (RODataImageView) ((ViewGroup) upload.findViewById(R.id.ll_container)).getChildAt(0);
        choose(platform.image_grid_view, "data-a", "data-b");
        record(platform, 0).setEditText("125000");
        record(platform, 1).setEditText("3.5");
        tapHeaderRight(upload);
        tapDialog("确认");
        // After the confirmation a ToastDialog shows. It is cancelled so that the upload screen
        // can finish.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(upload::isFinishing);

        ROModel.DataImageModel saved = order("880006").dataImages.get(0);
        assertEquals(2, saved.images.size());
        assertEquals(List.of("125000", "3.5"), saved.getFieldValue());
        // Once uploaded, the data screenshot button hides. The praise section's first row opens
        // the read-only list, whose record row opens the field values, with "阅读量" among them.
        waitFor(() -> detail.findViewById(R.id.tv_data_screenshot).getVisibility() == View.GONE);
        tap(((ViewGroup) section(detail, RODetailPraiseView.class).findViewById(R.id.ll_container)).getChildAt(0));
        RODataScreenListViewActivity view = start(RODataScreenListViewActivity.class, next(detail));
        RODataResultItemView row = (RODataResultItemView) ((ViewGroup) view.findViewById(R.id.ll_container)).getChildAt(0);
        row.rl_record.performClick();
        RODataScreenRecordActivity values = start(RODataScreenRecordActivity.class, next(view));
        assertNotNull(withText(values.getWindow().getDecorView(), "阅读量"));
    }

    @Test
    public void anEmptyRequiredRecordFieldIsRefusedBeforeAnyUpload() throws Exception {
        // The first record field is left empty. Validation names the platform and the field in a
        // toast before any confirmation dialog opens, so no NormalDialog is shown and the order
        // still has no data pictures.
        RODataScreenListUploadActivity upload = dataUpload(detail("880006"));
        RODataImageView platform = (RODataImageView) ((ViewGroup) upload.findViewById(R.id.ll_container)).getChildAt(0);
        choose(platform.image_grid_view, "data-a");
        tapHeaderRight(upload);
        assertEquals("【数据截图】平台：请输入【阅读量】项", ShadowToast.getTextOfLatestToast());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof NormalDialog); // no "确认提交?"
        }
        assertTrue(order("880006").dataImages.get(0).images.isEmpty());
    }

    @Test
    public void executionResultsAreUploadedAndTheDetailThenOffersToModifyThem() throws Exception {
        // The choose screen is opened directly with the order from the server. For a Sina order
        // the footer would first go through the WEIQ step.
        RODetailActivity detail = detail("880007");
        // (the footer's way here for Sina orders goes through the WEIQ screenshot: see above)
        ROExecuteResultListChooseActivity choose = start(ROExecuteResultListChooseActivity.class,
                ROExecuteResultListChooseActivity.getIntentToMe(detail, order("880007")));
        tap(choose.findViewById(R.id.tv_ro_execute_result_choose_all));
        ROExecuteResultListUploadActivity upload = start(ROExecuteResultListUploadActivity.class, next(choose));
        ROExecuteImageView platform = (ROExecuteImageView) ((ViewGroup) upload.findViewById(R.id.ll_container)).getChildAt(0);
        platform.et_input.setText("http://weibo.example/status/100900");
        choose(platform.image_grid_view, "exec-a");
        tapHeaderRight(upload);
        tapDialog("确认");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(upload::isFinishing);

        // A successful upload sets opCanAddExecutionResult to "2" and stores the link with one
        // picture. The detail's button then reads "修改执行结果".
        ROModel saved = order("880007");
        assertEquals("2", saved.opCanAddExecutionResult);
        assertEquals("http://weibo.example/status/100900", saved.executionImages.get(0).link);
        assertEquals(1, saved.executionImages.get(0).images.size());
        waitFor(() -> "修改执行结果".equals(((TextView) detail.findViewById(R.id.tv_exec_result)).getText().toString()));

        // In the read-only list, tapping the link row copies it, confirmed by a toast, and opens
        // it through the "urlOrHtml" extra.
        ROExecuteResultListViewActivity view = start(ROExecuteResultListViewActivity.class, ROExecuteResultListViewActivity.getIntentToMe(detail, saved));
        ((ROExecuteResultItemView) ((ViewGroup) view.findViewById(R.id.ll_container)).getChildAt(0)).rl_link.performClick();
        assertEquals("已复制内容到剪贴板", ShadowToast.getTextOfLatestToast());
        assertEquals("http://weibo.example/status/100900", next(view).getStringExtra("urlOrHtml"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the launcher's mode: pictures fetched again are decoded for real
    public void underNativeGraphicsAModifiedResultKeepsItsSavedPictureAndTheGridSavesToLocal() {
        RODetailActivity detail = detail("880006");
        tap(detail.findViewById(R.id.tv_exec_result));
        ROExecuteResultListChooseActivity choose = start(ROExecuteResultListChooseActivity.class, next(detail));
        tap(choose.findViewById(R.id.tv_ro_execute_result_choose_all));
        ROExecuteResultListUploadActivity upload = start(ROExecuteResultListUploadActivity.class, next(choose));
        ((ROExecuteImageView) ((ViewGroup) upload.findViewById(R.id.ll_container)).getChildAt(0)).et_input.setText("http://weibo.example/status/100201");
        tapHeaderRight(upload);
        // The confirmation appears only after the kept picture has been fetched again, so this
        // waits for its "确认" text before tapping it.
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认") != null);
        tapDialog("确认");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(upload::isFinishing);
        ROModel.ExecuteImageModel saved = order("880006").executionImages.get(0);
        assertEquals("http://weibo.example/status/100201", saved.link);
        assertEquals(1, saved.images.size()); // the kept picture, fetched and uploaded again

        ArrayList<String> picture = new ArrayList<>(List.of("http://api.tst-host.example/img/grid-880006.png"));
        ImageGridViewActivity grid = start(ImageGridViewActivity.class, ImageGridViewActivity.getIntentToMe(detail, picture));
        // Saving from the image grid writes the picture to the path CommonUtils.toLocalPaths gives
        // for its URL. A non-empty file there and the "保存成功！" dialog show that the save finished.
        tap(grid.findViewById(R.id.btn_save_local));
        waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存成功！") != null);
        assertTrue(new File(CommonUtils.toLocalPaths(picture).get(0)).length() > 0);
    }

    @Test
    public void aPhoneMeetingStartsWithOwnNumberAndCalleesAndEndsFromTheDetail() {
        // The meeting screen is started for a result. The result is delivered back to the detail
        // by hand with the original request intent, because the two activities are not linked
        // under the test.
        RODetailActivity detail = detail("880009");
        tap(detail.findViewById(R.id.tv_phone_meet));
        ShadowActivity.IntentForResult call = nextForResult(detail);
        PhoneMeetingActivity meeting = meeting(call.intent);
        rowOf(meeting, R.id.rv_initiate, 0).performClick();
        rowOf(meeting, R.id.rv_joins, 0).performClick();
        meeting.findViewById(R.id.bt_bottom_continue).performClick();
        waitFor(meeting::isFinishing);
        // Choosing the caller and one callee and continuing finishes the meeting screen with
        // result_code_Call.
        assertEquals(RODetailActivity.result_code_Call, shadowOf(meeting).getResultCode());

        shadowOf(detail).receiveResult(call.intent, shadowOf(meeting).getResultCode(), shadowOf(meeting).getResultIntent());
        // Once the call result arrives, the detail swaps the start button for hang-up, and the
        // server sets opCanStartConferenceCall to "2". Hanging up restores the start button and
        // sets the flag back to "1".
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_hang_up).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_phone_meet).getVisibility());
        assertEquals("2", order("880009").opCanStartConferenceCall);

        tap(detail.findViewById(R.id.tv_hang_up));
        waitFor(() -> detail.findViewById(R.id.tv_phone_meet).getVisibility() == View.VISIBLE);
        assertEquals("通话已结束", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("880009").opCanStartConferenceCall);
    }

    @Test
    public void twoChosenContactsWithTheSameNumberAreRefused() {
        PhoneMeetingActivity meeting = meeting(PhoneMeetingActivity.getIntent(RuntimeEnvironment.getApplication(), "880009"));
        rowOf(meeting, R.id.rv_initiate, 0).performClick(); // 本人 13800138000
        rowOf(meeting, R.id.rv_joins, 2).performClick(); // 赵助理 13800138000
        meeting.findViewById(R.id.bt_bottom_continue).performClick();
        waitFor(() -> true);
        assertEquals("本人与赵助理手机号重复", ShadowToast.getTextOfLatestToast());
        assertFalse(meeting.isFinishing());
        assertEquals("1", order("880009").opCanStartConferenceCall);
    }

    private RODataScreenListUploadActivity dataUpload(RODetailActivity detail) {
        tap(detail.findViewById(R.id.tv_data_screenshot));
        RODataScreenListChooseActivity choose = start(RODataScreenListChooseActivity.class, next(detail));
        tap(choose.findViewById(R.id.tv_all));
        Intent upload = next(choose);
        // Choosing all platforms sends index -1. The default of 0 makes a missing extra fail this
        // check.
        assertEquals(-1, upload.getIntExtra("index", 0));
        return start(RODataScreenListUploadActivity.class, upload);
    }

    private static MenuItemEditTextView record(RODataImageView platform, int row) {
        // The first child of ll_container_record holds the field rows. Each row is a
        // MenuItemEditTextView, in the order the record fields are listed.
        ViewGroup rows = platform.ll_container_record.getChildAt(0).findViewById(R.id.ll_container);
        return (MenuItemEditTextView) rows.getChildAt(row);
    }

    private PhoneMeetingActivity meeting(Intent intent) {
        PhoneMeetingActivity meeting = start(PhoneMeetingActivity.class, intent);
        // Waits until the caller list has items, so rows can be picked as soon as this returns.
        waitFor(() -> ((RecyclerView) meeting.findViewById(R.id.rv_initiate)).getAdapter().getItemCount() > 0);
        return meeting;
    }

    private static View rowOf(PhoneMeetingActivity meeting, int list, int position) {
        RecyclerView rv = meeting.findViewById(list);
        // A RecyclerView creates view holders only after measure and layout. The test sizes it
        // 1080 wide and at most 1920 high; rows that do not fit would still give null below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first visible section of the given type and fails the test when none is visible.
     * A hidden section of that type does not count.
     */
    private static <T extends View> T section(RODetailActivity detail, Class<T> type) {
        ViewGroup sections = detail.findViewById(R.id.ll_container);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (type.isInstance(sections.getChildAt(i)) && sections.getChildAt(i).getVisibility() == View.VISIBLE) {
                return type.cast(sections.getChildAt(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
