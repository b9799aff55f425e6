package com.elvavel.app.okr.adapter;

import i.a.d_2;

/**
 * Produces a fresh CheckInQuestionAdapter on every get(); it takes no dependencies.
 */
public final class ObjectiveListPresenterFactory implements d_2<CheckInQuestionAdapter> {
	@Override
	public CheckInQuestionAdapter get() {
		return newInstance();
	}

	public static CheckInQuestionAdapter newInstance() {
		return new CheckInQuestionAdapter();
	}
}
