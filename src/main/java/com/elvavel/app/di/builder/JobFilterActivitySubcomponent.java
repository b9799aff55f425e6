/*
 * Declares a Dagger subcomponent that field-injects a JobFilterActivity. Its nested Builder is
 * seeded with that activity and builds the injector.
 */
package com.elvavel.app.di.builder;

import com.elvavel.app.features.jobs.view.activity.JobFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface JobFilterActivitySubcomponent extends AndroidInjector<JobFilterActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<JobFilterActivity> {}
}
