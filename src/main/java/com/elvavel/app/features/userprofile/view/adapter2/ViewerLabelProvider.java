package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new UserRoleAdapter; nothing is cached or shared.
 */
public final class ViewerLabelProvider implements d_2<UserRoleAdapter> {
    public static UserRoleAdapter newUserRoleAdapter() {
        return new UserRoleAdapter();
    }
}
