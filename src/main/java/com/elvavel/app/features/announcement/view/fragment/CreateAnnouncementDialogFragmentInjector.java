/*
 * Hands a CreateAnnouncementDialogFragment four dependencies by direct field assignment: a display
 * helper, a base URL provider, file utilities and a ViewModel factory. No call depends on another,
 * so their order does not matter.
 */
package com.elvavel.app.features.announcement.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class CreateAnnouncementDialogFragmentInjector {
    public static void injectHelper(CreateAnnouncementDialogFragment instance,
            AppDisplayHelper appDisplayHelper) {
        instance.mHelper = appDisplayHelper;
    }

    /**
     * Stores the BaseUrlProvider in mBaseUrlProvider.
     */
    public static void injectNavigator(CreateAnnouncementDialogFragment instance,
            BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider;
    }

    /**
     * Stores the FileUtils instance in mFileUtils.
     */
    public static void injectFormatter(CreateAnnouncementDialogFragment instance,
            FileUtils fileUtils) {
        instance.mFileUtils = fileUtils;
    }

    public static void injectViewModelFactory(CreateAnnouncementDialogFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
