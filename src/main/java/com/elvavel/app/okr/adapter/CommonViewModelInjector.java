package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class CommonViewModelInjector {
	/**
	 * Despite the parameter name, the helper lands in the adapter's mHelper field.
	 */
	public static void setErrorHandler(OkrObjectiveAdapter instance, AppDisplayHelper helper) {
		instance.mHelper = helper;
	}
}
