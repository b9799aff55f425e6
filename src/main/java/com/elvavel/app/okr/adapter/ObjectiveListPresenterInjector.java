/*
 * Stores the given AppDisplayHelper in a CheckInQuestionAdapter's helper field, replacing any
 * earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ObjectiveListPresenterInjector {
	public static void setErrorHandler(CheckInQuestionAdapter instance, AppDisplayHelper helper) {
		instance.helper = helper;
	}
}
