// Stand-in for React Native's ReactContext: holds the native modules and the current activity.
// There is no JS engine: calls to JS modules (e.g. RCTDeviceEventEmitter.emit) are kept in a list
// that tests and the host read.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    /** One call from native code to a JS module, e.g. emit("showAlert", map). */
    public static final class JSCall {
        public final Class<?> module;
        public final String method;
        public final List<Object> args;

        JSCall(Class<?> module, String method, Object[] args) {
            this.module = module;
            this.method = method;
            this.args = args == null ? new ArrayList<>() : Arrays.asList(args);
        }
    }

    private final List<JSCall> jsCalls = new ArrayList<>();
    private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object proxy = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            if (method.getName().equals("hashCode")) {
                                return System.identityHashCode(self);
                            }
                            if (method.getName().equals("equals")) {
                                return self == args[0];
                            }
                            return jsInterface.getName();
                        }
                        synchronized (jsCalls) {
                            jsCalls.add(new JSCall(jsInterface, method.getName(), args));
                        }
                        return null;
                    }
                });
        return jsInterface.cast(proxy);
    }

    public List<JSCall> getJSCalls() {
        synchronized (jsCalls) {
            return new ArrayList<>(jsCalls);
        }
    }

    public void registerNativeModules(Collection<NativeModule> modules) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getClass(), module);
        }
    }

    public <T extends NativeModule> T getNativeModule(Class<T> type) {
        return type.cast(nativeModules.get(type));
    }

    public Collection<NativeModule> getNativeModules() {
        return new ArrayList<>(nativeModules.values());
    }

    public void onHostResume(Activity activity) {
        // This only keeps a weak reference to the activity, while React Native's onHostResume also
        // marks the context resumed and notifies its lifecycle event listeners.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        // React Native's onHostDestroy also notifies lifecycle event listeners, but here the
        // activity is only dropped.
        currentActivity = null;
    }

    public boolean hasCurrentActivity() {
        return getCurrentActivity() != null;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }
}
