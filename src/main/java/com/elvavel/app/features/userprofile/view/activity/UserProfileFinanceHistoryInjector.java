/*
 * Static setters that give a UserProfileFinanceHistoryHomeActivity its three fragment instances
 * and its view model factory. Each call writes one field and reads none, so the calls can run in
 * any order. A second call on the same instance replaces the earlier value.
 */
package com.elvavel.app.features.userprofile.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.userprofile.view.fragment.ESOPSFragment;
import com.elvavel.app.features.userprofile.view.fragment.PayoutsHistoryFragment;
import com.elvavel.app.features.userprofile.view.fragment.SalaryRevisionFragment;

public final class UserProfileFinanceHistoryInjector {
    public static void injectEsopsFragment(UserProfileFinanceHistoryHomeActivity instance,
                                           ESOPSFragment esopsFragment) {
        // The passed fragment reference itself is stored, so the activity holds the very instance
        // the caller built.
        instance.esopsFragment=esopsFragment;
    }

    public static void injectPayoutsFragment(UserProfileFinanceHistoryHomeActivity instance,
                                             PayoutsHistoryFragment payoutsHistoryFragment) {
        instance.payoutsHistoryFragment=payoutsHistoryFragment;
    }

    public static void injectSalaryFragment(UserProfileFinanceHistoryHomeActivity instance,
                                            SalaryRevisionFragment salaryFragment) {
        // The SalaryRevisionFragment is kept in salaryFragment; no check stops a null from being
        // stored.
        instance.salaryFragment=salaryFragment;
    }

    public static void injectViewModelFactory(UserProfileFinanceHistoryHomeActivity instance,
                                              ViewModelProvider.Factory viewModelFactory) {
        // The factory is only stored here; nothing in this class creates a view model from it.
        instance.viewModelFactory=viewModelFactory;
    }
}
