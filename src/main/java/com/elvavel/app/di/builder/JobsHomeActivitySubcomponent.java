/*
 * Declares a Dagger subcomponent that field-injects a JobsHomeActivity. Its nested Builder is
 * seeded with that activity and builds the injector.
 */
package com.elvavel.app.di.builder;

import com.elvavel.app.features.jobs.view.activity.JobsHomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface JobsHomeActivitySubcomponent extends AndroidInjector<JobsHomeActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<JobsHomeActivity> {}
}
