/*
 * Factory for CustomTableAdapter; get() calls newCustomTableAdapter, so each request yields a new,
 * independent adapter.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import dagger.internal.Factory;

public final class EditorStateProvider implements Factory<CustomTableAdapter> {
    public static CustomTableAdapter newCustomTableAdapter() {
        return new CustomTableAdapter();
    }

    @Override
    public CustomTableAdapter get() {
        return newCustomTableAdapter();
    }
}
