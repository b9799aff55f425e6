/*
 * Dagger subcomponent that injects InterviewScoreDialogFragment's members; dagger-android seeds
 * the dialog fragment into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.dialogfragment.InterviewScoreDialogFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface InterviewScoreDialogSubcomponent extends AndroidInjector<InterviewScoreDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<InterviewScoreDialogFragment> { }
}
