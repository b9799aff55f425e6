/*
 * Assigns the helper field of an existing LeaveDaySelectionAdapter, with no null check.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class UploadQueueMembersInjector {
    public static void injectLogger(LeaveDaySelectionAdapter instance, AppDisplayHelper helper) {
        instance.helper = helper;
    }
}
