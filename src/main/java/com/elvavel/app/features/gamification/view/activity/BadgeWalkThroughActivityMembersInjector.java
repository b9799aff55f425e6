package com.elvavel.app.features.gamification.view.activity;

import com.elvavel.app.preference.PreferenceStore;

/**
 * Only customPreference is set here, and each call overwrites the previous value.
 */
public final class BadgeWalkThroughActivityMembersInjector {
    public static void injectDispatchingInjector(BadgeWalkThroughActivity instance, PreferenceStore<Object> customPreference) {
        instance.customPreference = customPreference;
    }
}
