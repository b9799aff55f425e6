package com.elvavel.app;

import com.elvavel.standin.Backend;
import com.elvavel.standin.device.AndroidKeyStoreStandIn;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs a test on the real app under Robolectric with what the app needs around it: the device's
 * key store (stand-in) and the HR backend (stand-in, on the address of the app's api_endpoints
 * setting), both started before the app and shared by every test of this JVM.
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
}
