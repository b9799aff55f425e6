/*
 * Types an AndroidInjector for CreateReferralDialogFragment, with a nested Builder extending the
 * injector builder for that same fragment type.
 */
package com.elvavel.app.feature.referral.di.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment;
import dagger.android.AndroidInjector;

public interface CreateReferralFragmentSubcomponent extends AndroidInjector<CreateReferralDialogFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateReferralDialogFragment> {}
}
