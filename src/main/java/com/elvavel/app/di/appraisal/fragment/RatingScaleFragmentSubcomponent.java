/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * RatingScaleFragment. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.base.features.ratingBar.view.fragment.RatingScaleFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface RatingScaleFragmentSubcomponent extends AndroidInjector<RatingScaleFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<RatingScaleFragment> {
}}
