/*
 * Logs in and starts MainActivity, which leaves a ReactInstanceManager in ReactNativeHelper. Each
 * test then gets OpenNativeModule from that manager's React context and calls its methods as the
 * JS bundle would. The tests check the started intents, toasts, callback arguments and EventBus
 * posts. They also check that an expired-session error sent from a background thread clears the
 * token and returns to the login screen. The first test instead reaches the module through
 * DemoPackage after opening the React Native page.
 */
package com.fenrevex.george.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NativeActivity;
import android.os.Handler;
import android.os.HandlerThread;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.fenrevex.george.APP;
import com.fenrevex.george.MainhomeTest;
import com.fenrevex.george.api.ApiRequests;
import com.fenrevex.george.common.event.TextEvent;
import com.fenrevex.george.data.model.UserModel;
import com.fenrevex.george.hybrid.demo.DemoPackage;
import com.fenrevex.george.hybrid.demo.OpenNativeModule;
import com.fenrevex.george.hybrid.demo.ReactNativeHelper;
import com.fenrevex.george.hybrid.demo.pages.RNAccountDetailActivity;
import com.fenrevex.george.presenter.MainActivity;
import com.fenrevex.george.presenter.income.WithdrawActivity;
import com.fenrevex.george.presenter.login.LoginActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** OpenNativeModule's methods, called as the JS side of the bundle would call them. */
public class ReactNativeBridgeTest extends MainhomeTest {

    /**
     * Cast to Application so that shadowOf(app) can read intents started from the application
     * context.
     */
    private final Application app = (Application) APP.getContext();

    @Test
    public void mainBuildsTheManagerWhoseModuleKnowsTheApiHost() {
        start(MainActivity.class, login("george", "george123"));
        ReactInstanceManager manager = ReactNativeHelper.getReactInstanceManager();
        assertTrue(manager.getPackages().contains(DemoPackage.getInstance()));
        assertEquals("index.android.bundle", manager.getJSBundleAssetName());

        // Opening this page puts a ReactRootView in its window, found below as the first view of
        // that type.
        RNAccountDetailActivity page = start(RNAccountDetailActivity.class, new android.content.Intent(app, RNAccountDetailActivity.class));
        ReactRootView root = views(page.getWindow().getDecorView(), ReactRootView.class).get(0);
        assertEquals("AccountDetail", root.getJSModuleName());
        OpenNativeModule module = DemoPackage.getInstance().getReactContext().getNativeModule(OpenNativeModule.class);
        assertEquals("OpenNativeModule", module.getName());
        // The module exports the current API host as its BASE_URL constant.
        assertEquals(ApiRequests.getHostUrl(), module.getConstants().get("BASE_URL"));
    }

    @Test
    public void moduleMethodsOpenPagesToastCallBackAndPostEvents() {
        start(MainActivity.class, login("george", "george123"));
        OpenNativeModule module = module();
        module.openAccountDetailPage();
        // The intent is taken from the application's queue, not from an activity's.
        assertEquals(RNAccountDetailActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
        module.showToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        List<Object> answers = new ArrayList<>();
        // The callback receives the module's reply arguments, and only the first one is kept.
        module.call(args -> answers.add(args[0]));
        assertEquals("来自 Android 的响应数据", answers.get(0));

        Texts texts = new Texts();
        // Registered only around the call so that posts from elsewhere are not collected; default
        // @Subscribe delivery runs on the posting thread, so the event is already in the list when
        // the call returns.
        EventBus.getDefault().register(texts);
        module.openNativeVC("ChoosePlatform", 3);
        EventBus.getDefault().unregister(texts);
        // The number 3 passed to the module arrives in the event as the text "3".
        assertEquals("3", texts.got.get(0));
    }

    @Test
    public void startNativePageStartsTheDeclaredNativeActivity() {
        start(MainActivity.class, login("george", "george123"));
        // With this check on, starting an activity the manifest does not declare throws, so the
        // assertion below also proves the declaration exists.
        shadowOf(app).checkActivities(true); // as on a device: an undeclared activity throws
        module().startNativePage();
        assertEquals(NativeActivity.class.getName(), target(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void finishWithdrawClosesTheWithdrawPage() {
        start(MainActivity.class, login("george", "george123"));
        WithdrawActivity withdraw = start(WithdrawActivity.class, WithdrawActivity.getIntentToMe(app, 1));
        DemoPackage.getInstance().getReactContext().getNativeModule(OpenNativeModule.class).finishWithdraw();
        // Finishing may come through the main looper, so the test waits for it instead of
        // asserting at once.
        waitFor(withdraw::isFinishing);
    }

    @Test
    public void anExpiredSessionFromJsLogsOut() {
        MainActivity main = start(MainActivity.class, login("george", "george123"));
        OpenNativeModule module = module();
        // The bridge calls module methods on a thread of its own, not the main thread.
        HandlerThread bridge = new HandlerThread("native modules");
        bridge.start();
        // The call runs on the bridge thread, while waitFor keeps idling the main looper so any
        // work posted there from that thread can run.
        new Handler(bridge.getLooper()).post(() -> module.requestErrorFromRN("{\"errorCode\":5,\"errorMsg\":\"登录已过期，请重新登录\"}"));
        waitFor(main::isFinishing);
        // quitSafely lets messages already queued on the bridge thread finish before it stops.
        bridge.quitSafely();
        // Logging out leaves the stored token as an empty string.
        assertEquals("", UserModel.get().token);
        assertEquals(LoginActivity.class.getName(), target(next(main)));
    }

    /** Keeps the TextEvents posted while registered. */
    public static class Texts {
        /**
         * Filled in the order events arrive while registered.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(TextEvent event) {
            got.add(event.text);
        }
    }

    /** The module as the engine builds it from the packages of the manager MainActivity made. */
    private static OpenNativeModule module() {
        ReactInstanceManager manager = ReactNativeHelper.getReactInstanceManager();
        // The context is read right after the call that creates it, and the test relies on it
        // being set by then.
        manager.createReactContextInBackground();
        ReactContext context = manager.getCurrentReactContext();
        return context.getNativeModule(OpenNativeModule.class);
    }
}
