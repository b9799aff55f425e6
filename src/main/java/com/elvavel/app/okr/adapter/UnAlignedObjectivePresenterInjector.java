/*
 * Stores the given AppDisplayHelper in an ObjectiveTypeChipAdapter's helper field, replacing any
 * earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class UnAlignedObjectivePresenterInjector {
	public static void setErrorHandler(ObjectiveTypeChipAdapter instance, AppDisplayHelper helper) {
		instance.helper = helper;
	}
}
