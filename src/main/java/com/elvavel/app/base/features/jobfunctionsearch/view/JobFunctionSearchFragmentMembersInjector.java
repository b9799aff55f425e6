/*
 * Static setters that write a ViewModelProvider.Factory and an AddPeopleAdapter directly into
 * fields of a JobFunctionSearchFragment, each replacing whatever its field held.
 */
package com.elvavel.app.base.features.jobfunctionsearch.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.addpeople.adapter.AddPeopleAdapter;

public final class JobFunctionSearchFragmentMembersInjector {

    public static void injectViewModelFactory(JobFunctionSearchFragment jobFunctionSearchFragment, ViewModelProvider.Factory viewModelFactory) {
        jobFunctionSearchFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Despite the presenter name, this stores the adapter in jobFunctionAdapter.
     */
    public static void injectJobFunctionSearchPresenter(JobFunctionSearchFragment jobFunctionSearchFragment, AddPeopleAdapter jobFunctionAdapter) {
        jobFunctionSearchFragment.jobFunctionAdapter = jobFunctionAdapter;
    }
}
