/*
 * Factory for PayGradeChipAdapter; get() calls newPayGradeChipAdapter, which constructs a new
 * adapter each time, so two calls never share one.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerRowProvider implements Factory<PayGradeChipAdapter> {
    public static PayGradeChipAdapter newPayGradeChipAdapter() {
        return new PayGradeChipAdapter();
    }

    @Override
    public PayGradeChipAdapter get() {
        return newPayGradeChipAdapter();
    }
}
