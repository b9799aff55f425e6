package com.elvavel.app.okr.adapter;

import com.elvavel.app.preference.PreferenceStore;
import i.a.d_2;

/**
 * Builds OkrObjectiveAdapter from a PreferenceStore<Object>; the store is fetched again on every
 * get().
 */
public final class ObjectProviderFactory implements d_2<OkrObjectiveAdapter> {
	private final m.a.a<PreferenceStore<Object>> typedPrefProvider;

	public ObjectProviderFactory(m.a.a<PreferenceStore<Object>> typedPrefProvider) {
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
