package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.activity.OkrHomeActivity;
import dagger.internal.Factory;

/**
 * The source supplies an OkrHomeActivity, not a fragment; each get() builds a new OkrTabsAdapter.
 */
public final class OkrHomePresenterFactory implements Factory<OkrTabsAdapter> {
	private final javax.inject.Provider<OkrHomeActivity> fragmentProxyProvider;

	public OkrHomePresenterFactory(javax.inject.Provider<OkrHomeActivity> fragmentProxyProvider) {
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
