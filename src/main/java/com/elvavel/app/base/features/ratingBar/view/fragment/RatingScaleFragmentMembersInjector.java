/*
 * Single static setter that hands a RatingScaleAdapter to a RatingScaleFragment by writing its
 * mRatingScaleAdapter field directly.
 */
package com.elvavel.app.base.features.ratingBar.view.fragment;

import com.elvavel.app.base.rating.adapter.RatingScaleAdapter;

public final class RatingScaleFragmentMembersInjector {

    public static void injectRatingScalePresenter(RatingScaleFragment ratingScaleFragment, RatingScaleAdapter adapter) {
        ratingScaleFragment.mRatingScaleAdapter = adapter;
    }
}
