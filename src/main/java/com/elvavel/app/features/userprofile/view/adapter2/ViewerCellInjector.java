package com.elvavel.app.features.userprofile.view.adapter2;

import com.elvavel.app.utils.AppDisplayHelper;

/**
 * Stores the AppDisplayHelper in appUtils, replacing any earlier value without a check.
 */
public final class ViewerCellInjector {
    public static void injectLoader(PayGradeAdapter instance, AppDisplayHelper helper) {
        instance.appUtils=helper;
    }
}
