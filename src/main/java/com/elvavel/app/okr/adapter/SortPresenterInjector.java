package com.elvavel.app.okr.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class SortPresenterInjector {
	/**
	 * Stores the helper in OfferFeedbackAdapter.helper, replacing any earlier value.
	 */
	public static void setErrorHandler(OfferFeedbackAdapter instance, AppDisplayHelper helper) {
		instance.helper = helper;
	}
}
