/*
 * Declares a Dagger subcomponent that field-injects a JobDetailActivity. Its nested Builder is
 * seeded with that activity and builds the injector.
 */
package com.elvavel.app.di.builder;

import com.elvavel.app.features.jobs.view.activity.JobDetailActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface JobDetailActivitySubcomponent extends AndroidInjector<JobDetailActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<JobDetailActivity> {}
}
