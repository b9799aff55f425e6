/*
 * Declares a Dagger subcomponent with no modules of its own that injects members into
 * SendBackDialogFragment. Dagger creates it through the nested Builder.
 */
package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.appraisal.view.fragment.SendBackDialogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface SendBackDialogFragmentSubcomponent extends AndroidInjector<SendBackDialogFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<SendBackDialogFragment> {
}}
