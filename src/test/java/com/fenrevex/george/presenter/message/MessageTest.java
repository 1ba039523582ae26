/*
 * Robolectric tests for the message center, the message detail and the routing of clicked push
 * notifications. Most tests log in, start a screen through its getIntentToMe factory, wait for its
 * data to load, then check the target and extras of the next intent it starts. The clicked helper
 * feeds a push click to the app through the MiPush SDK's PushMessageHelper.deliver. It then pops
 * the two activity starts recorded on the application and returns the screen started above
 * MainActivity. Push content is JSON with a type in t and a value in v. For type 7, the value is
 * itself escaped JSON.
 */
package com.fenrevex.george.presenter.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.MessageModel;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.account.AccountNewActivity;
import com.fenrevex.george.presenter.order.eo.EODetailActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.DeviceInfo;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageHelper;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import wang.yuchao.android.library.view.pullview.PullListView;

public class MessageTest extends MainhomeTest {

    @Test
    public void messageCenterListsUnreadAndAllMessages() {
        login("george", "george123");
        // The view pager holds two PullListView pages. Page 0 is the unread list and page 1 the
        // full list, which is why the wait below expects 2 and 5 items.
        MessageCenterActivity center = start(MessageCenterActivity.class, MessageCenterActivity.getIntentToMe(APP.getContext()));
        List<PullListView> pages = views(center.findViewById(R.id.vp), PullListView.class);
        ListView unread = pages.get(0).getCenterView(), all = pages.get(1).getCenterView();
        // Both counts are awaited together, so the click below lands on loaded rows and not on an
        // empty adapter.
        waitFor(() -> items(unread, MessageModel.class).size() == 2 && items(all, MessageModel.class).size() == 5);

        clickItem(unread, 0);
        // The row tap must start MessageDetailActivity, carrying the row's extraValue as a string
        // extra.
        Intent detail = next(center);
        assertEquals(MessageDetailActivity.class.getName(), target(detail));
        assertEquals("880012", detail.getStringExtra("extraValue"));
    }

    @Test
    public void messageDetailMarksTheMessagesReadAndOpensTheirOrder() throws Exception {
        login("george", "george123");
        // The arguments "3" and "880012" are the messageType and extraValue that the type 7 push
        // below carries inside its nested JSON.
        MessageDetailActivity detail = start(MessageDetailActivity.class, MessageDetailActivity.getIntentToMe(APP.getContext(), "3", "880012"));
        Button order = detail.findViewById(R.id.btn_checkOrder);
        // The order button only becomes visible once the detail has loaded, so its visibility
        // serves as the load signal.
        waitFor(() -> order.isShown());
        assertEquals("查看订单详情", order.getText().toString());
        assertTrue(texts(detail.findViewById(R.id.lv)).contains("新的预约订单"));
        order.performClick();
        Intent next = next(detail);
        assertEquals(RODetailActivity.class.getName(), target(next));
        assertEquals("880012", next.getStringExtra("orderId"));

        // The same unread query is sent again after the detail opened: of the two unread messages
        // in the center, only m104 remains, so opening the detail marked the other one read.
        String unread = new JSONObject(ApiRequests.getMessageList(false, 1, 10).getResponse()).getJSONArray("info").toString();
        List<MessageModel> left = NullSerializingJsonUtils.fromJsonArray(unread, MessageModel[].class);
        assertEquals(1, left.size());
        assertEquals("m104", left.get(0).messageId);
    }

    @Test
    public void pushClicksOpenMainAndThenTheirScreen() {
        // Type 2 opens the EO detail, 3 the RO detail and 5 the account screen. Type 7 parses v as
        // nested JSON and opens the message detail.
        assertEquals(EODetailActivity.class.getName(), clicked("{\"t\":2,\"v\":\"660012\"}"));
        assertEquals(RODetailActivity.class.getName(), clicked("{\"t\":3,\"v\":\"880012\"}"));
        assertEquals(AccountNewActivity.class.getName(), clicked("{\"t\":5,\"v\":\"a1004\"}"));
        assertEquals(MessageDetailActivity.class.getName(),
                clicked("{\"t\":7,\"v\":\"{\\\"messageType\\\":\\\"3\\\",\\\"extraValue\\\":\\\"880012\\\"}\"}"));
    }

    @Test
    public void anUnknownPushOpensTheMessageCenter() {
        // Type 9 has none of the routes above, so the click falls back to the message center.
        assertEquals(MessageCenterActivity.class.getName(), clicked("{\"t\":9,\"v\":\"\"}"));
    }

    @Test
    public void registrationSetsTheDeviceAlias() {
        MiPushClient.registerPush(APP.getContext(), "app-id", "app-key");
        // Registration is only complete once the device id appears among the client's aliases.
        waitFor(() -> MiPushClient.getAllAlias(APP.getContext()).contains(DeviceInfo.getDeviceId()));
    }

    /** Hands a clicked notification to the app's receiver; returns the screen opened over Main. */
    private static String clicked(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // MESSAGE_CLICKED drives the app's receiver down its notification click path, which starts
        // activities on the application.
        PushMessageHelper.deliver(APP.getContext(), PushMessageHelper.MESSAGE_CLICKED, message);
        Application app = (Application) APP.getContext();
        // Waits without consuming, so both recorded starts are still there to pop below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Robolectric hands back the latest start first: the screen, then Main under it.
        Intent screen = shadowOf(app).getNextStartedActivity();
        // The second pop must be MainActivity, so the routed screen always opens on top of the
        // main screen.
        assertEquals(MainActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, because there is no
        // calling activity's task to join.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return target(screen);
    }
}
