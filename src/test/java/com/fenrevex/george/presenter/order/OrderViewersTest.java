/*
 * Robolectric tests for the viewer screens that the reservation order detail opens: plain text and
 * HTML rows, the attachment download, the image grid, the pager and the single-image screen, the
 * reason list and the remark. Most tests open an order with RODetailTest.detail and tap a row by
 * its text with tapRow. They then start the intent the detail recorded and inspect its views or
 * their shadows. In the pager test, a Deletions subscriber registered on the default EventBus
 * captures the delete events. It is unregistered in a finally block, so later tests never receive
 * events through it. Downloaded and saved files are checked under CommonUtils.getAttachmentDir.
 */
package com.fenrevex.george.presenter.order;

import static com.fenrevex.george.presenter.order.RODetailTest.detail;
import static com.fenrevex.george.presenter.order.RODetailTest.sections;
import static com.fenrevex.george.presenter.order.RODetailTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.TwoStringEvent;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.presenter.WebViewActivity;
import com.fenrevex.george.presenter.account.AccountContentActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.presenter.order.ro.RORemarkActivity;
import com.fenrevex.george.util.CommonUtils;
import com.fenrevex.george.util.commen.ImageGridView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The viewers the order detail opens. */
public class OrderViewersTest extends MainhomeTest {

    @Test
    public void textRowsOpenPlainTextAndHtml() {
        login("george", "george123");
        // Order 880007 is the executing order, whose sections hold both the article title row and
        // the copy-text row.
        RODetailActivity detail = detail("880007");
        tapRow(sections(detail), "骑行装备实测");
        // A title row opens AccountContentActivity, which must show both the label and the value.
        AccountContentActivity title = start(AccountContentActivity.class, next(detail));
        assertTrue(texts(title.getWindow().getDecorView()).containsAll(List.of("文章标题", "骑行装备实测")));

        tapRow(sections(detail), "直发一条原创微博并带话题。");
        WebViewActivity web = start(WebViewActivity.class, next(detail));
        // The viewer loads full HTML through loadDataWithBaseURL. That HTML is longer than the
        // row's plain text: it adds a tag and markup, so the row is only a preview.
        assertEquals("<p>直发一条原创微博并带话题 #城市骑行#。</p>",
                shadowOf(web.<WebView>findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data);
        assertNotNull(withText(web.getWindow().getDecorView(), "执行文案"));

        // A URL is loaded as such.
        WebViewActivity page = start(WebViewActivity.class, WebViewActivity.getIntentToMe(detail, "帮助", "http://webapp.tst-host.example/help", false));
        // A URL is loaded with loadUrl and not as inline data, hence getLastLoadedUrl here instead
        // of getLastLoadDataWithBaseURL.
        assertEquals("http://webapp.tst-host.example/help", shadowOf(page.<WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void anAttachmentIsDownloadedToTheAttachmentDirAndOpenedThroughTheFileProvider() {
        login("george", "george123");
        RODetailActivity detail = detail("880012");
        tapRow(sections(detail), "附件");
        AttachmentListActivity list = start(AttachmentListActivity.class, next(detail));
        File local = new File(CommonUtils.getAttachmentDir(), "brief-880012.pdf");
        // The local copy is deleted first, so the size check below proves this tap downloaded the
        // file and not an earlier run.
        local.delete();
        tapRow(list.getWindow().getDecorView(), "brief-880012.pdf");
        // Once downloaded, a note names the file; closing it opens the file.
        dialogWith("正在打开...").cancel();
        assertTrue(local.length() > 0);
        Intent open = next(list);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The view intent uses a content URI with a read grant, so an outside viewer can read a
        // file in the app's own directory.
        assertEquals("content", open.getData().getScheme());
        assertEquals("application/pdf", open.getType());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void imageViewersShowPageDeleteAndSave() {
        login("george", "george123");
        // Order 880004 is completed and carries exactly one screenshot URL, as the assertion below
        // shows.
        RODetailActivity detail = detail("880004");
        tapRow(sections(detail), "微任务/WEIQ下单截图");
        ImageGridViewActivity grid = start(ImageGridViewActivity.class, next(detail));
        ImageGridView images = grid.findViewById(R.id.image_grid_view);
        assertEquals(List.of("http://api.tst-host.example/img/weiq-880004.png"), images.getAllImageUri());
        // Saving writes each grid image to the local path that CommonUtils.toLocalPaths maps from
        // its URL, which is the path checked two lines down.
        grid.findViewById(R.id.btn_save_local).performClick();
        dialogWith("保存成功！").dismiss();
        assertTrue(new File(CommonUtils.toLocalPaths(images.getAllImageUri()).get(0)).length() > 0);

        // A tile opens the pager in view mode: no delete.
        images.performItemClick(null, 0, 0);
        Intent pager = next(grid);
        // is_view_model true opens the pager read-only, without the delete button.
        assertTrue(pager.getBooleanExtra("is_view_model", false));

        // In edit mode, delete hands the image and the caller's tag to the screen that listens.
        ArrayList<String> two = new ArrayList<>(List.of("http://api.tst-host.example/img/a.png", "http://api.tst-host.example/img/b.png"));
        // Index 1 opens the pager on b.png. The last argument "reply" is the tag that each delete
        // event carries back as its value.
        ImageViewPagerActivity edit = start(ImageViewPagerActivity.class, ImageViewPagerActivity.getIntentToMe(grid, two, 1, false, "reply"));
        Deletions listener = new Deletions();
        // The list is taken before registering, so the assertions read the same list that the
        // subscriber fills.
        List<TwoStringEvent> deleted = listener.deleted;
        EventBus.getDefault().register(listener);
        try {
            // The first delete removes the shown image and posts exactly one TwoStringEvent: the
            // key is the image URL and the value is the caller's tag.
            click(edit.findViewById(R.id.app_header_tv_right));
            assertEquals(1, deleted.size());
            assertEquals("http://api.tst-host.example/img/b.png", deleted.get(0).key);
            assertEquals("reply", deleted.get(0).value);
            // A second delete removes the last image left, and the pager then finishes itself.
            click(edit.findViewById(R.id.app_header_tv_right));
            assertTrue(edit.isFinishing());
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        // A single attachment with its own extension, so the saved name can be checked for .png.
        AttachmentModel one = new AttachmentModel();
        one.url = "http://api.tst-host.example/img/qr-880004";
        one.extension = "png";
        ImageViewActivity single = start(ImageViewActivity.class, ImageViewActivity.getIntentToMe(grid, one, "二维码"));
        click(single.findViewById(R.id.app_header_tv_right));
        dialogWith("保存成功！");
        // Saved under the attachment's own extension.
        assertTrue(new File(CommonUtils.getAttachmentDir()).list((dir, name) -> name.endsWith("_qr-880004.png")).length == 1);
    }

    @Test
    public void listAndRemarkViewersShowTheirText() {
        // No login: these two viewers take all their data from the intent.
        Context app = RuntimeEnvironment.getApplication();
        ArrayList<String> reasons = new ArrayList<>();
        // Thirty reasons are more than fit on screen, so scrolling forces rows to be recycled.
        for (int i = 1; i <= 30; i++) {
            reasons.add("原因" + i);
        }
        ChooseListViewActivity list = start(ChooseListViewActivity.class, ChooseListViewActivity.getIntentToMe(app, reasons, "失败原因"));
        ListView rows = list.findViewById(R.id.listView);
        // Rows reused while scrolling show their own text.
        rows.setSelection(25);
        // Idling the main looper runs the layout pass for the new selection before texts are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Rows are numbered from 1, so index 25 shows number 26 in front of its reason.
        assertTrue(texts(rows).contains("26 . 原因26"));
        // A row tap copies only the reason to the clipboard, without its number prefix.
        rows.performItemClick(null, 25, 0);
        assertEquals("原因26", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());

        RORemarkActivity.startRemarkActivity(list, "备注", "执行内容与需求不符");
        RORemarkActivity remark = start(RORemarkActivity.class, next(list));
        assertTrue(texts(remark.getWindow().getDecorView()).containsAll(List.of("备注", "执行内容与需求不符")));
    }

    public static class Deletions {
        final List<TwoStringEvent> deleted = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent event) {
            if (event instanceof TwoStringEvent) {
                deleted.add((TwoStringEvent) event);
            }
        }
    }
}
