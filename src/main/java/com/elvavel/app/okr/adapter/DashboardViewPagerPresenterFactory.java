/*
 * Each get() asks the provider for the fragment and wraps it in a new adapter, so nothing is
 * cached between calls.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment;
import dagger.internal.Factory;

/**
 * Creates an OkrDashboardPagerAdapter for the OkrDashboardViewPagerFragment obtained from
 * fragmentProvider.
 */
public final class DashboardViewPagerPresenterFactory implements Factory<OkrDashboardPagerAdapter> {
	private final javax.inject.Provider<OkrDashboardViewPagerFragment> fragmentProvider;

	public DashboardViewPagerPresenterFactory(javax.inject.Provider<OkrDashboardViewPagerFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public OkrDashboardPagerAdapter get() {
		return newInstance(fragmentProvider.get());
	}

	/**
	 * Builds the adapter directly from a fragment the caller already holds, bypassing the
	 * provider.
	 */
	public static OkrDashboardPagerAdapter newInstance(OkrDashboardViewPagerFragment fragment) {
		return new OkrDashboardPagerAdapter(fragment);
	}
}
