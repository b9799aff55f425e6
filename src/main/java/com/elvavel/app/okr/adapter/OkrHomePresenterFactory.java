/*
 * Dagger factory that pulls an OkrHomeActivity from its provider on each get() and returns a new
 * OkrTabsAdapter built around it.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.features.okr.view.activity.OkrHomeActivity;
import dagger.internal.Factory;

public final class OkrHomePresenterFactory implements Factory<OkrTabsAdapter> {
	private final javax.inject.Provider<OkrHomeActivity> activityProvider;

	public OkrHomePresenterFactory(javax.inject.Provider<OkrHomeActivity> activityProvider) {
		this.activityProvider = activityProvider;
	}

	@Override
	public OkrTabsAdapter get() {
		return newInstance(activityProvider.get());
	}

	/**
	 * Builds the adapter from an activity the caller already holds.
	 */
	public static OkrTabsAdapter newInstance(OkrHomeActivity activity) {
		return new OkrTabsAdapter(activity);
	}
}
