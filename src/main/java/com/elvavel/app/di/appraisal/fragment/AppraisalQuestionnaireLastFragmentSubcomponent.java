/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * AppraisalQuestionnaireLastFragment. Dagger creates it through the nested abstract Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.AppraisalQuestionnaireLastFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AppraisalQuestionnaireLastFragmentSubcomponent extends AndroidInjector<AppraisalQuestionnaireLastFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AppraisalQuestionnaireLastFragment> {
}}
