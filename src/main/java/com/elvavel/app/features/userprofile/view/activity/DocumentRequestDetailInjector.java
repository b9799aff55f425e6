package com.elvavel.app.features.userprofile.view.activity;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Stores the AppDisplayHelper in helper; no other field is set here.
 */
public final class DocumentRequestDetailInjector {
    public static void injectLoader(DocumentRequestDetailActivity instance,
                                    AppDisplayHelper helper) {
        instance.helper=helper;
    }
}
