package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new GenderChipAdapter; nothing is cached or shared.
 */
public final class ViewerFieldProvider implements d_2<GenderChipAdapter> {
    public static GenderChipAdapter newGenderAdapter2() {
        return new GenderChipAdapter();
    }
}
