package com.elvavel.app.di.fragments;

import com.elvavel.app.features.complaints.view.fragments.ComplaintsWallFragment;
import dagger.android.AndroidInjector;

/**
 * Injects members into ComplaintsWallFragment; Builder inherits seedInstance and build unchanged.
 */
public interface ComplaintsWallFragmentSubcomponent extends AndroidInjector<ComplaintsWallFragment> {

    abstract class Builder extends AndroidInjector.Builder<ComplaintsWallFragment> {
    }
}
