/*
 * Dagger factory producing an OkrObjectiveAdapter around a PreferenceStore<Object>; the store is
 * read from the provider at each get(), so every call yields a new adapter.
 */
package com.elvavel.app.okr.adapter;

import com.elvavel.app.preference.PreferenceStore;
import dagger.internal.Factory;

public final class ObjectProviderFactory implements Factory<OkrObjectiveAdapter> {
	private final javax.inject.Provider<PreferenceStore<Object>> typedPrefProvider;

	public ObjectProviderFactory(javax.inject.Provider<PreferenceStore<Object>> typedPrefProvider) {
		this.typedPrefProvider = typedPrefProvider;
	}

	@Override
	public OkrObjectiveAdapter get() {
		return newInstance(typedPrefProvider.get());
	}

	public static OkrObjectiveAdapter newInstance(PreferenceStore<Object> typedPref) {
		return new OkrObjectiveAdapter(typedPref);
	}
}
