/*
 * Hosts the React Native component "ChoosePlatform" for picking a platform and routes the screens
 * that follow. onCreate passes the platform-list URL and the common request params as initial
 * props. A TextEvent received through EventBus starts a payment-info check, and its callback
 * stores the chosen Weibo type. onActivityResult then either closes this screen or opens
 * AccountNewActivity with that stored type. The React host is paused, resumed and destroyed along
 * with the activity, and when opened with fromMain, back is ignored and the header button logs
 * out.
 */
package com.fenrevex.george.presenter.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.netease.nim.uikit.R;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.util.NullSerializingJsonUtils;
import com.fenrevex.george.common.event.AccountSync;
import com.fenrevex.george.common.event.TextEvent;
import com.fenrevex.george.data.http.AsyncTaskHttp;
import com.fenrevex.george.data.http.HttpResponse;
import com.fenrevex.george.data.model.AccountPlatformModel;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.presenter.BaseHeaderActivity;
import com.fenrevex.george.presenter.account.commen.ChoosePlatFormAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChoosePlatformActivity extends BaseHeaderActivity implements DefaultHardwareBackBtnHandler {


    /**
     * Read from the intent in onCreate; it decides the header layout and whether the back key does
     * anything.
     */
    private boolean fromMain;
    private GridView gv_choose_platform;
    /**
     * Used in onActivityResult, where parameters with the same names hide these fields, which is
     * why that code accesses them through the class name.
     */
    public static int requestCode = 1198;
    public static int resultCode = 1198;

    /**
     * Result pair for the payment step; when both match, AccountNewActivity is opened with
     * selectWeiboTypeFromPayment.
     */
    public static int requestCodePayment = 2198;
    public static int resultCodePayment = 2198;


    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Written by the adapter callbacks and read when the payment result arrives, so it must be set
     * before that result comes back.
     */
    private String selectWeiboTypeFromPayment;

    public static Intent getIntentToMe(Context context, boolean fromMain) {
        Intent intent = new Intent();
        intent.putExtra("fromMain", fromMain);
        intent.setClass(context, ChoosePlatformActivity.class);
        return intent;
    }

    /**
     * 选择平台界面
     */
    private void initView() {
        gv_choose_platform.setNumColumns(3);
        new AsyncTaskHttp(this) {
            List<AccountPlatformModel> accountPlatformModel;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog();
            }

            @Override
            protected HttpResponse onRequestInBackground() {
                return ApiRequests.getPlatformList();
            }

            @Override
            protected void onParseJsonInBackground(String result) {
                accountPlatformModel = NullSerializingJsonUtils.fromJsonArray(result, AccountPlatformModel[].class);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                cancelProgressDialog();
            }

            @Override
            protected void onApiSuccessUI() {

                ChoosePlatFormAdapter choosePlatFormAdapter = new ChoosePlatFormAdapter(ChoosePlatformActivity.this, accountPlatformModel, imgType -> {
                    selectWeiboTypeFromPayment = imgType;
                });
                gv_choose_platform.setAdapter(choosePlatFormAdapter);
            }


        }.execute();
    }

    /**
     * Called by the React host when JavaScript does not handle back; it goes straight to the
     * default behaviour and skips the fromMain check in onBackPressed.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: a 1198/1198 result closes this screen. A 2198/2198 result starts
        // AccountNewActivity with request code 1198, so its later 1198 result closes this screen
        // too.
        if (requestCode == ChoosePlatformActivity.requestCode && resultCode == ChoosePlatformActivity.resultCode) {
            finish();
        } else if (requestCode == requestCodePayment && resultCode == resultCodePayment) {
            startActivityForResult(AccountNewActivity.getIntentToMe(this, null, selectWeiboTypeFromPayment, true), ChoosePlatformActivity.requestCode);
        }
    }


    @Override
    public void onBackPressed() {
        // When opened from main, back does nothing and the user leaves through the header's logout
        // button.
        if (!fromMain) { // 非退出，不然退出前还调用原来的
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_platform);



        Intent intent = getIntent();
        if (intent != null) {
            fromMain = intent.getBooleanExtra("fromMain", false);
        }

        if (fromMain) {
            setHeaderView("选择平台", false, true);
            setHeaderViewRightText("退出");
        } else {
            setHeaderView("选择平台", true, false);
        }
        FrameLayout flContainer = (FrameLayout) findViewById(R.id.fl_container);
        // React props must be a Bundle. The common params are copied entry by entry into a
        // WritableMap, nested under "params" next to the URL, and converted with
        // Arguments.toBundle.
        WritableMap params = Arguments.createMap();
        Map<String, String> commonParams = ApiRequests.getCommonParams();
        Set<Map.Entry<String, String>> entries = commonParams.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            params.putString(next.getKey(), next.getValue());
        }

        WritableMap writableNativeMap = Arguments.createMap();
        writableNativeMap.putString("url", "/api/app-gateway/common/v1/platformList");//平台列表
        writableNativeMap.putMap("params", params);

        Bundle bundle = Arguments.toBundle(writableNativeMap);

        mReactInstanceManager = ReactNativeHelper.getReactInstanceManager();
        mReactRootView = new ReactRootView(this);
        flContainer.addView(mReactRootView);
        // The module name must match the component registered on the JavaScript side, and the
        // bundle becomes its initial props.
        mReactRootView.startReactApplication(mReactInstanceManager, "ChoosePlatform", bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.destroy();

            if (mReactRootView != null) {
                mReactInstanceManager.detachRootView(mReactRootView);
            }


        }
    }


    @Override
    protected void onHeaderViewRightClick() {
        logoutToLogin();
    }

    /**
     * Each event builds a new adapter with no data just to run requestisExistPaymentInfo for the
     * event's text. Its callback records the chosen type for onActivityResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onItemClick(TextEvent textEvent) {
        ChoosePlatFormAdapter choosePlatFormAdapter = new ChoosePlatFormAdapter(ChoosePlatformActivity.this, null, new ChoosePlatFormAdapter.OnSelectPlatFormListener() {
            @Override
            public void getWeiBoType(String imgType) {
                selectWeiboTypeFromPayment = imgType;
            }
        });

        choosePlatFormAdapter.requestisExistPaymentInfo(this, textEvent.text);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the React host follows this activity's lifecycle.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the React host resumes.
        AccountSync.loadPaymentInfo();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this, this);
        }
    }
}
