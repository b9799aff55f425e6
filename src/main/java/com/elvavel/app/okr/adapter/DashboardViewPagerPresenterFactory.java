package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.OkrDashboardViewPagerFragment;
import i.a.d_2;

/**
 * Creates an OkrDashboardPagerAdapter for the OkrDashboardViewPagerFragment obtained from
 * fragmentProxy.
 */
public final class DashboardViewPagerPresenterFactory implements d_2<OkrDashboardPagerAdapter> {
	private final m.a.a<OkrDashboardViewPagerFragment> fragmentProxy;

	public DashboardViewPagerPresenterFactory(m.a.a<OkrDashboardViewPagerFragment> fragmentProxy) {
		this.fragmentProxy = fragmentProxy;
	}

	@Override
	public OkrDashboardPagerAdapter get() {
		// One fragment lookup per get(); each call returns a separate adapter.
		return newInstance(fragmentProxy.get());
	}

	public static OkrDashboardPagerAdapter newInstance(OkrDashboardViewPagerFragment fragment) {
		return new OkrDashboardPagerAdapter(fragment);
	}
}
