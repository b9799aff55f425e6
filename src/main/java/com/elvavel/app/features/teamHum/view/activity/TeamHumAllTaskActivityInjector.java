/*
 * Static setters for four TeamHumAllTaskActivity fields, each overwriting its field with the
 * argument and none checking for null. The TeamHumViewModel is passed in directly, next to the
 * factory set by setViewModelFactory.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.TaskBoardAdapter;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class TeamHumAllTaskActivityInjector {
    public static void setViewModelFactory(TeamHumAllTaskActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setPreferenceHelper(TeamHumAllTaskActivity instance, TeamHumViewModel teamHumHomeViewModel) {
        instance.teamHumHomeViewModel = teamHumHomeViewModel;
    }

    /**
     * setEventBus stores the preference store in customPreference, a field without the m prefix
     * used by sibling activities.
     */
    public static void setEventBus(TeamHumAllTaskActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }

    /**
     * The TaskBoardAdapter is stored in taskBoardAdapter.
     */
    public static void setTaskUseCase(TeamHumAllTaskActivity instance, TaskBoardAdapter taskBoardAdapter) {
        instance.taskBoardAdapter = taskBoardAdapter;
    }
}
