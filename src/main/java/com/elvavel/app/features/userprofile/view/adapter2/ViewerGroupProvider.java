package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new GenderAdapter; nothing is cached or shared.
 */
public final class ViewerGroupProvider implements d_2<GenderAdapter> {
    public static GenderAdapter newGenderAdapter() {
        return new GenderAdapter();
    }
}
