package com.elvavel.app.features.userprofile.view.adapter2;

import i.a.d_2;

/**
 * Each call returns a new PayGradeAdapter; nothing is cached or shared.
 */
public final class ViewerCellProvider implements d_2<PayGradeAdapter> {
    public static PayGradeAdapter newPayGradeAdapter() {
        return new PayGradeAdapter();
    }
}
