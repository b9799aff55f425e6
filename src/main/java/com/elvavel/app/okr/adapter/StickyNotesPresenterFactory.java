/*
 * Dagger factory with no dependencies; each get() returns a new AlignedObjectiveAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class StickyNotesPresenterFactory implements Factory<AlignedObjectiveAdapter> {
	@Override
	public AlignedObjectiveAdapter get() {
		return newInstance();
	}

	public static AlignedObjectiveAdapter newInstance() {
		return new AlignedObjectiveAdapter();
	}
}
