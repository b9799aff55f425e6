package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Factory for the {@link TimelineAdapter}.
 */
public final class ThemeManagerFactory implements d_2<TimelineAdapter> {

    /**
     * Builds a new adapter on every call. The helper field is left for
     * ThemeManagerMembersInjector.injectLogger to assign.
     */
    public static TimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new TimelineAdapter(preferenceStore);
    }

}
