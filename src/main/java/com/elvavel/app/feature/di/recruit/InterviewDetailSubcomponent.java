/*
 * Dagger subcomponent that injects InterviewDetailActivity's members; dagger-android seeds the
 * activity into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.InterviewDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface InterviewDetailSubcomponent extends AndroidInjector<InterviewDetailActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<InterviewDetailActivity> { }
}
