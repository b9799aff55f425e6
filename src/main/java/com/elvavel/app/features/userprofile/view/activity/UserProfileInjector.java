/*
 * Static setters that load five dependencies into a UserProfileActivity, one field per method.
 * None validates or reads its argument, and each overwrites its target field, so after a repeated
 * call only the last value remains. The fields are assigned from outside the activity, so they
 * must stay visible to this package.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.adapter.UserProfilePagerAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.FileUtils;

public final class UserProfileInjector {
    public static void injectCredentials(UserProfileActivity instance,
                                         BaseUrlProvider progressController) {
        // The BaseUrlProvider, passed under the name progressController, is stored in the field of
        // that name.
        instance.progressController=progressController;
    }

    public static void injectResultHandler(UserProfileActivity instance,
                                           PreferenceStore<Object> customPreference) {
        // The PreferenceStore<Object> goes into mCustomPreference.
        instance.mCustomPreference=customPreference;
    }

    public static void injectCache(UserProfileActivity instance, FileUtils fileUtils) {
        // The FileUtils goes into mFileUtils; injectCache sets no other field.
        instance.mFileUtils=fileUtils;
    }

    public static void injectPresenter(UserProfileActivity instance,
                                       UserProfilePagerAdapter pagerAdapter) {
        // The UserProfilePagerAdapter is stored in pagerAdapter as given, null included.
        instance.pagerAdapter=pagerAdapter;
    }

    public static void injectViewModelFactory(UserProfileActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory=viewModelFactory;
    }
}
