/*
 * Puts the supplied AppDisplayHelper into the adapter's helper field, overwriting any prior value.
 */
package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SummaryMembersInjector {
    public static void injectUtils(ManagerReviewerAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }
}
