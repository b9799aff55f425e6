/*
 * Supplies TimelineAdapter instances built from a PreferenceStore; create takes the resolved store
 * directly, while get first asks the stored provider for it, once per call, so each call yields a
 * new adapter.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the {@link TimelineAdapter}.
 */
public final class ThemeManagerFactory implements Factory<TimelineAdapter> {
    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public ThemeManagerFactory(Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }


    public static TimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new TimelineAdapter(preferenceStore);
    }

    @Override
    public TimelineAdapter get() {
        return create(preferenceStoreProvider.get());
    }
}
