/*
 * Gives an IdeaDetailActivity five dependencies, each through a static setter that assigns one
 * field and keeps no other state. The fields are written from outside the class, so they must be
 * at least package-visible. The setters are independent, so their order does not matter, but
 * calling one twice keeps only the last value.
 */
package com.elvavel.app.features.ideate.idea.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class IdeaDetailActivityInjector {
    /**
     * The AppDisplayHelper goes into helper.
     */
    public static void injectAppHelper(IdeaDetailActivity instance, AppDisplayHelper appDisplayHelper) {
        instance.helper = appDisplayHelper;
    }

    /**
     * This is the only AvatarRowCalculator setter in this class, and it fills mAssigneeItemLayout.
     */
    public static void injectToolbarView(IdeaDetailActivity instance, AvatarRowCalculator assigneeItemLayout) {
        instance.mAssigneeItemLayout = assigneeItemLayout;
    }

    /**
     * Stores the BaseUrlProvider in sessionManager; a null argument is stored unchanged.
     */
    public static void injectSessionManager(IdeaDetailActivity instance, BaseUrlProvider sessionManager) {
        instance.sessionManager = sessionManager;
    }

    public static void injectAndroidInjector(IdeaDetailActivity instance, PreferenceStore<Object> androidInjector) {
        // The PreferenceStore is stored in mCustomPreference.
        instance.mCustomPreference = androidInjector;
    }

    public static void injectViewModelFactory(IdeaDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
