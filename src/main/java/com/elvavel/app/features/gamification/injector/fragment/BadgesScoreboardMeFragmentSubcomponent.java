/*
 * Injector contract for BadgesScoreboardMeFragment under Dagger Android; its nested abstract
 * builder, an AndroidInjector.Builder, produces the injector for a given fragment.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardMeFragment;
import dagger.android.AndroidInjector;

public interface BadgesScoreboardMeFragmentSubcomponent extends AndroidInjector<BadgesScoreboardMeFragment> {
  abstract class BadgesScoreboardMeFragmentSubcomponentBuilder extends AndroidInjector.Builder<BadgesScoreboardMeFragment> {
  }
}
