/*
 * Static setters for five TeamHumSurveyTypeActivity fields, each overwriting its field with the
 * argument and none checking for null. The activity gets a BaseUrlProvider, a TeamHumViewModel, a
 * preference store and a SurveyTypeAdapter besides the factory.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.SurveyTypeAdapter;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.resource.BaseUrlProvider;

public final class TeamHumSurveyTypeActivityInjector {
    public static void setViewModelFactory(TeamHumSurveyTypeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setApiService stores the BaseUrlProvider in the field named networkManager.
     */
    public static void setApiService(TeamHumSurveyTypeActivity instance, BaseUrlProvider networkManager) {
        instance.networkManager = networkManager;
    }

    /**
     * The view model goes into teamHumHomeViewModel through setPreferenceHelper.
     */
    public static void setPreferenceHelper(TeamHumSurveyTypeActivity instance, TeamHumViewModel teamHumHomeViewModel) {
        instance.teamHumHomeViewModel = teamHumHomeViewModel;
    }

    public static void setEventBus(TeamHumSurveyTypeActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    /**
     * The SurveyTypeAdapter is stored in surveyTypeAdapter.
     */
    public static void setSurveyTypeUseCase(TeamHumSurveyTypeActivity instance, SurveyTypeAdapter surveyTypeAdapter) {
        instance.surveyTypeAdapter = surveyTypeAdapter;
    }
}
