package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Factory for the {@link LeaveTimelineAdapter}.
 */
public final class ImageLoaderFactory implements d_2<LeaveTimelineAdapter> {

    /**
     * Builds a new adapter on every call. The helper field is left for
     * ImageLoaderMembersInjector.injectLogger to assign.
     */
    public static LeaveTimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new LeaveTimelineAdapter(preferenceStore);
    }

}
