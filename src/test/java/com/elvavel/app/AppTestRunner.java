package com.elvavel.app;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;
import com.elvavel.standin.Backend;
import com.elvavel.standin.device.AndroidKeyStoreStandIn;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test on the real app under Robolectric with what the app needs around it: the device's
 * key store (stand-in) and the HR backend (stand-in, on the address of the app's api_endpoints
 * setting), both started before the app and shared by every test of this JVM. After a test, the
 * screens it left open are closed, as a user leaving the app would, so that answers arriving late
 * reach none of them during the next test (the main looper is shared).
 */
public class AppTestRunner extends RobolectricTestRunner {
    static {
        AndroidKeyStoreStandIn.install();
        Backend.start();
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The stand-ins live outside the Android sandbox, so the app and the test see one of each;
        // so does Gson, which the backend's rows are made of (it needs nothing of Android).
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.elvavel.standin")
                .doNotAcquirePackage("com.google.gson")
                .build();
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return ClosesScreens.class;
    }

    public static class ClosesScreens extends DefaultTestLifecycle {
        /** Each open screen and whether it is resumed, started or only created. */
        private final Map<Activity, String> open = new LinkedHashMap<>();

        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle state) { open.put(a, "created"); }
                @Override public void onActivityStarted(Activity a) { open.put(a, "started"); }
                @Override public void onActivityResumed(Activity a) { open.put(a, "resumed"); }
                @Override public void onActivityPaused(Activity a) { open.put(a, "started"); }
                @Override public void onActivityStopped(Activity a) { open.put(a, "created"); }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle state) { }
                @Override public void onActivityDestroyed(Activity a) { open.remove(a); }
            });
        }

        @Override
        public void afterTest(Method method) {
            Instrumentation lifecycle = new Instrumentation();
            for (Map.Entry<Activity, String> e : new LinkedHashMap<>(open).entrySet()) {
                Activity screen = e.getKey();
                try {
                    if (e.getValue().equals("resumed")) lifecycle.callActivityOnPause(screen);
                    if (!e.getValue().equals("created")) lifecycle.callActivityOnStop(screen);
                    lifecycle.callActivityOnDestroy(screen);
                } catch (RuntimeException ignored) {
                    // closing is best effort: the next test starts on a fresh app either way
                }
            }
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            } catch (RuntimeException ignored) {
                // what the closed screens still had queued belongs to the test that has ended
            }
            super.afterTest(method);
        }
    }
}
