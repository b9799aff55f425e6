/*
 * Static setters that fill three fields of a CustomTableAdapter: a display helper, a
 * BaseUrlProvider and a FileUtils. No setter reads another field, so they may be called in any
 * order, and a repeated call replaces the stored value.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;
import com.elvavel.app.utils.FileUtils;

public final class EditorStateInjector {
    public static void injectLoader(CustomTableAdapter instance, AppDisplayHelper helper) {
        instance.helper=helper;
    }

    public static void injectCredentials(CustomTableAdapter instance, BaseUrlProvider appSettings) {
        // The BaseUrlProvider goes into baseUrlProvider unchanged, with no null check.
        instance.baseUrlProvider=appSettings;
    }

    /**
     * The FileUtils goes into mFileUtils; a null argument is stored as given.
     */
    public static void injectCache(CustomTableAdapter instance, FileUtils fileUtils) {
        instance.mFileUtils=fileUtils;
    }
}
