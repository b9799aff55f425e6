/*
 * Factory for CustomTableAdapter3: get() calls newCustomTableAdapter2, which returns a new
 * CustomTableAdapter3 each time, never a reused instance.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import dagger.internal.Factory;

public final class EditorItemProvider implements Factory<CustomTableAdapter3> {
    public static CustomTableAdapter3 newCustomTableAdapter2() {
        return new CustomTableAdapter3();
    }

    @Override
    public CustomTableAdapter3 get() {
        return newCustomTableAdapter2();
    }
}
