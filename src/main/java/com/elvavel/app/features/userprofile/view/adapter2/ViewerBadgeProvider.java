package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new UserRoleChipAdapter; nothing is cached or shared.
 */
public final class ViewerBadgeProvider implements d_2<UserRoleChipAdapter> {
    public static UserRoleChipAdapter newUserRoleChipAdapter() {
        return new UserRoleChipAdapter();
    }
}
