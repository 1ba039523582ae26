/*
 * Drives the activity-order screens end to end under Robolectric. Before each test a sign-in is
 * stored; each test then opens EODetailActivity by order id the way a list row does and waits for
 * the order status row to appear. It taps through footer buttons, confirmation dialogs and the
 * screens they launch, then reads the order back from the server with order() to check what was
 * stored. The detail's launches are only recorded, so nextFrom takes each recorded intent and the
 * inherited start opens it. Rows without ids are found by their shown text, and tap spaces clicks
 * through the static lastTap.
 */
package com.fenrevex.george.presenter.order.eo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrevex.george.APP;
import com.fenrevex.george.AppTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.EOModel;
import com.fenrevex.george.data.model.OrderStatusModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.ImageFileType;
import com.fenrevex.george.presenter.account.AccountContentActivity;
import com.fenrevex.george.presenter.order.ImageGridViewActivity;
import com.fenrevex.george.presenter.order.VideoActivity;
import com.fenrevex.george.presenter.order.eo.commen.EODetailAppealView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailAttachmentView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailContentView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailHeaderView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailRequirementView;
import com.fenrevex.george.presenter.order.eo.commen.EODetailScreenshotView;
import com.fenrevex.george.util.DateUtils;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.ImageGridView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.PhotoPickActivity;

/**
 * Activity (EO) orders - detail, accept, agree, refuse, uploads, appeal and the content
 * rows - against the server stand-in, from the detail screen as a list row opens it.
 */
public class EOJobsTest extends AppTest {

    /**
     * Time of the latest tap(), in epoch milliseconds. It is static, so it outlives the per-test
     * instance JUnit creates, and the first tap of a test still waits if the previous test tapped
     * less than 600 ms earlier. It starts at 0, so the very first tap never waits.
     */
    private static long lastTap;

    /**
     * Runs before every test. It logs in through the API and saves the returned "info" object as
     * the current UserModel, so the screens and later API calls run as a signed-in user.
     */
    @Before
    public void login() throws Exception {
        String answer = ApiRequests.login("george", "george123").getResponse();
        NullSerializingJsonUtils.fromJson(new JSONObject(answer).getJSONObject("info").toString(), UserModel.class).save();
    }

    /**
     * The detail places header, content, requirement and attachment sections at positions 0 to 3
     * in that order. The guide overlay shows until it is confirmed once, and that choice then
     * persists for later orders.
     */
    @Test
    public void theDetailShowsItsSectionsAndTheGuideOnlyOnce() {
        EODetailActivity detail = detail("660012");
        ViewGroup sections = detail.findViewById(R.id.eo_order_detail_ll_container);
        assertTrue(sections.getChildAt(0) instanceof EODetailHeaderView);
        assertTrue(sections.getChildAt(1) instanceof EODetailContentView);
        assertTrue(sections.getChildAt(2) instanceof EODetailRequirementView);
        assertTrue(sections.getChildAt(3) instanceof EODetailAttachmentView);
        // texts() collects only shown text, so these values must be on screen, not just present in
        // the layout.
        assertTrue(texts(sections).containsAll(List.of("夏日冰饮打卡挑战", "1020元", "待接单", "660012", "原创视频")));
        // row() climbs from the label to its clickable ancestor. Clicking it opens the image
        // viewer with the order's proof picture as the first entry of the "images" extra.
        row(sections, "正品证明").performClick();
        assertEquals("http://api.tst-host.example/img/fake-660012.png", nextFrom(detail).getStringArrayListExtra("images").get(0));

        // The guide must be checked before it is confirmed: confirming is what sets the flag that
        // hides it for every later order.
        View guide = detail.findViewById(R.id.rl_eo_detail_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        detail.findViewById(R.id.rl_eo_detail_guide_ok).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(OrderStatusModel.get().isEoOrderAlreadyShowGulide);
        // This must come after the confirmation above. It relies on isEoOrderAlreadyShowGulide
        // staying saved in OrderStatusModel between the two detail screens.
        assertEquals(View.GONE, detail("660011").findViewById(R.id.rl_eo_detail_guide).getVisibility());
    }

    /**
     * Each order id carries a different state, and the footer's label, enabled flag, second button
     * and timer prefix follow from it. Arguments of assertFooter: footer visibility, accept text,
     * accept enabled, refuse visibility, refuse text, timer prefix. A null means that value is not
     * checked.
     */
    @Test
    public void theFooterFollowsTheOrdersFlagsAndTimes() {
        assertFooter(detail("660001"), View.GONE, null, false, View.INVISIBLE, null, null); // refused: nothing to do
        assertFooter(detail("660012"), View.VISIBLE, "接单", true, View.VISIBLE, "拒单", "已派单");
        assertFooter(detail("660008"), View.VISIBLE, "填回执行结果", true, View.VISIBLE, "拒单", "距结束");
        assertFooter(detail("660006"), View.VISIBLE, "修改执行结果", true, View.INVISIBLE, null, "距结束");
        assertFooter(detail("660007"), View.VISIBLE, "上传数据截图", true, View.INVISIBLE, null, "距结束");
        assertFooter(detail("660005"), View.VISIBLE, "申诉", true, View.VISIBLE, "同意", "距申诉结束");
        // An appealed order shows a disabled "已申诉" and hides the second button. A tap on that
        // hidden button must start nothing.
        EODetailActivity appealed = detail("660004");
        assertFooter(appealed, View.VISIBLE, "已申诉", false, View.INVISIBLE, null, "距申诉结束");
        tap(appealed.findViewById(R.id.tv_refuse));
        assertNull(shadowOf(appealed).getNextStartedActivity());

        // WeiXin "查看数据截图" shows the data screenshots, not the execution screenshot.
        EODetailActivity done = detail("660003");
        // A finished order keeps one enabled button. It opens the image grid with the two data
        // screenshots, so the first entry ends with the data image path and not with the execution
        // screenshot.
        assertFooter(done, View.VISIBLE, "查看数据截图", true, View.INVISIBLE, null, null);
        tap(done.findViewById(R.id.tv_accept));
        Intent images = nextFrom(done);
        assertEquals(ImageGridViewActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("images").size());
        assertTrue(images.getStringArrayListExtra("images").get(0).endsWith("/img/data-660003-1.png"));
    }

    /**
     * Accepting goes through a confirmation dialog. The detail then reloads and the status row
     * reads "已接单".
     */
    @Test
    public void acceptingToastsTheStartTimeAndTheFooterWaitsForIt() throws Exception {
        EODetailActivity detail = detail("660012");
        // The start time is read before accepting because the success toast quotes it, formatted
        // by DateUtils.formatTimestamp.
        String start = order("660012").getString("execStartTime");
        tap(detail.findViewById(R.id.tv_accept));
        dialogButton("确认接单？", "确定").performClick();
        waitFor(() -> "已接单".equals(statusOf(detail)));

        // After acceptance the server holds appStatusId "101". The accept button reads "上传执行结果"
        // but stays disabled, and the timer counts down to the start ("距开始") instead of to the
        // end.
        assertEquals("接单成功，请于" + DateUtils.formatTimestamp(start) + "执行并填回执行结果，否则账号将下架", ShadowToast.getTextOfLatestToast());
        assertEquals("101", order("660012").getString("appStatusId"));
        TextView accept = detail.findViewById(R.id.tv_accept);
        assertEquals("上传执行结果", accept.getText().toString());
        assertFalse(accept.isEnabled());
        assertTrue(((TextView) detail.findViewById(R.id.tv_timer)).getText().toString().startsWith("距开始"));
    }

    /**
     * On order 660005 the second footer button reads "同意" (see the footer test). Tapping tv_refuse
     * here therefore agrees with the QC result instead of refusing.
     */
    @Test
    public void agreeingWithTheQcResultCompletesTheOrder() throws Exception {
        EODetailActivity detail = detail("660005");
        tap(detail.findViewById(R.id.tv_refuse));
        // The confirmation text quotes the amount that will be deducted, 700 for this order.
        // Confirming marks the order completed and the footer disappears.
        dialogButton("确认同意本次质检结果，并扣除本订单700元", "确定").performClick();
        waitFor(() -> "已完成".equals(statusOf(detail)));

        assertEquals(View.GONE, detail.findViewById(R.id.eo_order_detail_footer).getVisibility());
        assertEquals("final", order("660005").getJSONObject("qcInfo").getString("qcStatus"));
    }

    /**
     * The refuse screen lists the reason group for the order's platform; five rows for this WeiXin
     * order. Picking a reason reveals step 2 with the remark input.
     */
    @Test
    public void refusingNeedsARemarkThenSendsTheReasonOfThePlatformsGroup() throws Exception {
        EODetailActivity detail = detail("660010");
        tap(detail.findViewById(R.id.tv_refuse));
        EORefuseReasonActivity refuse = start(EORefuseReasonActivity.class, nextFrom(detail));
        ViewGroup reasons = refuse.findViewById(R.id.ll_container_step_1);
        assertEquals(5, reasons.getChildCount()); // the WeiXin group
        row(reasons, "价格原因").performClick();
        assertEquals(View.VISIBLE, refuse.findViewById(R.id.ll_container_step_2).getVisibility());

        // With the remark still empty, even a confirmed refusal is stopped by a toast. The server
        // keeps opCanReject at "1", which shows nothing was sent.
        refuse.findViewById(R.id.ll_commit).performClick();
        dialogButton("确定拒单？", "确定").performClick();
        assertEquals("备注不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("1", order("660010").getString("opCanReject"));

        ((EditText) refuse.findViewById(R.id.et_input)).setText("报价低于账号刊例价");
        refuse.findViewById(R.id.ll_commit).performClick();
        dialogButton("确定拒单？", "确定").performClick();
        // Only a refusal with a remark finishes the refuse screen. The server then stores the
        // remark as cancelReason and the status name "已拒单".
        waitFor(refuse::isFinishing);
        assertEquals("拒单成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已拒单", order("660010").getString("appStatusName"));
        assertEquals("报价低于账号刊例价", order("660010").getString("cancelReason"));
        // The detail is a separate activity that reloads on its own, so this waits for its status
        // row before checking that the footer has gone.
        waitFor(() -> "已拒单".equals(statusOf(detail)));
        assertEquals(View.GONE, detail.findViewById(R.id.eo_order_detail_footer).getVisibility());
    }

    /**
     * For execType 2 the upload screen takes only pictures, so the link input is hidden. It
     * receives the image type EXECUTE_IMG through the "imageFileType" extra.
     */
    @Test
    public void anExecutionScreenshotChosenInThePickerIsUploadedAndConfirmed() throws Exception {
        EODetailActivity detail = detail("660008");
        tap(detail.findViewById(R.id.tv_accept));
        Intent intent = nextFrom(detail);
        assertEquals(ImageFileType.EXECUTE_IMG, intent.getSerializableExtra("imageFileType"));
        EOUploadImageActivity upload = start(EOUploadImageActivity.class, intent);
        assertEquals(View.GONE, upload.findViewById(R.id.et_input).getVisibility()); // execType 2: image only
        ImageGridView grid = upload.findViewById(R.id.image_grid_view);

        // One picture is chosen through the real picker path, not set directly, so the grid is
        // filled the same way a user fills it.
        pick(grid, 1);
        assertEquals(1, grid.getAllImageUri().size());
        tap(upload.findViewById(R.id.app_header_tv_right));
        waitFor(upload::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject order = order("660008");
        assertTrue(order.getString("execImg").contains("/files/"));
        // A successful upload stores an execImg path under "/files/" and sets opCanUploadExecImg
        // to "2". The detail then offers "修改执行结果" and shows an execution screenshot row.
        assertEquals("2", order.getString("opCanUploadExecImg"));
        waitFor(() -> "修改执行结果".contentEquals(((TextView) detail.findViewById(R.id.tv_accept)).getText()));
        assertTrue(texts(detail.findViewById(R.id.eo_order_detail_ll_container)).contains("执行截图"));
    }

    /**
     * A WeiXin data upload accepts exactly two pictures. With one picture the submit is stopped by
     * a toast, the screen stays open and the order gets no execDataImg field.
     */
    @Test
    public void weiXinDataScreenshotsMustBeExactlyTwo() throws Exception {
        EODetailActivity detail = detail("660007");
        tap(detail.findViewById(R.id.tv_accept));
        EOUploadImageActivity upload = start(EOUploadImageActivity.class, nextFrom(detail));
        ImageGridView grid = upload.findViewById(R.id.image_grid_view);
        grid.setImages(new ArrayList<>(List.of(image("d1"))));
        tap(upload.findViewById(R.id.app_header_tv_right));
        assertEquals("只需要两张截图", ShadowToast.getTextOfLatestToast());
        assertFalse(upload.isFinishing());
        assertFalse(order("660007").has("execDataImg"));

        // With two pictures the upload goes through: execDataImg holds both,
        // opWeixinCanUploadDataImg becomes "2", and a screenshot section takes position 1 of the
        // detail.
        grid.setImages(new ArrayList<>(List.of(image("d1"), image("d2"))));
        tap(upload.findViewById(R.id.app_header_tv_right));
        waitFor(upload::isFinishing);
        assertEquals(2, order("660007").getJSONArray("execDataImg").length());
        assertEquals("2", order("660007").getString("opWeixinCanUploadDataImg"));
        waitFor(() -> "修改数据截图".contentEquals(((TextView) detail.findViewById(R.id.tv_accept)).getText()));
        ViewGroup sections = detail.findViewById(R.id.eo_order_detail_ll_container);
        assertTrue(sections.getChildAt(1) instanceof EODetailScreenshotView);
    }

    /**
     * A moments praise order labels its footer "上传点赞/评论截图". Three pictures chosen in one picker
     * result are all sent and stored in execDataImg.
     */
    @Test
    public void momentsPraiseScreenshotsArePickedTogetherAndSent() throws Exception {
        EODetailActivity detail = detail("660009");
        assertEquals("上传点赞/评论截图", ((TextView) detail.findViewById(R.id.tv_accept)).getText().toString());
        tap(detail.findViewById(R.id.tv_accept));
        EOUploadImageActivity upload = start(EOUploadImageActivity.class, nextFrom(detail));
        ImageGridView grid = upload.findViewById(R.id.image_grid_view);
        // The picker result carries three URIs (pick0 to pick2) in one ClipData.
        pick(grid, 3);
        assertEquals(3, grid.getAllImageUri().size());
        tap(upload.findViewById(R.id.app_header_tv_right));
        waitFor(upload::isFinishing);

        assertEquals(3, order("660009").getJSONArray("execDataImg").length());
        assertEquals("2", order("660009").getString("opPyqCanUploadPraiseImg"));
    }

    /**
     * The upload screen is opened straight from an EOModel built from the server's JSON for order
     * 660006, with the final flag set to true. The link input is then filled from the order's
     * existing link.
     */
    @Test
    public void anExpiredSessionStillLogsOutFromTheUploadScreen() throws Exception {
        EOModel model = NullSerializingJsonUtils.fromJson(order("660006").toString(), EOModel.class);
        EOUploadImageActivity upload = start(EOUploadImageActivity.class,
                EOUploadImageActivity.getIntentToMe(APP.getContext(), model, ImageFileType.EXECUTE_IMG, true));
        assertEquals("http://www.douyin.example/video/660006", ((EditText) upload.findViewById(R.id.et_input)).getText().toString());
        // The inherited server invalidates the user's sessions. Submitting must then clear the
        // stored token, show the expiry toast and close the screen.
        server.expireSessions("george");
        tap(upload.findViewById(R.id.app_header_tv_right));
        waitFor(() -> UserModel.get().token.isEmpty());
        assertEquals("登录已经过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(upload.isFinishing());
    }

    /**
     * The appeal form is filled step by step. The header's right button moves it on after the
     * reason and evidence, and again after the corrected link; the payment option and commit come
     * last.
     */
    @Test
    public void anAppealSendsReasonEvidenceCorrectedLinkAndPaymentOption() throws Exception {
        EODetailActivity detail = detail("660005");
        tap(detail.findViewById(R.id.tv_accept));
        EOAppealActivity appeal = start(EOAppealActivity.class, nextFrom(detail));
        ((EditText) appeal.findViewById(R.id.et_appeal_reason)).setText("转发数据统计有延迟");
        ((ImageGridView) appeal.findViewById(R.id.igv_appeal)).setImages(new ArrayList<>(List.of(image("proof"))));
        // After this first step, an execType 1 order shows only the link field, so the execution
        // image grid stays hidden.
        tap(appeal.findViewById(R.id.app_header_tv_right));
        assertEquals(View.GONE, appeal.findViewById(R.id.igv_exec_image).getVisibility()); // execType 1: link only
        ((EditText) appeal.findViewById(R.id.et_exec_link)).setText("http://weibo.example/daily_stars/660005b");
        tap(appeal.findViewById(R.id.app_header_tv_right));
        // rb_percent_2 picks one of the payment options before the commit. The server stores the
        // appeal under qcInfo with its reason, one evidence picture and the corrected link.
        appeal.findViewById(R.id.rb_percent_2).performClick();
        appeal.findViewById(R.id.btn_commit).performClick();
        dialogButton("确定要提交申诉？", "确定").performClick();
        waitFor(appeal::isFinishing);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject qc = order("660005").getJSONObject("qcInfo");
        assertEquals("转发数据统计有延迟", qc.getString("appealReason"));
        assertEquals(1, qc.getJSONArray("appealImgs").length());
        assertEquals("http://weibo.example/daily_stars/660005b", qc.getString("appealModifyLink"));
        // After the appeal the footer reads "已申诉". An appeal section holding the submitted reason
        // replaces the view at position 1 of the detail.
        waitFor(() -> "已申诉".contentEquals(((TextView) detail.findViewById(R.id.tv_accept)).getText()));
        ViewGroup sections = detail.findViewById(R.id.eo_order_detail_ll_container);
        assertTrue(sections.getChildAt(1) instanceof EODetailAppealView);
        assertTrue(texts(sections.getChildAt(1)).contains("转发数据统计有延迟"));
    }

    /**
     * The title row opens AccountContentActivity with the text in the "content" extra. The video
     * row opens VideoActivity with the file URL in "url", and that screen must contain a player
     * view.
     */
    @Test
    public void theContentRowsOpenTheTextAndPlayTheVideo() {
        EODetailActivity detail = detail("660012");
        ViewGroup content = detail.findViewById(R.id.eo_order_detail_ll_container);
        row(content, "视频标题").performClick();
        Intent text = nextFrom(detail);
        assertEquals(AccountContentActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("冰饮打卡挑战", text.getStringExtra("content"));

        row(content, "视频").performClick();
        Intent video = nextFrom(detail);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://api.tst-host.example/files/video-660012.mp4", video.getStringExtra("url"));
        assertNotNull(start(VideoActivity.class, video).findViewById(R.id.video_player));
    }

    // ---- helpers

    /** The detail as a list row opens it, once the order has loaded. */
    private EODetailActivity detail(String orderId) {
        // The intent is the one a list row sends, carrying only the order id, so the detail has to
        // load the order itself.
        EODetailActivity detail = start(EODetailActivity.class, EODetailActivity.getIntentToMeById(APP.getContext(), orderId));
        // The status row appears only once the order has loaded. Returning earlier would let
        // callers read an empty layout.
        waitFor(() -> statusOf(detail) != null);
        return detail;
    }

    /** The order status row's text, null before the order has loaded. */
    private static String statusOf(EODetailActivity detail) {
        // Returns null both while loading and when the label is not shown.
        View status = row(detail.findViewById(R.id.eo_order_detail_ll_container), "订单状态");
        if (status == null) {
            return null;
        }
        List<String> texts = texts(status);
        // The value is taken as the first shown text after the label inside the same row. For a
        // row showing "订单状态" then "待接单", indexOf gives 0 and the result is "待接单".
        return texts.get(texts.indexOf("订单状态") + 1);
    }

    /**
     * Checks the footer for one order state. A GONE footer ends the check at once; refuse text and
     * timer are compared only when given, and the timer only by prefix, since the countdown keeps
     * changing.
     */
    private static void assertFooter(EODetailActivity detail, int visibility, String accept, boolean enabled, int refuseVisibility,
                                     String refuse, String timer) {
        assertEquals(visibility, detail.findViewById(R.id.eo_order_detail_footer).getVisibility());
        if (visibility == View.GONE) {
            return;
        }
        TextView tvAccept = detail.findViewById(R.id.tv_accept), tvRefuse = detail.findViewById(R.id.tv_refuse);
        assertEquals(accept, tvAccept.getText().toString());
        assertEquals(enabled, tvAccept.isEnabled());
        assertEquals(refuseVisibility, tvRefuse.getVisibility());
        if (refuse != null) {
            assertEquals(refuse, tvRefuse.getText().toString());
        }
        if (timer != null) {
            assertTrue(((TextView) detail.findViewById(R.id.tv_timer)).getText().toString().startsWith(timer));
        }
    }

    /** The order as the server now holds it. */
    private static JSONObject order(String orderId) throws Exception {
        // Asks the order list endpoint for this id and takes the first entry of "info". Callers
        // thus rely on the server returning that order first.
        JSONArray info = new JSONObject(ApiRequests.getCampaignOrderList(orderId).getResponse()).getJSONArray("info");
        return info.getJSONObject(0);
    }

    /** Footer and header buttons drop a second tap within 500 ms. */
    private static void tap(View view) {
        // Waits until more than 600 ms have passed since the previous tap, a margin over the 500
        // ms guard. For example, with lastTap at 10 000 the click waits until the clock passes 10
        // 600.
        long after = lastTap + 600;
        waitFor(() -> System.currentTimeMillis() > after);
        view.performClick();
        // The time is recorded after the click, so the next tap's gap is measured from this click.
        lastTap = System.currentTimeMillis();
        // An always-true condition is used so that work queued by the click gets a chance to run
        // before the caller checks its effects.
        waitFor(() -> true);
    }

    /**
     * getNextStartedActivity removes the intent it returns. Each call therefore yields the next
     * launch, and a missing launch fails here instead of with a null later.
     */
    private static Intent nextFrom(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The button of the shown dialog that holds the given text. */
    private static View dialogButton(String text, String button) {
        // The latest dialog must still be showing and contain the prompt text. This ties the
        // tapped button to the expected question, not to a stale dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        assertTrue(texts(root).contains(text));
        return withText(root, button);
    }

    /** A row of the detail: the clickable view around the given label. */
    private static View row(View root, String label) {
        // The walk up stops at the first ancestor with a click listener. If none has one, it stops
        // at the topmost view parent. Null comes back when the label is not shown at all.
        View v = withText(root, label);
        while (v != null && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static View withText(View v, String text) {
        // Depth-first, in child order, with the first match winning. Only shown views count, and
        // contentEquals lets the CharSequence of a TextView be compared without conversion.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = withText(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Gathers the text of every shown TextView under v in depth-first order. A TextView adds its
     * own text only, and a hidden group adds nothing, because isShown also checks ancestors.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A local picture as the grid holds it. */
    private static String image(String name) throws Exception {
        return "file://" + png(name).getAbsolutePath();
    }

    private static File png(String name) throws Exception {
        // Files go to the app's cache directory, and a second call with the same name overwrites
        // the file.
        File file = new File(APP.getContext().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a fixed twelve-byte content, so the file is never empty when it is uploaded.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0});
        }
        return file;
    }

    /** Taps the grid's "+" tile and chooses n pictures in the system picker GalleryFinal asks. */
    private void pick(ImageGridView grid, int n) throws Exception {
        // The grid's last adapter item is the add tile. With no pictures yet the count is 1, so
        // add is 0 and that tile is clicked.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
        // The picker launch is read from the application's shadow rather than an activity's, so
        // that is where this start is recorded.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), open.getComponent().getClassName());
        PhotoPickActivity picker = start(PhotoPickActivity.class, open);
        // The picker activity asks the system for content with ACTION_GET_CONTENT for a result.
        // The test answers that request itself.
        ShadowActivity.IntentForResult ask = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        Intent chosen = new Intent();
        // The ClipData always holds pick0, then pick1 up to pick(n-1). For n = 3 that is three
        // URIs; n = 0 would still send pick0.
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(png("pick0")));
        for (int i = 1; i < n; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(png("pick" + i))));
        }
        chosen.setClipData(clip);
        // The result is delivered to the picker with the request's own intent, so it matches the
        // started request.
        shadowOf(picker).receiveResult(ask.intent, Activity.RESULT_OK, chosen);
        // Idling the main looper lets the picker pass its result to the grid before the caller
        // counts the grid's images.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
