/*
 * Dagger subcomponent with no extra modules that injects the members of an AnchorTaskListFragment.
 * Its Builder takes the fragment before building.
 */
package com.elvavel.app.di.fragments;

import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface AnchorTaskListFragmentSubcomponent extends AndroidInjector<AnchorTaskListFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<AnchorTaskListFragment> {
    }
}
