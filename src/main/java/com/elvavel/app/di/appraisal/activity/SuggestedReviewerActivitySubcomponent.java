/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * SuggestedReviewerActivty. Dagger instantiates it through the nested abstract Builder.
 */
package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.SuggestedReviewerActivty;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SuggestedReviewerActivitySubcomponent extends AndroidInjector<SuggestedReviewerActivty> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SuggestedReviewerActivty> {
}}
