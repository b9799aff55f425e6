/*
 * Gives a RecruitHomeActivity its RecruitHomePagerAdapter and its ViewModelProvider.Factory
 * through two independent field assignments.
 */
package com.elvavel.app.features.recruit.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.recruit.adapter.RecruitHomePagerAdapter;

public final class RecruitHomeActivityInjector {
    /**
     * The pager adapter is stored in pagerAdapter; a later call replaces it.
     */
    public static void injectNavigator(RecruitHomeActivity instance, RecruitHomePagerAdapter pagerAdapter) {
        instance.pagerAdapter = pagerAdapter;
    }

    public static void injectViewModelFactory(RecruitHomeActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
