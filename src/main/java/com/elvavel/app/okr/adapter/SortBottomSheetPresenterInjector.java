/*
 * Stores the given AppDisplayHelper in an ObjectiveStateAdapter's helper field, replacing any
 * earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SortBottomSheetPresenterInjector {
	public static void setErrorHandler(ObjectiveStateAdapter instance, AppDisplayHelper helper) {
		instance.helper = helper;
	}
}
