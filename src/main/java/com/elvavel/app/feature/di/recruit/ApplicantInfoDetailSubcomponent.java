/*
 * Dagger subcomponent that injects ApplicantInfoDetailActivity's members; dagger-android seeds the
 * activity into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.ApplicantInfoDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ApplicantInfoDetailSubcomponent extends AndroidInjector<ApplicantInfoDetailActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ApplicantInfoDetailActivity> { }
}
