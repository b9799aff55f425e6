package com.elvavel.app.huddle.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class TeamParamsInjector {
    /**
     * Just assigns helper, overwriting any prior value, null included.
     */
    public static void setParams(HuddleSpinnerAdapter huddleSpinnerAdapter, AppDisplayHelper appDisplayHelper) {
        huddleSpinnerAdapter.setHelper(appDisplayHelper);
    }
}
