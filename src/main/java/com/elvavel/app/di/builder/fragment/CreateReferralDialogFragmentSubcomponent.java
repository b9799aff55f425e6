/*
 * Declares a Dagger subcomponent that field-injects a CreateReferralDialogFragment. The annotated
 * Builder takes the fragment instance as its seed and produces the injector for that instance.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CreateReferralDialogFragmentSubcomponent extends AndroidInjector<CreateReferralDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<CreateReferralDialogFragment> {}
}
