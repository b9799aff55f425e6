package com.elvavel.app.di.appraisal.activity;

import com.elvavel.app.features.appraisal.view.activity.AppraisalFilterActivity;

import dagger.android.AndroidInjector;

/**
 * Injects AppraisalFilterActivity. Dagger supplies the concrete Builder behind this abstract one.
 */
public interface AppraisalFilterActivitySubcomponent extends AndroidInjector<AppraisalFilterActivity> {

    abstract class Builder extends AndroidInjector.Builder<AppraisalFilterActivity> {
}}
