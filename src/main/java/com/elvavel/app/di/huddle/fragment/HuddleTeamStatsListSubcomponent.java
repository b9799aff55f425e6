/*
 * Dagger subcomponent performing member injection into HuddleTeamStatsListFragment, created
 * through the nested AndroidInjector.Builder subclass marked as its builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleTeamStatsListFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTeamStatsListSubcomponent extends AndroidInjector<HuddleTeamStatsListFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleTeamStatsListFragment> {

    }
}
