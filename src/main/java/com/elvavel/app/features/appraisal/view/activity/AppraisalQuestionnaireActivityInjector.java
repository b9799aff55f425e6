/*
 * Gives an AppraisalQuestionnaireActivity its preference store, two adapters, a base URL provider
 * and a ViewModel factory through plain field writes. Each call replaces the field's earlier
 * value.
 */
package com.elvavel.app.features.appraisal.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.appraisal.adapter.AppraisalQuestionnaireAdapter;
import com.elvavel.app.appraisal.adapter.PendingOnAdapter;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class AppraisalQuestionnaireActivityInjector {
    /**
     * The PreferenceStore is kept in dataHolder.
     */
    public static void injectCallback(AppraisalQuestionnaireActivity instance,
            PreferenceStore<Object> dataHolder) {
        instance.dataHolder = dataHolder;
    }

    /**
     * Sets the questionnaire pager adapter field, mAppraisalQuestionnairePagerAdapter.
     */
    public static void injectRepository(AppraisalQuestionnaireActivity instance,
            AppraisalQuestionnaireAdapter pagerAdapter) {
        instance.mAppraisalQuestionnairePagerAdapter = pagerAdapter;
    }

    /**
     * The BaseUrlProvider is stored in the field named preferences.
     */
    public static void injectNavigator(AppraisalQuestionnaireActivity instance,
            BaseUrlProvider preferences) {
        instance.preferences = preferences;
    }

    /**
     * Sets mPendingFeedbackUsersAdapter to the PendingOnAdapter.
     */
    public static void injectViewModel(AppraisalQuestionnaireActivity instance,
            PendingOnAdapter pendingUsersAdapter) {
        instance.mPendingFeedbackUsersAdapter = pendingUsersAdapter;
    }

    public static void injectViewModelFactory(AppraisalQuestionnaireActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
