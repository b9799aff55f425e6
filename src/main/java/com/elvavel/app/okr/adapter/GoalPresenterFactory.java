/*
 * Dagger factory with no dependencies; each get() returns a new OkrKeyResultsAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class GoalPresenterFactory implements Factory<OkrKeyResultsAdapter> {
	@Override
	public OkrKeyResultsAdapter get() {
		return newInstance();
	}

	public static OkrKeyResultsAdapter newInstance() {
		return new OkrKeyResultsAdapter();
	}
}
