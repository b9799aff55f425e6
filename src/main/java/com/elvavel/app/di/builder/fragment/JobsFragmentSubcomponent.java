/*
 * Declares a Dagger subcomponent that field-injects a JobsFragment. The annotated Builder, seeded
 * with the fragment, builds its injector.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.jobs.view.fragment.JobsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface JobsFragmentSubcomponent extends AndroidInjector<JobsFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<JobsFragment> {}
}
