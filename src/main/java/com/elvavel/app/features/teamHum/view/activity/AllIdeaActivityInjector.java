/*
 * Static setters for four AllIdeaActivity fields, each overwriting its field with the argument and
 * none checking for null. The TeamHumViewModel is passed in as an object, next to the factory from
 * setViewModelFactory.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.IdeationAdapter;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class AllIdeaActivityInjector {
    public static void setViewModelFactory(AllIdeaActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setPreferenceHelper takes the view model and stores it in teamHumHomePageViewModel.
     */
    public static void setPreferenceHelper(AllIdeaActivity instance, TeamHumViewModel viewModel) {
        instance.teamHumHomePageViewModel = viewModel;
    }

    /**
     * The preference store arrives through setEventBus and lands in mCustomPreference.
     */
    public static void setEventBus(AllIdeaActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    public static void setIdeaUseCase(AllIdeaActivity instance, IdeationAdapter ideationAdapter) {
        instance.ideationAdapter = ideationAdapter;
    }
}
