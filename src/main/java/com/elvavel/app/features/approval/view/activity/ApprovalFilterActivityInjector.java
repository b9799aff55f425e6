/*
 * Static setters that fill an ApprovalFilterActivity's fields: two adapters, location and team
 * search fragments, two AvatarRowCalculator filter views and a ViewModel factory. Each setter is a
 * single assignment, so call order does not matter and a repeated call replaces the value.
 */
package com.elvavel.app.features.approval.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.approval.adapter.AddPeopleAdapter;
import com.elvavel.app.approval.adapter.LeaveStatusAdapter;
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;

public final class ApprovalFilterActivityInjector {
    /**
     * The AddPeopleAdapter here comes from the approval package, not the appraisal one, and is
     * stored as mAutoCompleteLeaveStatusAdapter.
     */
    public static void injectViewModel(ApprovalFilterActivity instance,
            AddPeopleAdapter autoCompleteLeaveStatusAdapter) {
        instance.mAutoCompleteLeaveStatusAdapter = autoCompleteLeaveStatusAdapter;
    }

    public static void injectRepository(ApprovalFilterActivity instance,
            LeaveStatusAdapter leaveStatusAdapter) {
        // Sets the LeaveStatusAdapter field, mLeaveStatusAdapter.
        instance.mLeaveStatusAdapter = leaveStatusAdapter;
    }

    public static void injectLocationSearchFragment(ApprovalFilterActivity instance,
            LocationSearchFragment locationSearchFragment) {
        // Stores the LocationSearchFragment in mLocationSearchFragment.
        instance.mLocationSearchFragment = locationSearchFragment;
    }

    /**
     * Here Second sets mReportingManagerItemLayout and First sets mRequestedByItemLayout. In
     * AppraisalFilterActivityInjector, First sets mReportingManagerItemLayout, and the shared type
     * lets a mix-up compile.
     */
    public static void injectSecondFilterView(ApprovalFilterActivity instance,
            AvatarRowCalculator reportingManagerItemLayout) {
        instance.mReportingManagerItemLayout = reportingManagerItemLayout;
    }

    public static void injectFirstFilterView(ApprovalFilterActivity instance,
            AvatarRowCalculator requestedByItemLayout) {
        instance.mRequestedByItemLayout = requestedByItemLayout;
    }

    public static void injectTeamSearchFragment(ApprovalFilterActivity instance,
            TeamSearchFragment teamSearchFragment) {
        instance.mTeamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(ApprovalFilterActivity instance,
            Factory viewModelFactory) {
        // This activity's factory field is mViewModelFactory, not viewModelFactory as in the other
        // activities.
        instance.mViewModelFactory = viewModelFactory;
    }
}
