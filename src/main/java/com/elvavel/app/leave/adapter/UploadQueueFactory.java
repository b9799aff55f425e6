package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Factory for the {@link LeaveDaySelectionAdapter}.
 */
public final class UploadQueueFactory implements d_2<LeaveDaySelectionAdapter> {

    /**
     * Builds a new adapter on every call. The helper field is left for
     * UploadQueueMembersInjector.injectLogger to assign.
     */
    public static LeaveDaySelectionAdapter create(PreferenceStore<Object> preferenceStore) {
        return new LeaveDaySelectionAdapter(preferenceStore);
    }

}
