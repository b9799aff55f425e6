/*
 * Factory for PayGradeAdapter; get() and the static builder both return a new instance on every
 * call, never a shared one.
 */
package com.elvavel.app.features.userprofile.view.adapter2;

import dagger.internal.Factory;

public final class ViewerCellProvider implements Factory<PayGradeAdapter> {
    public static PayGradeAdapter newPayGradeAdapter() {
        return new PayGradeAdapter();
    }

    @Override
    public PayGradeAdapter get() {
        return newPayGradeAdapter();
    }
}
