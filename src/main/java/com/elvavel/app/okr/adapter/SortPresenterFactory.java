/*
 * Dagger factory with no dependencies; each get() returns a new OfferFeedbackAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class SortPresenterFactory implements Factory<OfferFeedbackAdapter> {
	@Override
	public OfferFeedbackAdapter get() {
		return newInstance();
	}

	public static OfferFeedbackAdapter newInstance() {
		return new OfferFeedbackAdapter();
	}
}
