/*
 * Dagger factory that fetches a MyAndOthersObjectiveFragment from its provider on every get() and
 * wraps it in a new MyAndOthersPagerAdapter.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment;
import dagger.internal.Factory;

public final class MyAndOthersObjectivePresenterFactory implements Factory<MyAndOthersPagerAdapter> {
	private final javax.inject.Provider<MyAndOthersObjectiveFragment> fragmentProvider;

	public MyAndOthersObjectivePresenterFactory(javax.inject.Provider<MyAndOthersObjectiveFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public MyAndOthersPagerAdapter get() {
		return newInstance(fragmentProvider.get());
	}

	/**
	 * Builds the adapter from a fragment already in hand, skipping the provider entirely.
	 */
	public static MyAndOthersPagerAdapter newInstance(MyAndOthersObjectiveFragment fragment) {
		return new MyAndOthersPagerAdapter(fragment);
	}
}
