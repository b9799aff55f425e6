/*
 * Static setters that write injected values into SurveyHomeAdapter fields; each method assigns one
 * field directly.
 */
package com.elvavel.app.survey.view.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Injects the fields of our survey home adapter.
 */
public final class SurveyActivityMembersInjector {

    public static void injectHelper(SurveyHomeAdapter surveyHomeAdapter, AppDisplayHelper helper) {
        surveyHomeAdapter.helper = helper;
    }

    /**
     * Stores the BaseUrlProvider in the appPreferences field.
     */
    public static void injectSettings(SurveyHomeAdapter surveyHomeAdapter, BaseUrlProvider settings) {
        surveyHomeAdapter.appPreferences = settings;
    }

}
