package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new ObjectiveTypeChipAdapter per get(); construction takes no arguments.
 */
public final class UnAlignedObjectivePresenterFactory implements d_2<ObjectiveTypeChipAdapter> {
	@Override
	public ObjectiveTypeChipAdapter get() {
		return newInstance();
	}

	public static ObjectiveTypeChipAdapter newInstance() {
		return new ObjectiveTypeChipAdapter();
	}
}
