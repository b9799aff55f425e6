/*
 * Declares a Dagger subcomponent with no modules of its own that performs member injection on
 * AppraisalQuestionnaireIntermediateFragment. Dagger creates it through the nested abstract
 * Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireIntermediateFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AppraisalQuestionnaireIntermediateFragmentSubcomponent extends AndroidInjector<AppraisalQuestionnaireIntermediateFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AppraisalQuestionnaireIntermediateFragment> {
}}
