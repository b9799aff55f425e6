/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * ReviewerSearchFragment. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.ReviewerSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ReviewerSearchFragmentSubcomponent extends AndroidInjector<ReviewerSearchFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ReviewerSearchFragment> {
}}
