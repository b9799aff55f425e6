/*
 * Stores the given AppDisplayHelper in an ObjectiveSpinnerAdapter's dataHelper field, replacing
 * any earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class KeyResultPresenterInjector {
	public static void setErrorHandler(ObjectiveSpinnerAdapter instance, AppDisplayHelper helper) {
		instance.dataHelper = helper;
	}
}
