package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent injecting a CreateReferralDialogFragment. Dagger generates the Builder
 * implementation.
 */
public interface CreateReferralDialogFragmentSubcomponent extends AndroidInjector<CreateReferralDialogFragment> {

    abstract class Builder extends AndroidInjector.Builder<CreateReferralDialogFragment> {}
}
