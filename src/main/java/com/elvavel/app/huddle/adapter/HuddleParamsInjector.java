/*
 * Static setters that each write one collaborator straight into a field of a HuddleTabsAdapter,
 * with no checks and no return value.
 */
package com.elvavel.app.huddle.adapter;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment;

public final class HuddleParamsInjector {
    /**
     * Stores the checker in accessRightHelper; no null check is made.
     */
    public static void setCallback(HuddleTabsAdapter huddleTabsAdapter, AccessRightsChecker accessRightsChecker) {
        huddleTabsAdapter.accessRightHelper = accessRightsChecker;
    }

    /**
     * Writes huddleParamsChangeFragment. All three fragment setters take the same type, so only
     * the method chosen decides which field is filled.
     */
    public static void setDetailFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.huddleParamsChangeFragment = huddleParamsChangeFragment;
    }

    /**
     * Fills huddleTeamFragment and leaves the other two fragment fields alone.
     */
    public static void setEditFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.huddleTeamFragment = huddleParamsChangeFragment;
    }

    /**
     * Fills huddleOrgFragment and leaves the other two fragment fields alone.
     */
    public static void setSummaryFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.huddleOrgFragment = huddleParamsChangeFragment;
    }
}
