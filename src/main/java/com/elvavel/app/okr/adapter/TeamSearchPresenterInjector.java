/*
 * Stores the given AppDisplayHelper in an ObjectiveTypeAdapter's utilsHelper field, replacing any
 * earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class TeamSearchPresenterInjector {
	public static void setErrorHandler(ObjectiveTypeAdapter instance, AppDisplayHelper helper) {
		instance.utilsHelper = helper;
	}
}
