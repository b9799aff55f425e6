/*
 * Single static setter that stores a SampleProfileAdapter in the rvAdapter field of a
 * SampleProfileBottomSheetFragment, null included.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment;

import com.elvavel.app.features.userprofile.view.adapter.SampleProfileAdapter;

public final class SampleProfileInjector {
    public static void injectPresenter(SampleProfileBottomSheetFragment instance,
                                       SampleProfileAdapter rvAdapter) {
        instance.rvAdapter=rvAdapter;
    }
}
