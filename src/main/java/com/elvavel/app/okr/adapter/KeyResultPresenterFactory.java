/*
 * Dagger factory with no dependencies; each get() returns a new ObjectiveSpinnerAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class KeyResultPresenterFactory implements Factory<ObjectiveSpinnerAdapter> {
	@Override
	public ObjectiveSpinnerAdapter get() {
		return newInstance();
	}

	public static ObjectiveSpinnerAdapter newInstance() {
		return new ObjectiveSpinnerAdapter();
	}
}
