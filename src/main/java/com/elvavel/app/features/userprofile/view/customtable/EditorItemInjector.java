/*
 * Places an AppDisplayHelper in the helper field of a CustomTableAdapter3, null included,
 * overwriting any earlier value.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import com.elvavel.app.utils.AppDisplayHelper;

public final class EditorItemInjector {
    public static void injectLoader(CustomTableAdapter3 instance, AppDisplayHelper helper) {
        instance.helper=helper;
    }
}
