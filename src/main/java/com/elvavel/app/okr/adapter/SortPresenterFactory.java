package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new OfferFeedbackAdapter on every get(); no constructor arguments.
 */
public final class SortPresenterFactory implements d_2<OfferFeedbackAdapter> {
	@Override
	public OfferFeedbackAdapter get() {
		return newInstance();
	}

	public static OfferFeedbackAdapter newInstance() {
		return new OfferFeedbackAdapter();
	}
}
