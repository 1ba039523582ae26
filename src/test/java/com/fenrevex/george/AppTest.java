package com.fenrevex.george;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.fenrevex.george.common.event.SwitchConfig;
import com.fenrevex.george.data.http.OKHttpHelper;
import com.fenrevex.george.util.ClickFilter;
import com.fenrevex.george.util.commen.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import appserver.AppServer;

/**
 * Starts the app-server stand-in on a free port for each test and points the app at it: the JVM's
 * proxy setting and the app's own test environment (1).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final List<ActivityController<?>> started = new ArrayList<>();
    protected AppServer server;

    /** Builds and shows an activity; it is destroyed after the test. */
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        started.add(controller);
        return controller.setup().visible().get();
    }

    @Before
    public void startServer() {
        // The user granted what every screen asks for at start (storage, phone state, calls).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        // Each test has a new Application: drop what statics kept from an earlier one.
        try {
            staticField(ToastUtil.class, "toast").set(null, null);
            staticField(EventBus.class, "defaultInstance").set(null, null);
            // Nor an earlier test's taps: ClickFilter would take a first tap for a repeat of them.
            staticField(ClickFilter.class, "lastClickTime").set(null, 0L);
            // FileProvider keeps each authority's roots, which lie under an earlier test's directories.
            ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        server = AppServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        SwitchConfig.setEnvironment(1);
    }

    @After
    public void stopServer() {
        // Activities stay subscribed to the shared EventBus until destroyed: end each test's.
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app itself
            }
        }
        started.clear();
        server.stop();
        OKHttpHelper.getInstance().connectionPool().evictAll();
    }

    private static Field staticField(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Runs the main looper until the condition holds: background tasks post their results there.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
