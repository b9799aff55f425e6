package com.elvavel.app.features.userprofile.view.customtable;

import i.a.d_2;

/**
 * Each call returns a new CustomTablesAdapter; nothing is cached or shared.
 */
public final class EditorFieldProvider implements d_2<CustomTablesAdapter> {
    public static CustomTablesAdapter newCustomTablesAdapter() {
        return new CustomTablesAdapter();
    }
}
