/*
 * Stores an AppDisplayHelper in the appUtils field of a PayGradeChipAdapter, null included,
 * replacing any earlier value.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewerRowInjector {
    public static void injectLoader(PayGradeChipAdapter instance, AppDisplayHelper appUtils) {
        instance.appUtils=appUtils;
    }
}
