package com.elvavel.app.features.teamHum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Assigns TeamHumHomeFragment fields directly. The helper and the preference store go into the
 * fields it inherits from BaseFragment, so in two setters the target field differs from the
 * parameter name.
 */
public final class TeamHumHomeFragmentInjector {
    public static void setViewModelFactory(TeamHumHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Writes teamHumHomePageViewModel, not a preference helper.
     */
    public static void setPreferenceHelper(TeamHumHomeFragment instance, TeamHumViewModel teamHumHomePageViewModel) {
        instance.mTeamHumHomePageViewModel = teamHumHomePageViewModel;
    }

    public static void setSessionManager(TeamHumHomeFragment instance, AppDisplayHelper helper) {
        instance.mHelper = helper;
    }

    public static void setHomeRepository(TeamHumHomeFragment instance, EntitlementChecker entitlementHelper) {
        instance.entitlementHelper = entitlementHelper;
    }

    public static void setEventBus(TeamHumHomeFragment instance, PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }
}
