package com.elvavel.app.huddle.adapter;

import com.elvavel.app.base.ui.AccessRightsChecker;
import com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment;

public final class HuddleParamsInjector {
    /**
     * Stores the checker in accessRightsChecker; no null check is made.
     */
    public static void setCallback(HuddleTabsAdapter huddleTabsAdapter, AccessRightsChecker accessRightsChecker) {
        huddleTabsAdapter.accessRightsChecker = accessRightsChecker;
    }

    /**
     * All three setters take the same type, so swapped calls compile and bind a fragment to the
     * wrong slot.
     */
    public static void setDetailFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.detailFragment = huddleParamsChangeFragment;
    }

    public static void setEditFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.editFragment = huddleParamsChangeFragment;
    }

    public static void setSummaryFragment(HuddleTabsAdapter huddleTabsAdapter, HuddleParamsChangeFragment huddleParamsChangeFragment) {
        huddleTabsAdapter.summaryFragment = huddleParamsChangeFragment;
    }
}
