package com.elvavel.app.features.userprofile.view.customtable;

import i.a.d_2;

/**
 * Each call returns a new CustomTableAdapter2; nothing is cached or shared.
 */
public final class EditorGroupProvider implements d_2<CustomTableAdapter2> {
    public static CustomTableAdapter2 newCustomTableAdapter() {
        return new CustomTableAdapter2();
    }
}
