/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * AppraisalFilterActivity. Dagger creates it through the nested abstract Builder.
 */
package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AppraisalFilterActivitySubcomponent extends AndroidInjector<AppraisalFilterActivity> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AppraisalFilterActivity> {
}}
