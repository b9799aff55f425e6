package com.elvavel.app.features.userprofile.view.customtable;

import i.a.d_2;

/**
 * Each call returns a new CustomTableAdapter; nothing is cached or shared.
 */
public final class EditorStateProvider implements d_2<CustomTableAdapter> {
    public static CustomTableAdapter newCustomTableAdapter() {
        return new CustomTableAdapter();
    }
}
