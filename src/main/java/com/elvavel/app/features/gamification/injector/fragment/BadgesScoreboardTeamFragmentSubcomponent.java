/*
 * Dagger Android injector for BadgesScoreboardTeamFragment, built by the nested abstract
 * AndroidInjector.Builder subclass that receives the fragment to inject.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardTeamFragment;
import dagger.android.AndroidInjector;

public interface BadgesScoreboardTeamFragmentSubcomponent extends AndroidInjector<BadgesScoreboardTeamFragment> {
  abstract class BadgesScoreboardTeamFragmentSubcomponentBuilder extends AndroidInjector.Builder<BadgesScoreboardTeamFragment> {
  }
}
