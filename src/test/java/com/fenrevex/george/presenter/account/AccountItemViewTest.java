/*
 * Checks which screen a tapped account row opens for each review status. Each call fills a fresh
 * AccountItemView from a one-account page parsed from JSON, clicks it, and reads the next activity
 * that its bare host activity started. Status 2 opens ChooseListViewActivity, 4 opens
 * AccountNewActivity, and 1 and 99 start nothing.
 */
package com.fenrevex.george.presenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenrevex.george.data.model.QueryAccountListModel;
import com.fenrevex.george.presenter.order.ChooseListViewActivity;
import com.fenrevex.george.util.NullSerializingJsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A tap on an account row of the accounts tab, by the account's review status.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountItemViewTest {

    /**
     * A new host activity per call means getNextStartedActivity sees only what this click started,
     * and it returns null when the click started nothing. The status is spliced into the JSON as a
     * string, so tap("4") gives a row whose statusId is "4".
     */
    private static Intent tap(String statusId) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        QueryAccountListModel.QueryAccountListPageModel page = NullSerializingJsonUtils.fromJson(
                "{\"list\":[{\"accountId\":\"a1\",\"platformId\":\"1\",\"statusId\":\"" + statusId
                        + "\",\"statusReason\":[\"头像不清晰\"]}]}", QueryAccountListModel.QueryAccountListPageModel.class);
        AccountItemView row = new AccountItemView(screen);
        row.updateView(page.list.get(0));
        row.performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aRowOpensWhatItsStatusAllowsAndAnUnknownStatusNothing() {
        assertNull(tap("1"));
        // Status 1 is the only case checked for a toast; the unknown 99 is only checked to start
        // nothing.
        assertEquals("审核中的账号暂不支持查看", ShadowToast.getTextOfLatestToast());
        assertEquals(ChooseListViewActivity.class.getName(), tap("2").getComponent().getClassName());
        assertEquals(AccountNewActivity.class.getName(), tap("4").getComponent().getClassName());
        assertNull(tap("99"));
    }
}
