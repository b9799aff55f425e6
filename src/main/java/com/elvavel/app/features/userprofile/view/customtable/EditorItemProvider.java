package com.elvavel.app.features.userprofile.view.customtable;

import i.a.d_2;

/**
 * Each call returns a new CustomTableAdapter3; nothing is cached or shared.
 */
public final class EditorItemProvider implements d_2<CustomTableAdapter3> {
    public static CustomTableAdapter3 newCustomTableAdapter2() {
        return new CustomTableAdapter3();
    }
}
