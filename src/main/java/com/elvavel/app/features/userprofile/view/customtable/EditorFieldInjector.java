/*
 * Static setters that give a CustomTablesAdapter its AppDisplayHelper in helper and its FileUtils
 * in mFileUtils. Each writes one field unchecked, so the order of the two calls is free.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class EditorFieldInjector {
    public static void injectLoader(CustomTablesAdapter instance, AppDisplayHelper helper) {
        instance.helper=helper;
    }

    public static void injectCache(CustomTablesAdapter instance, FileUtils fileUtils) {
        instance.mFileUtils=fileUtils;
    }
}
