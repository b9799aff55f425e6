/*
 * Stores the given AppDisplayHelper in an AlignedObjectiveAdapter's utilsHelper field, replacing
 * any earlier value.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class StickyNotesPresenterInjector {
	public static void setErrorHandler(AlignedObjectiveAdapter instance, AppDisplayHelper helper) {
		instance.utilsHelper = helper;
	}
}
