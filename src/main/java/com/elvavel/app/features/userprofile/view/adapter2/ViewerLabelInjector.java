/*
 * Assigns an AppDisplayHelper to the helper field of a UserRoleAdapter, replacing any earlier
 * value.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewerLabelInjector {
    public static void injectLoader(UserRoleAdapter instance, AppDisplayHelper helper) {
        instance.helper=helper;
    }
}
