/*
 * Static setters that assign five dependencies to a WelcomeAboardActivity, each method writing a
 * single distinct field. Because no setter reads any state, the calls are independent and can run
 * in any order.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.shortcut.ShortcutHelper;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class WelcomeAboardInjector {
    public static void injectResultHandler(WelcomeAboardActivity instance,
                                           PreferenceStore<Object> customPreference) {
        instance.customPreference=customPreference;
    }

    public static void injectCredentials(WelcomeAboardActivity instance, BaseUrlProvider mImageLoader) {
        // The argument is a BaseUrlProvider even though both the parameter and the field are named
        // mImageLoader.
        instance.mImageLoader=mImageLoader;
    }

    public static void injectCache(WelcomeAboardActivity instance, FileUtils mFileUtils) {
        // mFileUtils receives the FileUtils unchanged; a null argument is stored as is.
        instance.mFileUtils=mFileUtils;
    }

    public static void injectBaseDependency(WelcomeAboardActivity instance,
                                            ShortcutHelper mShortcutHelper) {
        // The ShortcutHelper goes into mElvavelShortcutHelper.
        instance.mElvavelShortcutHelper=mShortcutHelper;
    }

    public static void injectViewModelFactory(WelcomeAboardActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        // Like every setter here, this writes into the activity's field directly, so that field
        // must not become private.
        instance.viewModelFactory=viewModelFactory;
    }
}
