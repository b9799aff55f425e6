/*
 * Dagger factory with no dependencies; each get() returns a new ObjectiveTypeChipAdapter built
 * with its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class UnAlignedObjectivePresenterFactory implements Factory<ObjectiveTypeChipAdapter> {
	@Override
	public ObjectiveTypeChipAdapter get() {
		return newInstance();
	}

	public static ObjectiveTypeChipAdapter newInstance() {
		return new ObjectiveTypeChipAdapter();
	}
}
