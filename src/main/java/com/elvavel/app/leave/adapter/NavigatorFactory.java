/*
 * Supplies HolidayTimelineAdapter instances, each constructed from a PreferenceStore; the provider
 * is stored unresolved, so the store is fetched only when an adapter is requested.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the {@link HolidayTimelineAdapter}.
 */
public final class NavigatorFactory implements Factory<HolidayTimelineAdapter> {
    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public NavigatorFactory(Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }


    public static HolidayTimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new HolidayTimelineAdapter(preferenceStore);
    }

    @Override
    public HolidayTimelineAdapter get() {
        // Fetches the store and builds a new adapter on every call, with whatever store the
        // provider returns.
        return create(preferenceStoreProvider.get());
    }
}
