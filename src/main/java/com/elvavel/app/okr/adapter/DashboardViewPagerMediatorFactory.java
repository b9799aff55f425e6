/*
 * Dagger factory with no inputs that returns a new ObjectiveStateChipAdapter on every get() call.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class DashboardViewPagerMediatorFactory implements Factory<ObjectiveStateChipAdapter> {
	@Override
	public ObjectiveStateChipAdapter get() {
		return newInstance();
	}

	public static ObjectiveStateChipAdapter newInstance() {
		return new ObjectiveStateChipAdapter();
	}
}
