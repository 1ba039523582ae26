/*
 * Robolectric tests for the reservation order detail. They check which sections and footer buttons
 * each order's data yields, refusing with reasons and a remark, and filing a lost reason. The file
 * also holds static helpers that OrderViewersTest and ROAcceptTest import. detail opens an order
 * and waits until it has loaded. sections, footer and section find parts of the detail. tapRow
 * clicks the nearest clickable view above a text. progressShowing and showing scan the dialogs
 * Robolectric recorded as shown. After a refuse or lost submit, tests wait for the open detail to
 * reload and the list row to change, without reopening either.
 */
package com.fenrevex.george.presenter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.ROBeanModel;
import com.fenrevex.george.data.model.type.OrderType;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.presenter.order.ro.ROLostActivity;
import com.fenrevex.george.presenter.order.ro.RORefuseActivity;
import com.fenrevex.george.util.commen.CheckBoxItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The reservation order detail, refuse and lost reason. */
public class RODetailTest extends MainhomeTest {

    /** Opens the order's detail by id and waits until its sections and footer are set. */
    static RODetailActivity detail(String orderId) {
        // The detail is opened by id, so it fetches the order itself from the server.
        RODetailActivity detail = start(RODetailActivity.class, RODetailActivity.getIntentToMeById(RuntimeEnvironment.getApplication(), orderId));
        // Sections alone aren't enough: the progress dialog must also be gone, so the footer has
        // been set from the loaded flags.
        waitFor(() -> sections(detail).getChildCount() > 0 && !progressShowing());
        return detail;
    }

    static ViewGroup sections(Activity detail) {
        return detail.findViewById(R.id.ll_container);
    }

    static View footer(Activity detail) {
        return detail.findViewById(R.id.ro_detail_footer_view);
    }

    /** The section of the given type, or null. */
    static <T extends View> T section(Activity detail, Class<T> type) {
        List<T> found = views(sections(detail), type);
        // If several sections match, the first one in view order is returned.
        return found.isEmpty() ? null : found.get(0);
    }

    static boolean progressShowing() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ShadowDialog.getShownDialogs also keeps dialogs that were dismissed, hence the
            // isShowing check. The fully qualified name is needed to tell the library's
            // ProgressDialog apart from android.app.ProgressDialog.
            if (d instanceof wang.yuchao.android.library.view.dialog.custom.ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row (or its clickable parent) that shows the text. */
    static void tapRow(View root, String text) {
        View row = withText(root, text);
        // Text often sits in a child view without a listener, so the loop climbs to the first view
        // that has one. If the text isn't found, row is null and this throws.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    static boolean showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, and each one is searched from its window's decor
            // view.
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) {
                return true;
            }
        }
        return false;
    }

    private static String order(String id) {
        // Returns the raw JSON of the order's list entry, which tests search with contains.
        return ApiRequests.getReservationOrderList(OrderType.ALL, 10, 1, id).getResponse();
    }

    @Test
    public void detailShowsTheOrdersSectionsAndTheFooterItsFlagsAllow() {
        login("george", "george123");
        // A completed order: quality check, data, WEIQ and execution results, the accepted reply.
        RODetailActivity done = detail("880004");
        List<String> all = texts(sections(done));
        for (String t : new String[]{"读书App会员推广", "已完成", "查看申诉内容", "质检合格", "点赞/数据/评论图",
                "微任务/WEIQ下单截图", "执行结果", "3,600", "需求概述"}) {
            assertTrue(t + " in " + all, all.contains(t));
        }
        // A completed order's footer offers only the communication button.
        assertEquals(List.of("沟通区"), texts(footer(done)));

        // An order waiting for a reply: the server confirms it may still be accepted or refused.
        RODetailActivity waiting = detail("880012");
        all = texts(sections(waiting));
        assertTrue(all.containsAll(List.of("待应约", "春季防晒新品种草", "附件", "1个", "资质证明", "媒介：王丽")));
        // The order of the buttons matters too: refuse comes first, then accept.
        assertEquals(List.of("拒约", "应约"), texts(footer(waiting)));

        RODetailActivity executing = detail("880007");
        assertTrue(texts(sections(executing)).containsAll(List.of("骑行装备实测", "查看会话记录")));
        assertEquals(List.of("沟通区", "上传微任务/WEIQ下单截图", "回填执行结果"), texts(footer(executing)));
    }

    @Test
    public void anOrderWhoseFlagsAllowNothingShowsNoFooter() {
        login("george", "george123");
        RODetailActivity refused = detail("880003");
        // The footer is hidden entirely, not just left empty.
        assertEquals(View.GONE, footer(refused).getVisibility());
        assertTrue(texts(sections(refused)).containsAll(List.of("已拒约", "时间,品牌", "档期已满")));
    }

    @Test
    public void refusingMovesTheOrderToRefusedInTheDetailAndTheList() {
        // The intent returned by login is used to start MainActivity.
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        // The list fragment whose status argument is 0 is the one that lists 880012 here.
        ROFragmentList list = fragment(main, ROFragmentList.class, f -> f.getArguments().getInt("status") == 0);
        ListView rows = list.getView().<wang.yuchao.android.library.view.pullview.PullListView>findViewById(R.id.listView).getCenterView();
        waitFor(() -> row(rows, "880012") != null);
        assertEquals("待应约", row(rows, "880012").statusMsg);

        RODetailActivity detail = detail("880012");
        click(detail.findViewById(R.id.tv_refuse));
        RORefuseActivity refuse = start(RORefuseActivity.class, next(detail));
        List<CheckBoxItem> reasons = views(refuse.findViewById(R.id.ll_reasons), CheckBoxItem.class);
        // No ordering platform on this order, so its reason is left out.
        assertEquals(6, reasons.size());
        // The first and fourth reasons are checked, together with a remark, which satisfies both
        // checks that the next test trips.
        reasons.get(0).setChecked(true);
        reasons.get(3).setChecked(true);
        refuse.<EditText>findViewById(R.id.et_remark).setText("档期冲突");
        click(refuse.findViewById(R.id.app_header_tv_right));
        tap(dialogWith("确定要拒约？"), "确定");
        waitFor(refuse::isFinishing);
        assertEquals("拒约成功", ShadowToast.getTextOfLatestToast());

        // The ROModelEvent reloads the detail and patches the list row.
        waitFor(() -> texts(sections(detail)).contains("档期冲突"));
        // The two chosen reasons appear joined by a comma in one text, and the status changes to
        // refused.
        assertTrue(texts(sections(detail)).containsAll(List.of("已拒约", "时间,品牌")));
        assertEquals(View.GONE, footer(detail).getVisibility());
        // The same list row object is patched in place: its statusMsg changes without the list
        // being reloaded by the test.
        waitFor(() -> "已拒约".equals(row(rows, "880012").statusMsg));
    }

    @Test
    public void refusingWithoutARemarkSendsNothing() {
        login("george", "george123");
        RODetailActivity detail = detail("880012");
        click(detail.findViewById(R.id.tv_refuse));
        RORefuseActivity refuse = start(RORefuseActivity.class, next(detail));
        views(refuse.findViewById(R.id.ll_reasons), CheckBoxItem.class).get(0).setChecked(true);
        click(refuse.findViewById(R.id.app_header_tv_right));
        // With a reason but no remark, the remark check fires and the screen stays open.
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        assertFalse(refuse.isFinishing());

        // A remark without a reason is refused too.
        views(refuse.findViewById(R.id.ll_reasons), CheckBoxItem.class).get(0).setChecked(false);
        refuse.<EditText>findViewById(R.id.et_remark).setText("档期冲突");
        click(refuse.findViewById(R.id.app_header_tv_right));
        assertEquals("请选择原因", ShadowToast.getTextOfLatestToast());
        assertFalse(showing("确定要拒约？"));
        // Neither refused attempt reached the server: the order is still waiting for a reply.
        assertTrue(order("880012").contains("待应约"));
    }

    @Test
    public void aLostReasonShowsInTheDetail() {
        login("george", "george123");
        RODetailActivity detail = detail("880002");
        // For 880002 the footer offers only the lost-reason button.
        assertEquals(List.of("填写流约原因"), texts(footer(detail)));
        click(detail.findViewById(R.id.tv_lost));
        ROLostActivity lost = start(ROLostActivity.class, next(detail));
        lost.<EditText>findViewById(R.id.et_input).setText("客户预算调整，未能确认");
        click(lost.findViewById(R.id.app_header_tv_right));
        waitFor(lost::isFinishing);
        assertEquals("提交流约原因成功!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> texts(sections(detail)).contains("客户预算调整，未能确认"));
        // Once a lost reason is filed, the footer is hidden.
        assertEquals(View.GONE, footer(detail).getVisibility());
    }

    private static ROBeanModel.ROItem row(ListView rows, String id) {
        // Scans the adapter's items, skipping any that aren't ROItem, and returns null if no row
        // has the id.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object item = rows.getAdapter().getItem(i);
            if (item instanceof ROBeanModel.ROItem && id.equals(((ROBeanModel.ROItem) item).orderId)) {
                return (ROBeanModel.ROItem) item;
            }
        }
        return null;
    }
}
