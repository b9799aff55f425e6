package com.elvavel.app.features.approval.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.module.approval.view.adapter.AddPeopleAdapter;
import com.elvavel.app.approval.adapter.LeaveStatusAdapter;
import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment;
import com.elvavel.app.customview.AvatarRowCalculator;

/**
 * AddPeopleAdapter here is the approval one. The appraisal package has a class with the same name,
 * so the import fixes which type is accepted.
 */
public final class ApprovalFilterActivityInjector {
    public static void injectViewModel(ApprovalFilterActivity instance,
            AddPeopleAdapter autoCompleteLeaveStatusAdapter) {
        instance.autoCompleteLeaveStatusAdapter = autoCompleteLeaveStatusAdapter;
    }

    public static void injectRepository(ApprovalFilterActivity instance,
            LeaveStatusAdapter leaveStatusAdapter) {
        instance.leaveStatusAdapter = leaveStatusAdapter;
    }

    public static void injectLocationSearchFragment(ApprovalFilterActivity instance,
            LocationSearchFragment locationSearchFragment) {
        instance.locationSearchFragment = locationSearchFragment;
    }

    /**
     * Here Second sets reportingManagerItemLayout and First sets requestedByItemLayout. In
     * AppraisalFilterActivityInjector, First sets reportingManagerItemLayout, and the shared type
     * lets a mix-up compile.
     */
    public static void injectSecondFilterView(ApprovalFilterActivity instance,
            AvatarRowCalculator reportingManagerItemLayout) {
        instance.reportingManagerItemLayout = reportingManagerItemLayout;
    }

    public static void injectFirstFilterView(ApprovalFilterActivity instance,
            AvatarRowCalculator requestedByItemLayout) {
        instance.requestedByItemLayout = requestedByItemLayout;
    }

    public static void injectTeamSearchFragment(ApprovalFilterActivity instance,
            TeamSearchFragment teamSearchFragment) {
        instance.teamSearchFragment = teamSearchFragment;
    }

    public static void injectViewModelFactory(ApprovalFilterActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
