package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment;
import i.a.d_2;

/**
 * Creates an UnAlignedObjPagerAdapter around the UnAlignedObjectiveDialogFragment read from the
 * source.
 */
public final class UnAlignedObjListPresenterFactory implements d_2<UnAlignedObjPagerAdapter> {
	private final m.a.a<UnAlignedObjectiveDialogFragment> fragmentProvider;

	public UnAlignedObjListPresenterFactory(m.a.a<UnAlignedObjectiveDialogFragment> fragmentProvider) {
		this.fragmentProvider = fragmentProvider;
	}

	@Override
	public UnAlignedObjPagerAdapter get() {
		// Reads the fragment once per get(); each call builds a separate adapter.
		return newInstance(fragmentProvider.get());
	}

	public static UnAlignedObjPagerAdapter newInstance(UnAlignedObjectiveDialogFragment fragment) {
		return new UnAlignedObjPagerAdapter(fragment);
	}
}
