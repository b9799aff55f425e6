package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.MyAndOthersObjectiveFragment;
import i.a.d_2;

/**
 * Creates a MyAndOthersPagerAdapter around the MyAndOthersObjectiveFragment taken from the source.
 */
public final class MyAndOthersObjectivePresenterFactory implements d_2<MyAndOthersPagerAdapter> {
	private final m.a.a<MyAndOthersObjectiveFragment> fragmentProvider;

	public MyAndOthersObjectivePresenterFactory(m.a.a<MyAndOthersObjectiveFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public MyAndOthersPagerAdapter get() {
		// Each get() reads the fragment once and returns a distinct adapter.
		return newInstance(fragmentProvider.get());
	}

	public static MyAndOthersPagerAdapter newInstance(MyAndOthersObjectiveFragment fragment) {
		return new MyAndOthersPagerAdapter(fragment);
	}
}
