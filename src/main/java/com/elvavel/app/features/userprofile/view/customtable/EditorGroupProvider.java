/*
 * Factory for CustomTableAdapter2; get() delegates to newCustomTableAdapter, which builds a new
 * adapter on each call with nothing cached.
 */
package com.elvavel.app.features.userprofile.view.customtable;

import dagger.internal.Factory;

public final class EditorGroupProvider implements Factory<CustomTableAdapter2> {
    public static CustomTableAdapter2 newCustomTableAdapter() {
        return new CustomTableAdapter2();
    }

    @Override
    public CustomTableAdapter2 get() {
        return newCustomTableAdapter();
    }
}
