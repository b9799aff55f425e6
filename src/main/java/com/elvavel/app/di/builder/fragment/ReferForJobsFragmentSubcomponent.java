package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.ReferForJobsFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent injecting a ReferForJobsFragment. The Builder adds nothing to
 * AndroidInjector.Builder.
 */
public interface ReferForJobsFragmentSubcomponent extends AndroidInjector<ReferForJobsFragment> {

    abstract class Builder extends AndroidInjector.Builder<ReferForJobsFragment> {}
}
