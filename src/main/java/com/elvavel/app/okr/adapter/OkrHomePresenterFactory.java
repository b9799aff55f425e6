package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.activity.OkrHomeActivity;
import i.a.d_2;

/**
 * The source supplies an OkrHomeActivity, not a fragment; each get() builds a new OkrTabsAdapter.
 */
public final class OkrHomePresenterFactory implements d_2<OkrTabsAdapter> {
	private final m.a.a<OkrHomeActivity> fragmentProxyProvider;

	public OkrHomePresenterFactory(m.a.a<OkrHomeActivity> fragmentProxyProvider) {
		this.fragmentProxyProvider = fragmentProxyProvider;
	}

	@Override
	public OkrTabsAdapter get() {
		return newInstance(fragmentProxyProvider.get());
	}

	public static OkrTabsAdapter newInstance(OkrHomeActivity fragmentProxy) {
		return new OkrTabsAdapter(fragmentProxy);
	}
}
