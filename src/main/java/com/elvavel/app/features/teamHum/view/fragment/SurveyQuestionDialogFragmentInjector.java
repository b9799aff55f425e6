/*
 * Static setters for five SurveyQuestionDialogFragment fields, each overwriting its field with the
 * argument and none checking for null. The fragment receives a TeamHumViewModel, a preference
 * store, a SurveyQuestionAdapter and a BaseUrlProvider besides the factory.
 */
package com.elvavel.app.features.teamHum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.SurveyQuestionAdapter;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class SurveyQuestionDialogFragmentInjector {
    public static void setViewModelFactory(SurveyQuestionDialogFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The view model goes into teamHumHomeViewModel through setPreferenceHelper.
     */
    public static void setPreferenceHelper(SurveyQuestionDialogFragment instance, TeamHumViewModel teamHumHomeViewModel) {
        instance.teamHumHomeViewModel = teamHumHomeViewModel;
    }

    public static void setEventBus(SurveyQuestionDialogFragment instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * setSurveyUseCase stores the SurveyQuestionAdapter in surveyQuestionListAdapter.
     */
    public static void setSurveyUseCase(SurveyQuestionDialogFragment instance, SurveyQuestionAdapter surveyQuestionListAdapter) {
        instance.surveyQuestionListAdapter = surveyQuestionListAdapter;
    }

    /**
     * setApiService stores the BaseUrlProvider in mBaseUrlProvider.
     */
    public static void setApiService(SurveyQuestionDialogFragment instance, BaseUrlProvider baseUrlProvider) {
        instance.mBaseUrlProvider = baseUrlProvider;
    }
}
