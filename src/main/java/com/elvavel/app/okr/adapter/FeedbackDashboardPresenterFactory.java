package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment;
import i.a.d_2;

/**
 * Creates an OkrFeedbackPagerAdapter bound to the OkrDashboardFeedbackFragment read from the
 * source.
 */
public final class FeedbackDashboardPresenterFactory implements d_2<OkrFeedbackPagerAdapter> {
	private final m.a.a<OkrDashboardFeedbackFragment> fragmentProvider;

	public FeedbackDashboardPresenterFactory(m.a.a<OkrDashboardFeedbackFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public OkrFeedbackPagerAdapter get() {
		// The fragment is fetched once per get() and passed to a new adapter.
		return newInstance(fragmentProvider.get());
	}

	public static OkrFeedbackPagerAdapter newInstance(OkrDashboardFeedbackFragment fragment) {
		return new OkrFeedbackPagerAdapter(fragment);
	}
}
