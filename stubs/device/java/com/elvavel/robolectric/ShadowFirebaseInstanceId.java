// A stand-in for Firebase Instance ID under Robolectric (a Robolectric shadow); see the class comment.
package com.elvavel.robolectric;

import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.platforminfo.UserAgentPublisher;
import java.util.concurrent.Executor;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for Firebase Instance ID, the device's push identity (a Google service that can't run here:
 * it needs the Firebase project the build plugin would configure and Google's servers). The device has
 * one identity, kept by no server here, so deleting it (as the app does when its session ends) has
 * nothing to tell.
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {
    /** The library's own class of the device's metadata (its name in the library's build). */
    private static final String METADATA = "com.google.firebase.iid.zzao";
    private static FirebaseInstanceId instance;

    @Implementation
    protected void __constructor__(FirebaseApp app, @ClassName(METADATA) Object metadata, Executor receiver,
                                   Executor sender, Subscriber subscriber, UserAgentPublisher publisher,
                                   HeartBeatInfo heartBeatInfo, FirebaseInstallationsApi installations) {
    }

    @Implementation
    protected static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            Class<?> metadata = ReflectionHelpers.loadClass(FirebaseInstanceId.class.getClassLoader(), METADATA);
            instance = ReflectionHelpers.callConstructor(FirebaseInstanceId.class,
                    ClassParameter.from(FirebaseApp.class, null), ClassParameter.from(metadata, null),
                    ClassParameter.from(Executor.class, null), ClassParameter.from(Executor.class, null),
                    ClassParameter.from(Subscriber.class, null), ClassParameter.from(UserAgentPublisher.class, null),
                    ClassParameter.from(HeartBeatInfo.class, null), ClassParameter.from(FirebaseInstallationsApi.class, null));
        }
        return instance;
    }

    @Implementation
    protected void deleteInstanceId() {
    }
}
