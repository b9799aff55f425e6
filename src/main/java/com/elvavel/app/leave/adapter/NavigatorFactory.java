package com.elvavel.app.leave.adapter;

import com.elvavel.app.preference.PreferenceStore;

import i.a.d_2;

/**
 * Factory for the {@link HolidayTimelineAdapter}.
 */
public final class NavigatorFactory implements d_2<HolidayTimelineAdapter> {

    /**
     * Builds a new adapter on every call. The helper field is left for
     * NavigatorMembersInjector.injectLogger to assign.
     */
    public static HolidayTimelineAdapter create(PreferenceStore<Object> preferenceStore) {
        return new HolidayTimelineAdapter(preferenceStore);
    }

}
