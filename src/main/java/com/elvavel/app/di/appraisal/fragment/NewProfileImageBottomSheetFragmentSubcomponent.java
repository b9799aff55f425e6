package com.elvavel.app.di.appraisal.fragment;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.android.AndroidInjector;

/**
 * Injects NewProfileImageBottomSheetFragment through a per-instance subcomponent built by Builder.
 */
public interface NewProfileImageBottomSheetFragmentSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {
}}
