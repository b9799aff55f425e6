/*
 * Dagger factory that asks its provider for an OkrDashboardFeedbackFragment on each get() and
 * wraps it in a new OkrFeedbackPagerAdapter.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment;
import dagger.internal.Factory;

public final class FeedbackDashboardPresenterFactory implements Factory<OkrFeedbackPagerAdapter> {
	private final javax.inject.Provider<OkrDashboardFeedbackFragment> fragmentProvider;

	public FeedbackDashboardPresenterFactory(javax.inject.Provider<OkrDashboardFeedbackFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public OkrFeedbackPagerAdapter get() {
		return newInstance(fragmentProvider.get());
	}

	/**
	 * Lets a caller that already holds the fragment build the adapter without a provider.
	 */
	public static OkrFeedbackPagerAdapter newInstance(OkrDashboardFeedbackFragment fragment) {
		return new OkrFeedbackPagerAdapter(fragment);
	}
}
