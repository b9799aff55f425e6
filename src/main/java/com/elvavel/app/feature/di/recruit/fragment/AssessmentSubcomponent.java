/*
 * Dagger subcomponent that injects AssessmentFragment's members; dagger-android seeds the fragment
 * into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.fragment.AssessmentFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AssessmentSubcomponent extends AndroidInjector<AssessmentFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AssessmentFragment> { }
}
