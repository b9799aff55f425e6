/*
 * Sets the adapter's helper field to the supplied AppDisplayHelper, replacing any prior value,
 * null included.
 */
package com.elvavel.app.appraisal.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ReviewDetailMembersInjector {
    public static void injectUtils(ContributorResponseAdapter instance, AppDisplayHelper utils) {
        instance.helper = utils;
    }
}
