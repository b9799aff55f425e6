/*
 * Gives an AnnouncementSelectTeamDialogFragment its PreferenceStore by assigning
 * mCustomPreference; a later call replaces the earlier store.
 */
package com.elvavel.app.features.announcement.view.fragment;

import com.elvavel.app.preference.PreferenceStore;

public final class AnnouncementSelectTeamDialogFragmentInjector {
    public static void injectCallback(AnnouncementSelectTeamDialogFragment instance,
            PreferenceStore<Object> customPreference) {
        instance.mCustomPreference = customPreference;
    }
}
