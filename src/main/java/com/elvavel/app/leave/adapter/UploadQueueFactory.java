/*
 * Supplies LeaveDaySelectionAdapter instances constructed from a PreferenceStore.
 */
package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for the {@link LeaveDaySelectionAdapter}.
 */
public final class UploadQueueFactory implements Factory<LeaveDaySelectionAdapter> {
    private final Provider<PreferenceStore<Object>> preferenceStoreProvider;

    public UploadQueueFactory(Provider<PreferenceStore<Object>> preferenceStoreProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
    }


    /**
     * Builds directly from an already resolved store, for callers that hold one instead of a
     * provider.
     */
    public static LeaveDaySelectionAdapter create(PreferenceStore<Object> preferenceStore) {
        return new LeaveDaySelectionAdapter(preferenceStore);
    }

    @Override
    public LeaveDaySelectionAdapter get() {
        // Resolves the store on each call, so every call produces a new adapter.
        return create(preferenceStoreProvider.get());
    }
}
