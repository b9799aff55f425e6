package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Yields a new AlignedObjectiveAdapter per get(); construction takes no arguments.
 */
public final class StickyNotesPresenterFactory implements d_2<AlignedObjectiveAdapter> {
	@Override
	public AlignedObjectiveAdapter get() {
		return newInstance();
	}

	public static AlignedObjectiveAdapter newInstance() {
		return new AlignedObjectiveAdapter();
	}
}
