/*
 * Factory that builds a ProjectSearchViewModel from a TimesheetRepository provider. The provider
 * is stored at construction or through create() and only resolved inside newInstance(), which
 * get() calls. Every get() therefore asks the provider again and returns a new view model.
 */
package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.di.factories2.ProjectSearchViewModel;
import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import dagger.internal.Factory;

public final class ProjectSearchViewModelFactory implements Factory<ProjectSearchViewModel> {
    private final javax.inject.Provider<TimesheetRepository> provider;

    public ProjectSearchViewModelFactory(javax.inject.Provider<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static ProjectSearchViewModelFactory create(javax.inject.Provider<TimesheetRepository> provider) {
        return new ProjectSearchViewModelFactory(provider);
    }

    public static ProjectSearchViewModel newInstance(javax.inject.Provider<TimesheetRepository> provider) {
        return new ProjectSearchViewModel(provider.get());
    }

    @Override
    public ProjectSearchViewModel get() {
        return newInstance(this.provider);
    }
}
