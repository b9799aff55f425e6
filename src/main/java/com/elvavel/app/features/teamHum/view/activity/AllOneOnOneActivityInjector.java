/*
 * Static setters for four AllOneOnOneActivity fields, each overwriting its field with the argument
 * and none checking for null. The TeamHumViewModel is passed in as an object alongside the
 * factory.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.OneOnOneAdapter2;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class AllOneOnOneActivityInjector {
    public static void setViewModelFactory(AllOneOnOneActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * The view model goes into teamHumHomeViewModel through setPreferenceHelper.
     */
    public static void setPreferenceHelper(AllOneOnOneActivity instance, TeamHumViewModel viewModel) {
        instance.teamHumHomeViewModel = viewModel;
    }

    public static void setEventBus(AllOneOnOneActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * The OneOnOneAdapter2 is stored in oneOnOneBoardAdapter.
     */
    public static void setOneOnOneUseCase(AllOneOnOneActivity instance, OneOnOneAdapter2 oneOnOneAdapter) {
        instance.oneOnOneBoardAdapter = oneOnOneAdapter;
    }
}
