/*
 * Factory for UserRoleChipAdapter: get() calls the static newUserRoleChipAdapter, so every call
 * yields a new, separate adapter.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerBadgeProvider implements Factory<UserRoleChipAdapter> {
    public static UserRoleChipAdapter newUserRoleChipAdapter() {
        return new UserRoleChipAdapter();
    }

    @Override
    public UserRoleChipAdapter get() {
        return newUserRoleChipAdapter();
    }
}
