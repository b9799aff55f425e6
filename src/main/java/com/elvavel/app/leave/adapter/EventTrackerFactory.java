package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Factory for the {@link AvailableLeaveAdapter}.
 */
public final class EventTrackerFactory implements d_2<AvailableLeaveAdapter> {

    /**
     * Builds a new adapter on every call. The helper field is not set here;
     * EventTrackerMembersInjector.injectLogger assigns it afterwards.
     */
    public static AvailableLeaveAdapter create(PreferenceStore<Object> preferenceStore) {
        return new AvailableLeaveAdapter(preferenceStore);
    }

}
