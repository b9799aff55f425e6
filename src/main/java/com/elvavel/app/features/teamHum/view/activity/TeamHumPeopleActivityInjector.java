/*
 * Static setters for five TeamHumPeopleActivity fields, each overwriting its field with the
 * argument and none checking for null. Two AddPeopleAdapter values and one AddedPeopleAdapter go
 * into three separate fields.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.adapters.AddPeopleAdapter;
import com.elvavel.app.adapters.AddedPeopleAdapter;
import com.elvavel.app.features.teamHum.viewmodel.UserSearchViewModel;
import com.elvavel.app.preference.PreferenceStore;

public final class TeamHumPeopleActivityInjector {
    public static void setViewModelFactory(TeamHumPeopleActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setFilterHelper receives the UserSearchViewModel and stores it in teamHumPeopleViewModel.
     */
    public static void setFilterHelper(TeamHumPeopleActivity instance, UserSearchViewModel teamHumPeopleViewModel) {
        instance.teamHumPeopleViewModel = teamHumPeopleViewModel;
    }

    public static void setEventBus(TeamHumPeopleActivity instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }

    /**
     * setGroupUseCase fills mTeamHumSearchPeopleAdapter, and setPeopleUseCase below fills
     * mPeopleSearchAdapter with the same type. Whether the two fields share one adapter object
     * depends only on what the caller passes.
     */
    public static void setGroupUseCase(TeamHumPeopleActivity instance, AddPeopleAdapter teamHumSearchPeopleAdapter) {
        instance.mTeamHumSearchPeopleAdapter = teamHumSearchPeopleAdapter;
    }

    /**
     * setTeamUseCase stores the AddedPeopleAdapter in mTeamHumPeopleSelectedAdapter.
     */
    public static void setTeamUseCase(TeamHumPeopleActivity instance, AddedPeopleAdapter teamHumPeopleSelectedAdapter) {
        instance.mTeamHumPeopleSelectedAdapter = teamHumPeopleSelectedAdapter;
    }

    public static void setPeopleUseCase(TeamHumPeopleActivity instance, AddPeopleAdapter peopleSearchAdapter) {
        instance.mPeopleSearchAdapter = peopleSearchAdapter;
    }
}
