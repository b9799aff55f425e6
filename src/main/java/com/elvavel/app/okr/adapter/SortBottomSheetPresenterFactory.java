package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new ObjectiveStateAdapter on every get(); no constructor arguments.
 */
public final class SortBottomSheetPresenterFactory implements d_2<ObjectiveStateAdapter> {
	@Override
	public ObjectiveStateAdapter get() {
		return newInstance();
	}

	public static ObjectiveStateAdapter newInstance() {
		return new ObjectiveStateAdapter();
	}
}
