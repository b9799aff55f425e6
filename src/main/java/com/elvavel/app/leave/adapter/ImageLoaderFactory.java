/*
 * Supplies LeaveTimelineAdapter instances, each built by create from a PreferenceStore; get
 * resolves the store from the kept provider on every call and so returns a new adapter each time.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the {@link LeaveTimelineAdapter}.
 */
public final class ImageLoaderFactory implements Factory<LeaveTimelineAdapter> {
    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public ImageLoaderFactory(Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }


    /**
     * Takes the resolved store, not a provider.
     */
    public static LeaveTimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new LeaveTimelineAdapter(preferenceStore);
    }

    @Override
    public LeaveTimelineAdapter get() {
        return create(preferenceStoreProvider.get());
    }
}
