/*
 * Gives an ApprovalListActivity a display helper, a LeaveApprovalAdapter and a ViewModel factory
 * by direct field assignment; each call overwrites the field's earlier value.
 */
package com.elvavel.app.features.approval.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.approval.adapter.LeaveApprovalAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ApprovalListActivityInjector {
    /**
     * The AppDisplayHelper is stored in the field helper.
     */
    public static void injectHelper(ApprovalListActivity instance, AppDisplayHelper appDisplayHelper) {
        instance.helper = appDisplayHelper;
    }

    public static void injectViewModel(ApprovalListActivity instance,
            LeaveApprovalAdapter pendingListAdapter) {
        // The LeaveApprovalAdapter becomes mPendingListAdapter.
        instance.mPendingListAdapter = pendingListAdapter;
    }

    public static void injectViewModelFactory(ApprovalListActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
