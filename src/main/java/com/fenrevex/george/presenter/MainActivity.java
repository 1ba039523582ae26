/*
 * Runs the app's main screen: a three-page pager picked through three bottom tab layouts, with
 * setCurrentPosition keeping each tab's icon and text colour in step with the page. onCreate sets
 * up React Native and then takes one of two paths. If the stored IM account or token is empty, it
 * hands off to clearUserInfo. Otherwise it builds the views, registers the IM online-status
 * observer and starts two requests: an account-existence check that holds the screen behind a
 * progress dialog or a retry dialog, and a promo-popup check. EventBus subscriber methods handle
 * IM-related events posted elsewhere, either by opening screens through the event's own context or
 * by running HTTP calls whose results are posted back or handed to a message loader. A
 * password-error online status starts a server logout, and a NoDataEvent or a logout intent
 * replaces this screen with the login screen.
 */
package com.fenrevex.george.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.react.ReactInstanceManager;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.ContactSelectServerModel;
import com.netease.nim.uikit.business.session.module.ContactSelectServerRequest;
import com.netease.nim.uikit.business.session.module.ContactSelectServerResponse;
import com.netease.nim.uikit.business.session.module.ImMessageHistroyRequest;
import com.netease.nim.uikit.business.session.module.ImMessageHistroyResponse;
import com.netease.nim.uikit.business.session.module.ImMessageServerModel;
import com.netease.nim.uikit.business.session.module.ImToMainModel;
import com.netease.nim.uikit.business.session.module.ImToSearchMessageModel;
import com.netease.nim.uikit.business.session.module.ImageUrlModel;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.umeng.analytics.MobclickAgent;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.BaseEvent;
import com.fenrevex.george.common.event.NoContentEvent;
import com.fenrevex.george.common.event.NoDataEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AttachmentModel;
import com.fenrevex.george.data.model.CheckPopupModel;
import com.fenrevex.george.data.model.HasAddAccountModel;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.im.ImDestroyModel;
import com.fenrevex.george.im.MessageMainActivity;
import com.fenrevex.george.im.Preferences;
import com.fenrevex.george.im.SearchImMessageActivity;
import com.fenrevex.george.presenter.account.ChoosePlatformActivity;
import com.fenrevex.george.presenter.home.MainCenterFragment;
import com.fenrevex.george.presenter.home.MainHomeFragment;
import com.fenrevex.george.presenter.home.MainRightFragment;
import com.fenrevex.george.presenter.login.LoginActivity;
import com.fenrevex.george.presenter.order.ImageViewActivity;
import com.fenrevex.george.presenter.order.ro.RODetailActivity;
import com.fenrevex.george.util.commen.NoScrollViewPager;
import com.fenrevex.george.util.commen.PromoDialog;
import com.fenrevex.george.util.commen.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import wang.yuchao.android.library.view.dialog.custom.NormalDialog;

public class MainActivity extends BaseActivity {
    /**
     * Assigned only in initView, like the tab views below, so all of them stay null when onCreate
     * takes the clearUserInfo path. The listeners that use them are attached only in initView.
     */
    private NoScrollViewPager activity_main_view_pager;
    private MainPagerAdapter pagerAdapter;
    /**
     * Set by the adapter's getItem when page 0 or 1 is built. mainCenterFragment stays null until
     * page 1 exists, and onEvent(NoContentEvent) checks for that before refreshing it.
     */
    private MainHomeFragment mainHomeFragment;
    private MainCenterFragment mainCenterFragment;
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_center;
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    /**
     * Set at the top of onCreate and cleared in onDestroy. Because it is static, every instance
     * shares this one flag.
     */
    public static boolean isMainStart;
    /**
     * Holds the latest retry dialog. showRequestErrorDialog cancels the previous one before
     * replacing it.
     */
    NormalDialog errorDialog;
    /**
     * Written by the background JSON parse in requestHasAddAcount and read by its success
     * callback. It is a field so that both callbacks can reach it.
     */
    private HasAddAccountModel hasAddAcountModel;
    private ReactInstanceManager mReactInstanceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before the session check, so the flag is true even when the views are never built.
        isMainStart = true;
        setStatusBar();

        // React Native is set up before the branch below, so the instance manager used by the
        // menu-key dialog exists on either path.
        ReactNativeHelper.initReactNative(this);
        mReactInstanceManager = ReactNativeHelper.getReactInstanceManager();

        String account = Preferences.getUserAccount();
        String imToken = Preferences.getUserToken();
        // Both values must be non-empty. TextUtils.isEmpty treats null and "" the same way, so
        // either one missing skips initView entirely.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(imToken)) {
            clearUserInfo();
        } else {
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isMainStart = false;
        // Passing false removes the same observer instance that initView registered with true.
        authServiceObserver(false);
    }

    @Override
    public void onEvent(BaseEvent result) {
        // The base handling runs first. The NoDataEvent check below only adds the login redirect.
        super.onEvent(result);
        // NoDataEvent replaces this screen with the login screen, once: every open screen that
        // clears the session posts one, and a closing main screen ignores the later ones.
        if (result instanceof NoDataEvent && !isFinishing()) {
            startActivity(LoginActivity.getIntentToMe(this));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the menu key so default handling never sees it. Every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openDevDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each bottom layout gets the same click listener, which only changes the pager page. Icon and
     * colour changes arrive through onPageSelected. The order matters: the pager and tab views
     * must exist before setCurrentPosition, the IM-notification branch and the observer use them.
     */
    private void initView() {
        activity_main_view_pager = findViewById(R.id.activity_main_view_pager);

        LinearLayout layout_left = findViewById(R.id.ll_left);
        iv_left = findViewById(R.id.iv_left);
        tv_left = findViewById(R.id.tv_left);
        layout_left.setOnClickListener(onClickListener);

        LinearLayout layout_center = findViewById(R.id.ll_center);
        iv_center = findViewById(R.id.iv_center);
        tv_center = findViewById(R.id.tv_center);
        layout_center.setOnClickListener(onClickListener);

        LinearLayout layout_right = findViewById(R.id.ll_right);
        iv_right = findViewById(R.id.iv_right);
        tv_right = findViewById(R.id.tv_right);
        layout_right.setOnClickListener(onClickListener);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        activity_main_view_pager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

        // With three pages, a limit of 3 keeps both other pages alive from any position. All three
        // fragments are therefore built on first layout, which sets both fragment fields.
        activity_main_view_pager.setOffscreenPageLimit(3);
        activity_main_view_pager.addOnPageChangeListener(new MainOnPageChangeListener());
        // On a fresh pager, page 0 is already current, so setCurrentItem(0) fires no
        // onPageSelected. That is why the tab styling is applied directly on the next line.
        activity_main_view_pager.setCurrentItem(0);
        setCurrentPosition(0);
        Intent intent = getIntent();
        if (intent != null) {
            // A launch from an IM notification switches to page 2 (styled through onPageSelected)
            // and opens the message screen on top of it.
            if (intent.getBooleanExtra("fromImNotification", false)) {
                activity_main_view_pager.setCurrentItem(2);
                startActivity(MessageMainActivity.getIntentToMe(this));
            }
        }
        authServiceObserver(true);

        // Both requests start back to back. Only the account check shows a progress dialog that
        // cannot be cancelled.
        requestHasAddAcount();
        checkPopup();
    }

    private void openDevDialog() {
        // The menu key brings up the React Native developer menu
        mReactInstanceManager.showDevOptionsDialog();
    }

    /**
     * Everything happens in onPostExecute; the parse and success hooks are empty. After any HTTP
     * failure, user info is cleared. After HTTP success, it is also cleared unless the server
     * response is flagged as login timeout, update needed or token expired, in which case the
     * method returns without clearing.
     */
    private void requestLogout() {
        new AsyncTaskHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                MainActivity.this.showProgressDialog();
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
            }

            @Override
            protected void onApiSuccessUI() {
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.logout();
            }

            @Override
            protected void onPostExecute(Void result) {
                // Closes the dialog opened in onPreExecute before the base post-processing runs.
                MainActivity.this.cancelProgressDialog();
                super.onPostExecute(result);
                // The analytics event is logged on every completion, whether the logout succeeded
                // or not.
                MobclickAgent.onEvent(MainActivity.this, "um_success_logout");
                if (httpResponse != null && httpResponse.isSuccess()) {
                    if (serverResponse != null) {
                        if (serverResponse.isLoginTimeOut() || serverResponse.isNeedUpdate() || serverResponse.isTokenExpired()) {
                            return;
                        }
                    }
                    clearUserInfo();
                } else {
                    clearUserInfo();
                }
            }
        }.execute();
    }

    // One instance, so that the unregister in onDestroy removes the observer registered in initView.
    private final Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            // Compares the int values of the two statuses. Only a password error starts a logout;
            // every other status is ignored.
            if (statusCode.getValue() == StatusCode.PWD_ERROR.getValue()) {
                requestLogout();
            }
        }
    };

    private void authServiceObserver(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }

    /**
     * Exactly one tab gets its selected icon and blue text, and the other two get normal icons and
     * grey text. For example, position 1 selects the centre tab and greys the left and right ones.
     * Positions outside 0 to 2 change nothing.
     */
    private void setCurrentPosition(int position) {
        Resources resources = getResources();
        switch (position) {
            case 0:
                iv_left.setImageResource(R.mipmap.main_tab_order_selected);
                tv_left.setTextColor(resources.getColor(R.color.text_blue));
                iv_center.setImageResource(R.mipmap.main_tab_account_normal);
                tv_center.setTextColor(resources.getColor(R.color.text_grey));
                iv_right.setImageResource(R.mipmap.main_tab_personal_normal);
                tv_right.setTextColor(resources.getColor(R.color.text_grey));
                break;
            case 1:
                iv_left.setImageResource(R.mipmap.main_tab_order_normal);
                tv_left.setTextColor(resources.getColor(R.color.text_grey));
                iv_center.setImageResource(R.mipmap.main_tab_account_selected);
                tv_center.setTextColor(resources.getColor(R.color.text_blue));
                iv_right.setImageResource(R.mipmap.main_tab_personal_normal);
                tv_right.setTextColor(resources.getColor(R.color.text_grey));
                break;
            case 2:
                iv_left.setImageResource(R.mipmap.main_tab_order_normal);
                tv_left.setTextColor(resources.getColor(R.color.text_grey));
                iv_center.setImageResource(R.mipmap.main_tab_account_normal);
                tv_center.setTextColor(resources.getColor(R.color.text_grey));
                iv_right.setImageResource(R.mipmap.main_tab_personal_selected);
                tv_right.setTextColor(resources.getColor(R.color.text_blue));
                break;
        }
    }

    /**
     * Page 0 is the home fragment, 1 the centre fragment and 2 the right fragment. Because
     * getCount is fixed at 3, getItem is only asked for positions 0 to 2.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                mainHomeFragment = MainHomeFragment.newInstance();
                return mainHomeFragment;
            } else if (position == 1) {
                mainCenterFragment = MainCenterFragment.newInstance();
                return mainCenterFragment;
            } else if (position == 2) {
                return MainRightFragment.newInstance();
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Only onPageSelected does any work. It restyles the tabs for both tab taps and programmatic
     * setCurrentItem calls.
     */
    private class MainOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            setCurrentPosition(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Tab taps only move the pager to 0, 1 or 2. Tapping the tab that is already current selects
     * no new page, and its styling is already right.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click is dropped whenever ClickFilter.isDoubleClick reports true.
            if (ClickFilter.isDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.ll_left:
                    activity_main_view_pager.setCurrentItem(0);
                    break;
                case R.id.ll_center:
                    activity_main_view_pager.setCurrentItem(1);
                    break;
                case R.id.ll_right:
                    activity_main_view_pager.setCurrentItem(2);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Only a second press in quick succession leaves the app
        if (ClickFilter.isDoubleClick()) {
            super.onBackPressed();
            quitApp();
        } else {
            // Any press that does not pass the ClickFilter check only shows this toast and leaves
            // the screen open.
            ToastUtil.show("连续点击返回即可退出");
        }
    }

    /**
     * NEW_TASK lets a non-Activity context start this screen. CLEAR_TOP finishes any screens
     * stacked above an existing instance.
     */
    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP hands this intent to a running instance through
     * onNewIntent. The isLogout extra there sends the user to the login screen.
     */
    public static Intent getIntentToMeToLogout(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isLogout", true);
        return intent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("isLogout", false)) {
            startActivity(LoginActivity.getIntentToMe(this));
            finish();
        }
    }

    /**
     * Sets no flags and adds only the fromImNotification extra, which initView reads to open page
     * 2 and the message screen.
     */
    public static Intent getIntentToMe(Context context, boolean fromImNotify) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("fromImNotification", fromImNotify);
        return intent;
    }

    /**
     * The event must carry a context and a non-empty orderId, or nothing happens. The intent is
     * built with this activity but started from the event's context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImToMainModel imToMainModel) {
        if (imToMainModel != null) {
            if (imToMainModel.context != null) {
                if (!TextUtils.isEmpty(imToMainModel.orderId)) {
                    imToMainModel.context.startActivity(RODetailActivity.getIntentToMeById(this, imToMainModel.orderId));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImToSearchMessageModel imToSearchMessageModel) {
        if (imToSearchMessageModel != null) {
            if (imToSearchMessageModel.context != null) {
                if (!TextUtils.isEmpty(imToSearchMessageModel.orderId)) {
                    imToSearchMessageModel.context.startActivity(SearchImMessageActivity.getIntentToMe(imToSearchMessageModel.context, imToSearchMessageModel.orderId, imToSearchMessageModel.tid, imToSearchMessageModel.isDismiss, imToSearchMessageModel.histroyName));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ImageUrlModel event) {
        if (event != null) {
            if (event.context != null) {
                if (!TextUtils.isEmpty(event.url)) {
                    AttachmentModel attachmentModel = new AttachmentModel();
                    attachmentModel.url = event.url;
                    attachmentModel.name = event.title;
                    attachmentModel.extension = event.extension;
                    event.context.startActivity(ImageViewActivity.getIntentToMe(event.context, attachmentModel, event.title));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImDestroyModel imDestroyModel) {
        if (imDestroyModel != null) {
            startActivity(MessageMainActivity.getIntentToMe(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final ContactSelectServerRequest event) {
        new AsyncTaskHttp(this) {
            List<ContactSelectServerModel> dataList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onApiSuccessUI() {
                ContactSelectServerResponse contactSelectServerResponse = new ContactSelectServerResponse();
                contactSelectServerResponse.dataList = dataList;
                EventBus.getDefault().post(contactSelectServerResponse);
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                // Runs in the background step, and its result is read in onApiSuccessUI. The list
                // field belongs to this anonymous task, so concurrent requests do not share it.
                dataList = NullSerializingJsonUtils.fromJsonArray(resultJson, ContactSelectServerModel[].class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getAudioMembers(event.orderId);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoContentEvent noContentEvent) {
        if (noContentEvent != null) {
            if (mainCenterFragment != null) {
                mainCenterFragment.refreshCurrent();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImMessageHistroyRequest imMessageHistroyRequest) {
        if (imMessageHistroyRequest != null) {
            if (imMessageHistroyRequest.context != null) {
                if (!TextUtils.isEmpty(imMessageHistroyRequest.orderId)) {
                    getImMessageHistroy(imMessageHistroyRequest.messageLoader, imMessageHistroyRequest.context, imMessageHistroyRequest.id, imMessageHistroyRequest.messageId, imMessageHistroyRequest.orderId, imMessageHistroyRequest.queryDirection);
                }
            }
        }
    }

    /**
     * The context is cast to Activity, so it must be an Activity or the cast throws. The parsed
     * history reaches the message loader only through the success callback.
     */
    public void getImMessageHistroy(final MessageListPanelEx.MessageLoader messageLoader, final Context context, final String id, final String messageId, final String orderId, final String queryDirection) {
        new AsyncTaskHttp((Activity) context) {
            List<ImMessageServerModel> histroyDataList;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onApiSuccessUI() {
                ImMessageHistroyResponse imMessageHistroyResponse = new ImMessageHistroyResponse();
                imMessageHistroyResponse.dataList = histroyDataList;
                messageLoader.setHistroyResponse(imMessageHistroyResponse);
            }

            @Override
            protected void onApiFailedUI(int resultCode, String resultMessage) {
                super.onApiFailedUI(resultCode, resultMessage);
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                histroyDataList = NullSerializingJsonUtils.fromJsonArray(resultJson, ImMessageServerModel[].class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getTeamMessageList(id, messageId, orderId, queryDirection);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }

    /**
     * Blocks the screen with a progress dialog that cannot be cancelled. On success, if isExist is
     * non-empty, the dialog closes, and when the account does not exist ChoosePlatformActivity
     * also opens with true. A missing model or empty isExist, an API failure, a parse error or an
     * HTTP error each show the retry dialog instead.
     */
    private void requestHasAddAcount() {
        new AsyncTaskHttp(this) {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Clears any earlier retry dialog, so pressing retry does not leave the old dialog
                // up under the new progress dialog.
                cancelRequestErrorDialog();
                MainActivity.this.showProgressDialogCanNotBeCanceled();
            }

            @Override
            protected void onApiSuccessUI() {
                if (hasAddAcountModel != null && !TextUtils.isEmpty(hasAddAcountModel.isExist)) {
                    if (hasAddAcountModel.accounntIsExist()) {
                        MainActivity.this.cancelProgressDialog();
                    } else {
                        MainActivity.this.cancelProgressDialog();
                        startActivity(ChoosePlatformActivity.getIntentToMe(MainActivity.this, true));
                    }
                } else {
                    showRequestErrorDialog();
                }
            }

            @Override
            protected void onApiFailedUI(int resultCode, String resultMessage) {
                super.onApiFailedUI(resultCode, resultMessage);
                showRequestErrorDialog();
            }

            @Override
            protected void onApiParseJsonErrorUI() {
                super.onApiParseJsonErrorUI();
                showRequestErrorDialog();
            }

            @Override
            protected void onHttpRequestError(int httpCode, String httpMsg) {
                super.onHttpRequestError(httpCode, httpMsg);
                showRequestErrorDialog();
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                hasAddAcountModel = NullSerializingJsonUtils.fromJson(resultJson, HasAddAccountModel.class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.checkAccountExist();
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }


    /**
     * Asks the popup endpoint with argument 1. It shows a PromoDialog with the returned text only
     * when is_pop_up equals "1"; TextUtils.equals also copes with null. This code ignores every
     * other outcome.
     */
    private void checkPopup() {
        new AsyncTaskHttp(this) {
            private CheckPopupModel checkPopupModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected void onApiSuccessUI() {
                if (checkPopupModel != null) {
                    if (TextUtils.equals(checkPopupModel.is_pop_up, "1")) {
                        PromoDialog promoDialog = new PromoDialog(MainActivity.this, checkPopupModel.text);
                        promoDialog.show();
                    }
                }
            }

            @Override
            protected void onParseJsonInBackground(String resultJson) {
                checkPopupModel = NullSerializingJsonUtils.fromJson(resultJson, CheckPopupModel.class);
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPopup(1);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
            }
        }.execute();
    }


    /**
     * Back presses and outside touches cannot close this dialog, so its only action is the centre
     * retry button. That button reruns requestHasAddAcount, whose onPreExecute cancels this
     * dialog.
     */
    private void showRequestErrorDialog() {
        cancelRequestErrorDialog();
        errorDialog = new NormalDialog(MainActivity.this).setTitleText("提示").setContentText("请求失败，请重试！").setButtonCenter("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestHasAddAcount();
            }
        });
        // Centres the content text horizontally within the dialog.
        errorDialog.getContentView().setGravity(Gravity.CENTER_HORIZONTAL);
        errorDialog.setCanBeCanceled(false);
        errorDialog.setCanBeCanceledTouchOutSide(false);
        errorDialog.show();
    }

    /**
     * Tolerates no dialog having been shown yet. The field keeps its reference after the dialog is
     * cancelled.
     */
    private void cancelRequestErrorDialog() {
        if (errorDialog != null) {
            errorDialog.cancel();
        }
    }
}
