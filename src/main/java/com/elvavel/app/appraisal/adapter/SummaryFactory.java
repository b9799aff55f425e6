/*
 * Dagger factory that hands out a newly constructed ManagerReviewerAdapter on each get call.
 */
package com.elvavel.app.appraisal.adapter;

public final class SummaryFactory implements dagger.internal.Factory<ManagerReviewerAdapter> {
    @Override
    public ManagerReviewerAdapter get() {
        return create();
    }

    public static ManagerReviewerAdapter create() {
        return new ManagerReviewerAdapter();
    }
}
