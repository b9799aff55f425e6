package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new PayGradeChipAdapter; nothing is cached or shared.
 */
public final class ViewerRowProvider implements d_2<PayGradeChipAdapter> {
    public static PayGradeChipAdapter newPayGradeChipAdapter() {
        return new PayGradeChipAdapter();
    }
}
