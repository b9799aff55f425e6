/*
 * Dagger subcomponent performing member injection into HuddleCheckInFragment, created through its
 * nested builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleCheckInFragmentSubcomponent extends AndroidInjector<HuddleCheckInFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleCheckInFragment> {

    }
}
