/*
 * Factory for GenderChipAdapter; get() delegates to newGenderAdapter2, which builds a fresh
 * adapter on every call.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerFieldProvider implements Factory<GenderChipAdapter> {
    public static GenderChipAdapter newGenderAdapter2() {
        return new GenderChipAdapter();
    }

    @Override
    public GenderChipAdapter get() {
        return newGenderAdapter2();
    }
}
