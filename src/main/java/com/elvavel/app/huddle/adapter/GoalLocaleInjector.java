package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class GoalLocaleInjector {
    /**
     * Only the helper field is written; a null argument is stored unchecked.
     */
    public static void setLocale(HuddleListAdapter huddleListAdapter, AppDisplayHelper appDisplayHelper) {
        huddleListAdapter.helper = appDisplayHelper;
    }
}
