package com.elvavel.app.features.appraisal.view.fragment;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Single setter. helper stays null until this is called.
 */
public final class AppraisalQuestionnaireInitialFragmentInjector {
    public static void injectHelper(AppraisalQuestionnaireInitialFragment instance,
            AppDisplayHelper appDisplayHelper) {
        instance.mHelper = appDisplayHelper;
    }
}
