/*
 * Dagger subcomponent that injects ScreeningFragment's members; dagger-android seeds the fragment
 * into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ScreeningSubcomponent extends AndroidInjector<ScreeningFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ScreeningFragment> { }
}
