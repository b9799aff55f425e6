package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new ObjectiveTypeAdapter per get(); construction takes no arguments.
 */
public final class TeamSearchPresenterFactory implements d_2<ObjectiveTypeAdapter> {
	@Override
	public ObjectiveTypeAdapter get() {
		return newInstance();
	}

	public static ObjectiveTypeAdapter newInstance() {
		return new ObjectiveTypeAdapter();
	}
}
