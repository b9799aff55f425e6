/*
 * Assigns injected collaborators to six fields of a ChallengeDetailActivity, with one static
 * setter per field and a single assignment each, with no checks. The setters write the fields
 * directly from outside the class, so those fields must be visible within this package. Two
 * setters take an AvatarRowCalculator and fill different rows, so the method the caller chooses
 * decides which row gets which calculator.
 */
package com.elvavel.app.features.ideate.challenge.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ChallengeDetailActivityInjector {
    public static void injectAppHelper(ChallengeDetailActivity instance, AppDisplayHelper appDisplayHelper) {
        instance.helper = appDisplayHelper;
    }

    /**
     * The BaseUrlProvider is stored in appRepository, so code reading it must look in that field
     * and not go by the parameter name.
     */
    public static void injectSessionManager(ChallengeDetailActivity instance, BaseUrlProvider sessionManager) {
        instance.appRepository = sessionManager;
    }

    public static void injectToolbarView(ChallengeDetailActivity instance, AvatarRowCalculator collaboratorsItemLayout) {
        instance.collaboratorsItemLayout = collaboratorsItemLayout;
    }

    public static void injectAndroidInjector(ChallengeDetailActivity instance, PreferenceStore<Object> androidInjector) {
        instance.customPreference = androidInjector;
    }

    public static void injectDialogView(ChallengeDetailActivity instance, AvatarRowCalculator participantsItemLayout) {
        instance.participantsItemLayout = participantsItemLayout;
    }

    public static void injectViewModelFactory(ChallengeDetailActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
