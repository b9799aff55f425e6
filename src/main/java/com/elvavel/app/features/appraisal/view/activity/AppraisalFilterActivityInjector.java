/*
 * Static setters that fill an AppraisalFilterActivity's fields: two AvatarRowCalculator filter
 * views, a TeamSearchFragment and a ViewModel factory. Each is a single assignment that replaces
 * any earlier value.
 */
package com.elvavel.app.features.appraisal.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;

public final class AppraisalFilterActivityInjector {
    /**
     * The first filter view goes into reportingManagerItemLayout.
     */
    public static void injectFirstFilterView(AppraisalFilterActivity instance,
            AvatarRowCalculator reportingManagerItemLayout) {
        instance.reportingManagerItemLayout = reportingManagerItemLayout;
    }

    /**
     * The second filter view goes into revieweeItemLayout. Both setters take AvatarRowCalculator,
     * so swapping the two arguments still compiles.
     */
    public static void injectSecondFilterView(AppraisalFilterActivity instance,
            AvatarRowCalculator revieweeItemLayout) {
        instance.revieweeItemLayout = revieweeItemLayout;
    }

    public static void injectTeamSearchFragment(AppraisalFilterActivity instance,
            TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(AppraisalFilterActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
