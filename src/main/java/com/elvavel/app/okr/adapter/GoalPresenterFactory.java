package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Each get() builds a new OkrKeyResultsAdapter; construction needs no dependencies.
 */
public final class GoalPresenterFactory implements d_2<OkrKeyResultsAdapter> {
	@Override
	public OkrKeyResultsAdapter get() {
		return newInstance();
	}

	public static OkrKeyResultsAdapter newInstance() {
		return new OkrKeyResultsAdapter();
	}
}
