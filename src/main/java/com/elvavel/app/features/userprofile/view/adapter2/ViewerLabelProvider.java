/*
 * Factory for UserRoleAdapter; get() delegates to the static newUserRoleAdapter and never reuses
 * an earlier instance.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerLabelProvider implements Factory<UserRoleAdapter> {
    public static UserRoleAdapter newUserRoleAdapter() {
        return new UserRoleAdapter();
    }

    @Override
    public UserRoleAdapter get() {
        return newUserRoleAdapter();
    }
}
