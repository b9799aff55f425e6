/*
 * Gives an AttachmentViewerActivity its AppDisplayHelper, stored in the fileDownloader field.
 */
package com.elvavel.app.features.recruit.view.activity;

import com.elvavel.app.utils.AppDisplayHelper;

public final class AttachmentViewerActivityInjector {
    public static void injectNavigator(AttachmentViewerActivity instance, AppDisplayHelper helper) {
        instance.fileDownloader = helper;
    }
}
