/*
 * Stores the given AppDisplayHelper in an OkrKeyResultsAdapter's appUtils field, replacing any
 * earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class GoalPresenterInjector {
	public static void setErrorHandler(OkrKeyResultsAdapter instance, AppDisplayHelper helper) {
		instance.appUtils = helper;
	}
}
