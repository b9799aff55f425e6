package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new ObjectiveSpinnerAdapter per get(); construction takes no arguments.
 */
public final class KeyResultPresenterFactory implements d_2<ObjectiveSpinnerAdapter> {
	@Override
	public ObjectiveSpinnerAdapter get() {
		return newInstance();
	}

	public static ObjectiveSpinnerAdapter newInstance() {
		return new ObjectiveSpinnerAdapter();
	}
}
