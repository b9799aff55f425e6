/*
 * Sets the ViewModel factory on an AppraisalQuestionnaireLastFragment; calling it again replaces
 * the factory.
 */
package com.elvavel.app.features.appraisal.view.fragment;

import androidx.lifecycle.ViewModelProvider.Factory;

public final class AppraisalQuestionnaireLastFragmentInjector {
    public static void injectViewModelFactory(AppraisalQuestionnaireLastFragment instance,
            Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
