/*
 * Declares a Dagger subcomponent, with no modules of its own, that injects members into a
 * NewProfileImageBottomSheetFragment.
 */
package com.elvavel.app.di.fragment5;

import com.elvavel.app.features.userprofile.view.dialogfragment.NewProfileImageBottomSheetFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Specifies an @{@link Subcomponent} which injects the {@link NewProfileImageBottomSheetFragment}.
 */
@Subcomponent
public interface ProfileImageSheetSubcomponent extends AndroidInjector<NewProfileImageBottomSheetFragment> {

    /**
     * Seeded with the fragment instance, this builder lets a parent component create the
     * subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewProfileImageBottomSheetFragment> {

    }
}
