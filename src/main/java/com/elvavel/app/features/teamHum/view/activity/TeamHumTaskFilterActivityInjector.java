/*
 * Static setters for four TeamHumTaskFilterActivity fields, each overwriting its field with the
 * argument. Two setters take the same AvatarRowCalculator type, so passing the values in the wrong
 * order still compiles.
 */
package com.elvavel.app.features.teamHum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class TeamHumTaskFilterActivityInjector {
    public static void setViewModelFactory(TeamHumTaskFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * setEventBus stores the preference store in the field named listAdapter.
     */
    public static void setEventBus(TeamHumTaskFilterActivity instance, PreferenceStore<Object> listAdapter) {
        instance.listAdapter = listAdapter;
    }

    /**
     * setSortView fills tagItemLayout, and setFilterView below fills assigneeItemLayout.
     */
    public static void setSortView(TeamHumTaskFilterActivity instance, AvatarRowCalculator tagItemLayout) {
        instance.tagItemLayout = tagItemLayout;
    }

    public static void setFilterView(TeamHumTaskFilterActivity instance, AvatarRowCalculator assigneeItemLayout) {
        instance.assigneeItemLayout = assigneeItemLayout;
    }

    /**
     * The AppDisplayHelper goes into appUtils through setSessionManager.
     */
    public static void setSessionManager(TeamHumTaskFilterActivity instance, AppDisplayHelper appUtils) {
        instance.appUtils = appUtils;
    }
}
