/*
 * Drives the account screens end to end against the server: choosing a platform in the React
 * Native component, filling payment info, capturing and pricing a new account, and editing an
 * existing one with its sub-screens (introduction, fan cities, next price, features, cooperation
 * cases). Before each test the user logs in through the API and the returned user info is saved.
 * Screens are started with the intents their callers built, which are read back through the next
 * and nextForResult helpers. Results are handed back by hand with receiveResult, because
 * Robolectric does not launch started activities. Most steps wait on asynchronous work with
 * waitFor before asserting.
 */
package com.fenrevex.george.presenter.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.facebook.react.ReactRootView;
import com.fenrevex.george.APP;
import com.fenrevex.george.AppTest;
import com.fenrevex.george.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.data.model.AccountNewModel;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.data.model.type.WeiBoType;
import com.fenrevex.george.hybrid.demo.OpenNativeModule;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.presenter.account.commen.AccountNextPriceDialog;
import com.fenrevex.george.presenter.account.commen.AccountSkuItemView;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.util.commen.MenuItemEditTextView;
import com.fenrevex.george.util.commen.MenuItemView2;
import com.fenrevex.george.util.commen.MenuItemView4;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/**
 * Choosing a platform, payment info, adding and editing a media account, against the
 * server stand-in. The user logs in through the API; the screens are started as their callers
 * start them.
 */
public class AccountJobsTest extends AppTest {


    @Before
    public void login() throws Exception {
        String answer = ApiRequests.login("george", "george123").getResponse();
        // The info object of the login answer is parsed into a UserModel and saved, so every
        // screen below runs as george.
        NullSerializingJsonUtils.fromJson(new JSONObject(answer).getJSONObject("info").toString(), UserModel.class).save();
    }

    @Test
    public void thePlatformChosenInReactNativeOpensTheAddScreenAndBackStaysDisabled() {
        // Saves payment info through the API first. The next test skips this step and gets the
        // payment screen before the add screen.
        ApiRequests.updateMcnPayment("2", "", "", "1");
        // React Native is initialised from a throwaway activity before the choose screen starts,
        // because that screen puts a ReactRootView in fl_container and chooseInReactNative needs a
        // current React context.
        ReactNativeHelper.initReactNative(Robolectric.buildActivity(Activity.class).setup().get());
        ChoosePlatformActivity choose = start(ChoosePlatformActivity.class, ChoosePlatformActivity.getIntentToMe(APP.getContext(), true));
        ReactRootView root = (ReactRootView) ((FrameLayout) choose.findViewById(R.id.fl_container)).getChildAt(0);
        assertEquals("ChoosePlatform", root.getJSModuleName());
        assertEquals("/api/app-gateway/common/v1/platformList", root.getAppProperties().getString("url"));

        // Picks platform 9 the way the component's JS would; it reaches the add screen as the
        // weiBoType extra "9".
        chooseInReactNative(9);

        ShadowActivity.IntentForResult add = nextForResult(choose);
        assertEquals(AccountNewActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("9", add.intent.getStringExtra("weiBoType"));
        assertEquals(ChoosePlatformActivity.requestCode, add.requestCode);
        // With true passed to getIntentToMe, a back press leaves the choose screen open.
        choose.onBackPressed();
        assertFalse(choose.isFinishing());
    }

    @Test
    public void paymentInfoIsAskedForFirstAndSavedBeforeTheAddScreen() {
        ReactNativeHelper.initReactNative(Robolectric.buildActivity(Activity.class).setup().get());
        ChoosePlatformActivity choose = start(ChoosePlatformActivity.class, ChoosePlatformActivity.getIntentToMe(APP.getContext(), false));
        // Without saved payment info, the first screen started is the payment one, under
        // requestCodePayment.
        chooseInReactNative(1);
        ShadowActivity.IntentForResult payment = nextForResult(choose);
        assertEquals(ChoosePlatformActivity.requestCodePayment, payment.requestCode);

        PaymentInfoModifyActivity modify = start(PaymentInfoModifyActivity.class, payment.intent);
        ViewGroup options = modify.findViewById(R.id.ptv_paymentInfo).findViewById(R.id.ll_paymentthing);
        options.getChildAt(1).findViewById(R.id.ll_paymentitem_container).performClick(); // 报价（不含税）
        tapHeaderRight(modify); // 完成
        modify.findViewById(R.id.tv_paymentinfo_modify_commit).performClick();
        // The commit goes to the server, so the test waits until the screen finishes before it
        // reads the result code.
        waitFor(modify::isFinishing);
        assertEquals(ChoosePlatformActivity.resultCodePayment, shadowOf(modify).getResultCode());

        // Hands resultCodePayment back to the choose screen by hand; only then does that screen
        // start the add screen for platform 1.
        shadowOf(choose).receiveResult(payment.intent, ChoosePlatformActivity.resultCodePayment, null);
        ShadowActivity.IntentForResult add = nextForResult(choose);
        assertEquals(AccountNewActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals("1", add.intent.getStringExtra("weiBoType"));
        // isShowPopout "0" from checkPaymentInfo shows that the server stored the payment info.
        assertTrue(ApiRequests.checkPaymentInfo("1").getResponse().contains("\"isShowPopout\":\"0\""));
    }

    @Test
    public void aCapturedAccountWithAPriceIsAddedForReview() {
        AccountNewActivity add = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), null, "1", true));
        // Capturing 5501 loads the account's details from the server; capture returns only after
        // the success toast.
        capture(add, "5501");
        setPrice(add, 0, "2000");
        // The header's right button submits the new account, and the screen finishes once the
        // server accepts it.
        tapHeaderRight(add);
        waitFor(add::isFinishing);

        assertEquals("提交成功，待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(ChoosePlatformActivity.resultCode, shadowOf(add).getResultCode());
        // The captured account's name and the under-review text both appear in the listed accounts
        // of type WeiBoTypeSina.
        String list = ApiRequests.queryAccountList(true, WeiBoType.WeiBoTypeSina, 10, 1).getResponse();
        assertTrue(list.contains("\"snsName\":\"山城小记\"") && list.contains("审核中"));
    }

    @Test
    public void anAccountWithoutAnyPriceIsRefusedBeforeAnyRequest() {
        AccountNewActivity add = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), null, "1", true));
        capture(add, "5501");
        tapHeaderRight(add);

        // With no price on any row, the submit is stopped: the toast shows, the screen stays open
        // and the server's list still lacks the account.
        assertEquals("请至少添加一条基础类报价项的价格", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertFalse(ApiRequests.queryAccountList(true, WeiBoType.WeiBoTypeSina, 10, 1).getResponse().contains("山城小记"));
    }

    @Test
    public void aRefusedPriceKeepsTheAddScreenUntilTheSkuPricesAreSaved() {
        AccountNewActivity add = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), null, "1", true));
        capture(add, "5501");
        // The server refuses a price of 2000000, which shows the rl_account_skutips bar instead of
        // finishing the screen.
        setPrice(add, 0, "2000000");
        tapHeaderRight(add);
        waitFor(() -> add.findViewById(R.id.rl_account_skutips).getVisibility() == View.VISIBLE);
        // While that bar is shown, a back press does not close the add screen.
        add.onBackPressed();
        assertFalse(add.isFinishing());

        // The bar's add button starts AccountSkuErrorActivity for a result, and the intent carries
        // the new account's account_id.
        add.findViewById(R.id.rl_account_skutips_add).performClick();
        ShadowActivity.IntentForResult sku = nextForResult(add);
        AccountSkuErrorActivity error = start(AccountSkuErrorActivity.class, sku.intent);
        ((MenuItemEditTextView) ((ViewGroup) error.findViewById(R.id.ll_container_price)).getChildAt(0)).setEditText("3000");
        // Saving the corrected price of 3000 finishes the SKU screen. Its result code is then
        // passed back to the add screen, which finishes with ChoosePlatformActivity.resultCode.
        tapHeaderRight(error);
        waitFor(error::isFinishing);

        shadowOf(add).receiveResult(sku.intent, shadowOf(error).getResultCode(), null);
        assertTrue(add.isFinishing());
        assertEquals(ChoosePlatformActivity.resultCode, shadowOf(add).getResultCode());
        // The account_id from the SKU intent lets the test read the saved costPriceRaw of 3000
        // from the server.
        String accountId = sku.intent.getStringExtra("account_id");
        assertTrue(ApiRequests.getAccountDetail(accountId).getResponse().contains("\"costPriceRaw\":\"3000\""));
    }

    @Test
    public void anEditedIntroductionAndPriceShowWhenTheAccountIsReopened() {
        AccountNewActivity edit = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), "a1003", null, false));
        // Passing the account id a1003 opens an existing account; its SKU rows arrive
        // asynchronously, hence the wait.
        waitFor(() -> skuRow(edit, 0) != null);
        edit.findViewById(R.id.miv2_short_introduce).performClick();
        // The introduction row starts AccountEditTextActivity with a plain start, read through
        // next rather than nextForResult.
        AccountEditTextActivity text = start(AccountEditTextActivity.class, next(edit));
        ((EditText) text.findViewById(R.id.et_input)).setText("健身教练，分享增肌减脂");
        tapHeaderRight(text);
        setPrice(edit, 0, "2500");
        tapHeaderRight(edit);
        waitFor(edit::isFinishing);
        // An edit ends with a plain success toast, unlike the add flow's waiting-for-review one.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A second screen for a1003 reloads from the server, so showing 2500 proves the price was
        // saved. The introduction is checked in the server's detail instead.
        AccountNewActivity again = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), "a1003", null, false));
        waitFor(() -> skuRow(again, 0) != null);
        assertEquals("2500", ((TextView) skuRow(again, 0).findViewById(R.id.tv_price)).getText().toString());
        assertTrue(ApiRequests.getAccountDetail("a1003").getResponse().contains("健身教练，分享增肌减脂"));
    }

    @Test
    public void aFansCityTakenByAnotherSlotIsRefusedAndNotPreselected() {
        AccountNewModel.AudiencePortrait portrait = new AccountNewModel.AudiencePortrait();
        portrait.audienceCityTop1 = "1101"; // 华北 / 北京 / 北京市: wheels 0 0 0
        portrait.audienceCityTop1Name = "北京市";
        portrait.audienceCityTop2 = "3101"; // 华东 / 上海 / 上海市: wheels 1 0 0
        portrait.audienceCityTop2Name = "上海市";
        // The portrait's two cities preset the first two rows of ll_fans_city, and top2 is the
        // second row.
        AccountFansCityActivity cities = start(AccountFansCityActivity.class, AccountFansCityActivity.getIntentToMe(APP.getContext(), portrait));
        MenuItemView4 top2 = (MenuItemView4) ((ViewGroup) cities.findViewById(R.id.ll_fans_city)).getChildAt(1);

        top2.performClick();
        waitFor(() -> wheel(cities, "options1") != null);
        // Moving the first wheel to 0 lines the wheels up on top1's city, 0 0 0.
        wheel(cities, "options1").setCurrentItem(0);
        // The picker is in the window's decor view, not the activity's content view, so its
        // buttons are looked up there.
        cities.getWindow().getDecorView().findViewById(R.id.tv_finish).performClick();
        assertEquals("城市不可重复", ShadowToast.getTextOfLatestToast());
        // The refused pick leaves top2 still showing 上海市.
        assertEquals("上海市", top2.getRightTextString());
        cities.getWindow().getDecorView().findViewById(R.id.tv_cancel).performClick();

        // Reopened after cancelling, the picker starts on top2's own region, index 1, not on the
        // refused 0.
        top2.performClick();
        assertEquals(1, wheel(cities, "options1").getCurrentItem());
    }

    @Test
    public void aNextPriceWithAnEquityGoesToReviewWithTheAccount() {
        AccountNewActivity edit = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), "a1001", null, false));
        waitFor(() -> skuRow(edit, 0) != null);
        // The next-price row starts AccountNextPriceActivity, whose SKU rows load asynchronously.
        edit.findViewById(R.id.miv2_server_next).performClick();
        AccountNextPriceActivity next = start(AccountNextPriceActivity.class, next(edit));
        // Clicks the row again on each try of the wait, until a shown AccountNextPriceDialog is
        // the latest dialog.
        waitFor(() -> {
            skuRow(next, 0).performClick(); // opens once the platform's equities have loaded
            return ShadowDialog.getLatestDialog() instanceof AccountNextPriceDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("3500");
        ((ViewGroup) price.findViewById(R.id.fl)).getChildAt(1).performClick(); // 带话题
        // Confirming puts the chosen label into the row's flow_label_layout, which must then be
        // shown.
        price.findViewById(R.id.btn_sure).performClick();
        ViewGroup labels = skuRow(next, 0).findViewById(R.id.flow_label_layout);
        assertTrue(labels.isShown());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < labels.getChildCount(); i++) {
            shown.add(((TextView) labels.getChildAt(i)).getText().toString());
        }
        assertTrue(shown.contains("带话题"));
        // Sets an expiry time through its dialog's submit button; the header button then finishes
        // the next-price screen.
        next.findViewById(R.id.miv2_account_nextprice_expiredtime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit).performClick();
        tapHeaderRight(next);
        assertTrue(next.isFinishing());

        // Submitting the account sends the next price along with it. The server's detail then
        // holds price 3500, equity id 12 and review status 1.
        tapHeaderRight(edit);
        waitFor(edit::isFinishing);
        String detail = ApiRequests.getAccountDetail("a1001").getResponse();
        assertTrue(detail.contains("\"nextCostPriceRaw\":\"3500\"") && detail.contains("\"equityId\":\"12\""));
        assertTrue(detail.contains("\"reviewStatus\":\"1\""));
    }

    @Test
    public void theOfflineReasonOpensInTheContentScreen() {
        AccountNewActivity edit = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), "a1004", null, false));
        // Waits for the a1004 detail to build the miv2_updown_info_isshelf row; its click opens
        // AccountContentActivity with the reason text.
        waitFor(() -> edit.findViewById(R.id.miv2_updown_info_isshelf) != null);
        edit.findViewById(R.id.miv2_updown_info_isshelf).performClick();
        AccountContentActivity content = start(AccountContentActivity.class, next(edit));
        assertEquals("上下架信息", ((TextView) content.findViewById(R.id.app_header_title)).getText().toString());
        assertTrue(((TextView) content.findViewById(R.id.tv_content)).getText().toString().contains("粉丝截图不清晰"));
    }

    @Test
    public void theGenderPickersConfirmButtonAppliesTheSplit() {
        AccountNewActivity edit = start(AccountNewActivity.class, AccountNewActivity.getIntentToMe(APP.getContext(), "a1003", null, false));
        waitFor(() -> edit.findViewById(R.id.miv2_user_portrait_sex) != null);
        edit.findViewById(R.id.miv2_user_portrait_sex).performClick();
        // Wheel indices 60 and 40 come back as 60% and 40% in the row's text.
        wheel(edit, "options1").setCurrentItem(60);
        wheel(edit, "options2").setCurrentItem(40);
        edit.getWindow().getDecorView().findViewById(R.id.tv_finish).performClick();
        assertEquals("男60% / 女40%", ((MenuItemView2) edit.findViewById(R.id.miv2_user_portrait_sex)).getRightTextString());
    }

    @Test
    public void aCooperationCaseWithoutABrandPartCanBeConfirmed() {
        AccountNewModel model = NullSerializingJsonUtils.fromJson(
                "{\"cooperationInfo\":{\"cooperationCases\":[{\"link\":{\"value\":\"\"},\"content\":{\"value\":\"\"}}]}}", AccountNewModel.class);
        CooperationCaseActivity cases = start(CooperationCaseActivity.class, CooperationCaseActivity.getIntentToMe(APP.getContext(), model.cooperationInfo.cooperationCases));
        View item = ((ViewGroup) cases.findViewById(R.id.ll_container)).getChildAt(0);
        // This case has link and content but no brand part, so the brand field stays hidden.
        assertEquals(View.GONE, item.findViewById(R.id.et_brand).getVisibility());
        ((EditText) item.findViewById(R.id.et_link)).setText("https://weibo.example/p/1");
        ((EditText) item.findViewById(R.id.et_content)).setText("曝光十万");
        // The header button accepts the case without a brand and finishes the screen.
        tapHeaderRight(cases);
        assertTrue(cases.isFinishing());
    }

    @Test
    public void anEmptyReadRatioComesBackEmptyNotAsItsPlaceholder() {
        AccountNewModel model = NullSerializingJsonUtils.fromJson(
                "{\"feature\":[{\"id\":\"trueReadRatio\",\"name\":\"真实阅读比例\",\"style\":\"1\",\"isEdit\":\"1\",\"value\":\"\"}]}", AccountNewModel.class);
        AccountFeatureActivity features = start(AccountFeatureActivity.class, AccountFeatureActivity.getIntentToMe(APP.getContext(), model.feature));
        // Leaving with back finishes the screen and does not write the field's placeholder into
        // the empty value.
        features.onBackPressed();
        assertTrue(features.isFinishing());
        assertEquals("", model.feature.get(0).value); // the list the screen was given, edited in place
    }

    @Test
    public void aPastedLevelOutsideTheIntegerRangeShowsTheHint() {
        AccountNewModel model = NullSerializingJsonUtils.fromJson(
                "{\"feature\":[{\"id\":\"level\",\"name\":\"平台等级\",\"style\":\"1\",\"isEdit\":\"1\",\"value\":\"\"}]}", AccountNewModel.class);
        AccountFeatureActivity features = start(AccountFeatureActivity.class, AccountFeatureActivity.getIntentToMe(APP.getContext(), model.feature));
        MenuItemEditTextView level = (MenuItemEditTextView) ((ViewGroup) features.findViewById(R.id.ll_container)).getChildAt(0);
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so the field is cleared and the
        // level hint toast shows.
        level.getEtInput().setText("12345678901");
        assertEquals("", level.getEtInput().getText().toString());
        assertEquals("请输入正确的平台等级", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** What the "ChoosePlatform" component's JS calls when the user picks a platform. */
    private static void chooseInReactNative(int platformId) {
        // Calls openNativeVC directly through the current React context. That context exists only
        // after ReactNativeHelper.initReactNative has run.
        ReactNativeHelper.getReactInstanceManager().getCurrentReactContext()
                .getNativeModule(OpenNativeModule.class).openNativeVC("ChoosePlatform", platformId);
    }

    /** The next screen the activity started (permission requests are skipped). */
    private static Intent next(Activity activity) {
        // A one-element array carries the intent out of the lambda, which cannot assign a local
        // variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Drains and skips intents without a component; a null result makes the wait try
            // again.
            while (started != null && started.getComponent() == null) {
                started = shadowOf(activity).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        return next[0];
    }

    /** Taps the header's right button once the header's 500 ms repeat filter has passed. */
    private static void tapHeaderRight(Activity activity) {
        // 600 ms leaves a 100 ms margin over the 500 ms filter before the click.
        long after = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > after);
        activity.findViewById(R.id.app_header_tv_right).performClick();
    }

    /** The next screen the activity started for a result (permission requests are skipped). */
    private static ShadowActivity.IntentForResult nextForResult(Activity activity) {
        // Works like next but for activities started for a result, so the request code is kept.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            while (started != null && started.intent.getComponent() == null) {
                started = shadowOf(activity).getNextStartedActivityForResult();
            }
            next[0] = started;
            return started != null;
        });
        return next[0];
    }

    /** Types a value into the first capture field and sends it with the IME's Done action. */
    private static void capture(AccountNewActivity add, String value) {
        // The capture fields are added asynchronously, so the wait needs the container both
        // present and non-empty.
        waitFor(() -> add.findViewById(R.id.rl_et_catch) != null
                && ((ViewGroup) add.findViewById(R.id.rl_et_catch)).getChildCount() > 0);
        EditText field = (EditText) ((ViewGroup) add.findViewById(R.id.rl_et_catch)).getChildAt(0);
        field.setText(value);
        // The Done action sends the value for lookup. Only the success toast ends the wait, so a
        // failed lookup never satisfies it.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "获取信息成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Enters a price through the row's price dialog. */
    private static void setPrice(AccountNewActivity activity, int row, String price) {
        waitFor(() -> skuRow(activity, row) != null);
        skuRow(activity, row).performClick();
        // The row's click shows the price dialog at once, so the latest dialog is that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_price)).setText(price);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Returns null while the list is missing or has no child at row, so it can serve as a waitFor
     * condition.
     */
    private static AccountSkuItemView skuRow(Activity activity, int row) {
        LinearLayout list = activity.findViewById(R.id.ll_account_sku_list);
        return list == null || list.getChildCount() <= row ? null : (AccountSkuItemView) list.getChildAt(row);
    }

    private static WheelView wheel(Activity activity, String name) {
        // The wheel id is looked up by resource name and searched in the decor view, where the
        // picker is attached.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = activity.getWindow().getDecorView().findViewById(id);
        // A missing or hidden wheel gives null, so waiting on this waits until the picker is
        // shown.
        return view instanceof WheelView && view.isShown() ? (WheelView) view : null;
    }
}
