package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireInitialFragment;

import dagger.android.AndroidInjector;

/**
 * Injects AppraisalQuestionnaireInitialFragment. The Builder is seeded with the fragment before
 * building.
 */
public interface AppraisalQuestionnaireInitialFragmentSubcomponent extends AndroidInjector<AppraisalQuestionnaireInitialFragment> {

    abstract class Builder extends AndroidInjector.Builder<AppraisalQuestionnaireInitialFragment> {
}}
