/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * ManagerReviewActivity. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.ManagerReviewActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ManagerReviewActivitySubcomponent extends AndroidInjector<ManagerReviewActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ManagerReviewActivity> {
}}
