/*
 * Dagger factory with no dependencies; each get() returns a new ObjectiveTypeAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class TeamSearchPresenterFactory implements Factory<ObjectiveTypeAdapter> {
	@Override
	public ObjectiveTypeAdapter get() {
		return newInstance();
	}

	public static ObjectiveTypeAdapter newInstance() {
		return new ObjectiveTypeAdapter();
	}
}
