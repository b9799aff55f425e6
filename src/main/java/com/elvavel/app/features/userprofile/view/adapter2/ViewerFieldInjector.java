/*
 * Static setters that give a GenderChipAdapter its AppDisplayHelper and its
 * LocalizedLabelFormatter. Each value is written to its own field with no null check, so the two
 * calls can come in any order.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import com.elvavel.app.customtable.types.LocalizedLabelFormatter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewerFieldInjector {
    public static void injectLoader(GenderChipAdapter instance, AppDisplayHelper appUtils) {
        instance.appUtils=appUtils;
    }

    public static void injectFormatter(GenderChipAdapter instance,
                                       LocalizedLabelFormatter userProfileUtils) {
        instance.userProfileUtils=userProfileUtils;
    }
}
