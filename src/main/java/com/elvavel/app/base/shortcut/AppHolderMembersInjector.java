/*
 * Static setters that fill three fields of a ShortcutHelper; AppHolderFactory calls all three
 * right after constructing it.
 */
package com.elvavel.app.base.shortcut;

import com.elvavel.app.feature.visibility.FeatureVisibility;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class AppHolderMembersInjector {

    /**
     * Despite the logger name, stores the PreferenceStore in baseCustomPreference.
     */
    public static void injectLogger(ShortcutHelper shortcutHelper, PreferenceStore<Object> baseCustomPreference) {
        shortcutHelper.baseCustomPreference = baseCustomPreference;
    }

    public static void injectAppUtils(ShortcutHelper shortcutHelper, AppDisplayHelper appUtils) {
        // Sets helper.
        shortcutHelper.helper = appUtils;
    }

    public static void injectRepository(ShortcutHelper shortcutHelper, FeatureVisibility homePageHelper) {
        // The FeatureVisibility goes to homePageHelper.
        shortcutHelper.homePageHelper = homePageHelper;
    }

}
