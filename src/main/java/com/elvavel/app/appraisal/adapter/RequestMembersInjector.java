package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class RequestMembersInjector {
    /**
     * The helper goes into helper; a null is stored as given.
     */
    public static void injectUtils(TodoFeedbackAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }
}
