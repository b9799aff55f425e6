/*
 * Dagger factory that fetches an UnAlignedObjectiveDialogFragment from its provider on each get()
 * and wraps it in a new UnAlignedObjPagerAdapter.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment;
import dagger.internal.Factory;

public final class UnAlignedObjListPresenterFactory implements Factory<UnAlignedObjPagerAdapter> {
	private final javax.inject.Provider<UnAlignedObjectiveDialogFragment> fragmentProvider;

	public UnAlignedObjListPresenterFactory(javax.inject.Provider<UnAlignedObjectiveDialogFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public UnAlignedObjPagerAdapter get() {
		return newInstance(fragmentProvider.get());
	}

	/**
	 * Builds the adapter from a fragment the caller already holds, without the provider.
	 */
	public static UnAlignedObjPagerAdapter newInstance(UnAlignedObjectiveDialogFragment fragment) {
		return new UnAlignedObjPagerAdapter(fragment);
	}
}
