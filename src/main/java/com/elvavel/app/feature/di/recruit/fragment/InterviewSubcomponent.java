/*
 * Dagger subcomponent that injects InterviewFragment's members; dagger-android seeds the fragment
 * into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.fragment.InterviewFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface InterviewSubcomponent extends AndroidInjector<InterviewFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<InterviewFragment> { }
}
