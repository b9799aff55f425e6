/*
 * Factory for GenderAdapter; both get() and newGenderAdapter return a newly constructed adapter on
 * each call.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerGroupProvider implements Factory<GenderAdapter> {
    public static GenderAdapter newGenderAdapter() {
        return new GenderAdapter();
    }

    @Override
    public GenderAdapter get() {
        return newGenderAdapter();
    }
}
