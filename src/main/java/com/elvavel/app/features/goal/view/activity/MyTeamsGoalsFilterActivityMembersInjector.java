/*
 * Static setters that wire a MyTeamsGoalsFilterActivity with a display helper, an avatar row
 * layout, a preference store, a team search fragment and a ViewModel factory. Each method assigns
 * one field and none reads another, so call order does not matter.
 */
package com.elvavel.app.features.goal.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Setters for MyTeamsGoalsFilterActivity. Only one AvatarRowCalculator field is set here,
 * mAssigneeItemLayout.
 */
public final class MyTeamsGoalsFilterActivityMembersInjector {
    /**
     * The AppDisplayHelper goes into mAppUtils.
     */
    public static void injectFilterHelper(MyTeamsGoalsFilterActivity instance, AppDisplayHelper filterHelper) {
        instance.mAppUtils = filterHelper;
    }

    public static void injectFilterView(MyTeamsGoalsFilterActivity instance, AvatarRowCalculator filterView) {
        instance.mAssigneeItemLayout = filterView;
    }

    /**
     * The PreferenceStore is stored in mEventHandler.
     */
    public static void injectDispatchingInjector(MyTeamsGoalsFilterActivity instance, PreferenceStore<Object> customPreference) {
        instance.mEventHandler = customPreference;
    }

    public static void injectTeamSearchFragment(MyTeamsGoalsFilterActivity instance, TeamSearchFragment teamSearchFragment) {
        instance.mTeamSearchFragment = teamSearchFragment;
    }

    /**
     * Writes the field mViewModelFactory.
     */
    public static void injectViewModelFactory(MyTeamsGoalsFilterActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.mViewModelFactory = viewModelFactory;
    }
}
