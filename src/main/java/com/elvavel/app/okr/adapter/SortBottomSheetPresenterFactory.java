/*
 * Dagger factory with no dependencies; each get() returns a new ObjectiveStateAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class SortBottomSheetPresenterFactory implements Factory<ObjectiveStateAdapter> {
	@Override
	public ObjectiveStateAdapter get() {
		return newInstance();
	}

	public static ObjectiveStateAdapter newInstance() {
		return new ObjectiveStateAdapter();
	}
}
