/*
 * Declares a Dagger subcomponent that field-injects a ReferForJobsFragment. The annotated Builder,
 * seeded with that fragment, builds the injector for it.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.ReferForJobsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ReferForJobsFragmentSubcomponent extends AndroidInjector<ReferForJobsFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ReferForJobsFragment> {}
}
