/*
 * Dagger subcomponent with no extra modules that injects the members of a ComplaintsWallFragment.
 * Its Builder takes the fragment before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ComplaintsWallFragmentSubcomponent extends AndroidInjector<ComplaintsWallFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ComplaintsWallFragment> {
    }
}
