package com.elvavel.app.features.teamHum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.ui.EntitlementChecker;
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Assigns TeamHumHomeFragment fields directly. Several fields carry numeric suffixes, so in two
 * setters the target field differs from the parameter name.
 */
public final class TeamHumHomeFragmentInjector {
    public static void setViewModelFactory(TeamHumHomeFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory23 = viewModelFactory;
    }

    /**
     * Writes teamHumHomePageViewModel, not a preference helper.
     */
    public static void setPreferenceHelper(TeamHumHomeFragment instance, TeamHumViewModel teamHumHomePageViewModel) {
        instance.teamHumHomePageViewModel = teamHumHomePageViewModel;
    }

    public static void setSessionManager(TeamHumHomeFragment instance, AppDisplayHelper helper22) {
        instance.helper22 = helper22;
    }

    public static void setHomeRepository(TeamHumHomeFragment instance, EntitlementChecker entitlementHelper) {
        instance.entitlementHelper = entitlementHelper;
    }

    public static void setEventBus(TeamHumHomeFragment instance, PreferenceStore<Object> customPreference) {
        instance.customPreference6 = customPreference;
    }
}
