/*
 * Stores the supplied AppDisplayHelper in the adapter's mHelper field, replacing any earlier
 * value, null included.
 */
package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class CommentMembersInjector {
    public static void injectUtils(PendingOnAdapter instance, AppDisplayHelper utils) {
        instance.mHelper = utils;
    }
}
