package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new ObjectiveStateChipAdapter per get(); nothing is shared between calls.
 */
public final class DashboardViewPagerMediatorFactory implements d_2<ObjectiveStateChipAdapter> {
	@Override
	public ObjectiveStateChipAdapter get() {
		return newInstance();
	}

	public static ObjectiveStateChipAdapter newInstance() {
		return new ObjectiveStateChipAdapter();
	}
}
