/*
 * Writes an AppDisplayHelper into the appUtils field of a HeaderAdapter, without a null check.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ViewerItemInjector {
    public static void injectLoader(HeaderAdapter instance, AppDisplayHelper appUtils) {
        instance.appUtils=appUtils;
    }
}
