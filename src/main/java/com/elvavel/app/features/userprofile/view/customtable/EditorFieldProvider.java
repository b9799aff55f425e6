/*
 * Factory for CustomTablesAdapter; get() calls newCustomTablesAdapter, so every request returns a
 * freshly constructed adapter rather than a shared one.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import dagger.internal.Factory;

public final class EditorFieldProvider implements Factory<CustomTablesAdapter> {
    public static CustomTablesAdapter newCustomTablesAdapter() {
        return new CustomTablesAdapter();
    }

    @Override
    public CustomTablesAdapter get() {
        return newCustomTablesAdapter();
    }
}
