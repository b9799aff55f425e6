package com.elvavel.app.features.appraisal.view.activity;

import androidx.lifecycle.ViewModelProvider.Factory;

import com.elvavel.app.appraisal.adapter.AppraisalTabsAdapter;
import com.elvavel.app.base.ui.AccessRightsChecker;

/**
 * The access checker goes to accessRightHelper and the tabs adapter to mFragmentPagerAdapter. Each call
 * replaces any value already there.
 */
public final class AppraisalTabActivityInjector {
    public static void injectPresenter(AppraisalTabActivity instance,
            AccessRightsChecker accessRightHelper) {
        instance.accessRightHelper = accessRightHelper;
    }

    public static void injectViewModel(AppraisalTabActivity instance,
            AppraisalTabsAdapter pagerAdapter) {
        instance.mFragmentPagerAdapter = pagerAdapter;
    }

    public static void injectViewModelFactory(AppraisalTabActivity instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
