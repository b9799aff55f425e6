/*
 * Sets an ObjectiveStateChipAdapter's dataHelper field to the given AppDisplayHelper, replacing
 * any prior value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class DashboardViewPagerMediatorInjector {
	public static void setErrorHandler(ObjectiveStateChipAdapter instance, AppDisplayHelper helper) {
		instance.dataHelper = helper;
	}
}
