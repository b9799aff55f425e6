/*
 * Dagger subcomponent that injects HuddleCheckinListFragment; Dagger creates it through the nested
 * AndroidInjector.Builder subclass marked as its builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleCheckinListFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleCheckinListFragmentSubcomponent extends AndroidInjector<HuddleCheckinListFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleCheckinListFragment> {

    }
}
