/*
 * Supplies AvailableLeaveAdapter instances built with a PreferenceStore. The provider is kept and
 * queried on each get call, while the static create takes an already resolved store, so callers
 * holding the value can skip the provider.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the {@link AvailableLeaveAdapter}.
 */
public final class EventTrackerFactory implements Factory<AvailableLeaveAdapter> {
    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public EventTrackerFactory(Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }


    public static AvailableLeaveAdapter create(PreferenceStore<Object> preferenceStore) {
        return new AvailableLeaveAdapter(preferenceStore);
    }

    @Override
    public AvailableLeaveAdapter get() {
        return create(preferenceStoreProvider.get());
    }
}
