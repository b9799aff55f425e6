/*
 * Dagger factory for ContributorResponseAdapter; each get call returns a newly constructed
 * adapter, never a cached one.
 */
package com.elvavel.app.appraisal.adapter;

public final class ReviewDetailFactory implements dagger.internal.Factory<ContributorResponseAdapter> {
    @Override
    public ContributorResponseAdapter get() {
        return create();
    }

    public static ContributorResponseAdapter create() {
        return new ContributorResponseAdapter();
    }
}
