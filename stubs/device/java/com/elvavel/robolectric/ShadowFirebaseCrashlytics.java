// A stand-in for Firebase Crashlytics under Robolectric (a Robolectric shadow); see the class comment.
package com.elvavel.robolectric;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Firebase Crashlytics under Robolectric (a Google service that can't run here: it needs
 * the Firebase project the build plugin would configure). It keeps what the app logs and sends nothing.
 */
@Implements(FirebaseCrashlytics.class)
public class ShadowFirebaseCrashlytics {
    private static FirebaseCrashlytics instance;
    public static final List<String> logged = new ArrayList<>();
    public static boolean collectionEnabled;

    @Implementation
    protected static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = ReflectionHelpers.callConstructor(FirebaseCrashlytics.class,
                    ClassParameter.from(CrashlyticsCore.class, null));
        }
        return instance;
    }

    @Implementation
    protected void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    @Implementation
    protected void log(String message) {
        logged.add(message);
    }
}
