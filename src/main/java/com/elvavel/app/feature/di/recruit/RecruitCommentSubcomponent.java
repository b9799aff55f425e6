/*
 * Dagger subcomponent that injects RecruitCommentActivity's members; dagger-android seeds the
 * activity into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit;

import com.elvavel.app.features.recruit.view.activity.RecruitCommentActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface RecruitCommentSubcomponent extends AndroidInjector<RecruitCommentActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<RecruitCommentActivity> { }
}
