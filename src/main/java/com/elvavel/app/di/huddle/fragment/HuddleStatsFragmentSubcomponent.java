package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleStatsFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleStatsFragment; Dagger generates this Builder's implementation.
 */
public interface HuddleStatsFragmentSubcomponent extends AndroidInjector<HuddleStatsFragment> {

    abstract class Builder extends AndroidInjector.Builder<HuddleStatsFragment> {

    }
}
