package com.elvavel.app.features.appraisal.view.fragment;

import com.elvavel.app.appraisal.adapter.ContributorResponseAdapter;

/**
 * Stores mContributorResponseAdapter as given. Calling again replaces the earlier adapter.
 */
public final class AppraisalQuestionnaireIntermediateFragmentInjector {
    public static void injectViewModel(AppraisalQuestionnaireIntermediateFragment instance,
            ContributorResponseAdapter contributorAdapter) {
        instance.mContributorResponseAdapter = contributorAdapter;
    }
}
