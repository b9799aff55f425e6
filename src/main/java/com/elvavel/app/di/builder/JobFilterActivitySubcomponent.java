package com.elvavel.app.di.builder;

import com.elvavel.app.features.jobs.view.activity.JobFilterActivity;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent injecting a JobFilterActivity. The Builder body stays empty.
 */
public interface JobFilterActivitySubcomponent extends AndroidInjector<JobFilterActivity> {

    abstract class Builder extends AndroidInjector.Builder<JobFilterActivity> {}
}
