package com.elvavel.app.di.timesheet.viewmodel;

import com.elvavel.app.injection.viewmodel.TimesheetRepository;

import i.a.d_2;

public final class ProjectSearchViewModelFactory implements d_2<ProjectSearchViewModel> {
    private final m.a.a<TimesheetRepository> provider;

    public ProjectSearchViewModelFactory(m.a.a<TimesheetRepository> provider) {
        this.provider = provider;
    }

    public static ProjectSearchViewModelFactory create(m.a.a<TimesheetRepository> provider) {
        return new ProjectSearchViewModelFactory(provider);
    }

    public static ProjectSearchViewModel newInstance(m.a.a<TimesheetRepository> provider) {
        return new ProjectSearchViewModel(provider.get());
    }

    @Override
    public ProjectSearchViewModel get() {
        return newInstance(this.provider);
    }
}
