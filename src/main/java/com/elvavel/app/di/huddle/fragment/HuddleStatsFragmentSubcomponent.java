/*
 * Dagger subcomponent performing member injection into HuddleStatsFragment, created through the
 * nested builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleStatsFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleStatsFragmentSubcomponent extends AndroidInjector<HuddleStatsFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleStatsFragment> {

    }
}
