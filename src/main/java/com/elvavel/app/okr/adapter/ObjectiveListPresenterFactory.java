/*
 * Dagger factory with no dependencies; each get() returns a new CheckInQuestionAdapter built with
 * its no-argument constructor.
 */
package com.elvavel.app.okr.adapter;

import dagger.internal.Factory;

public final class ObjectiveListPresenterFactory implements Factory<CheckInQuestionAdapter> {
	@Override
	public CheckInQuestionAdapter get() {
		return newInstance();
	}

	public static CheckInQuestionAdapter newInstance() {
		return new CheckInQuestionAdapter();
	}
}
