/*
 * Dagger Android injector for UserBadgesRankingFragment; its nested abstract
 * AndroidInjector.Builder subclass creates the injector for the fragment instance being injected.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.UserBadgesRankingFragment;
import dagger.android.AndroidInjector;

public interface UserBadgesRankingFragmentSubcomponent extends AndroidInjector<UserBadgesRankingFragment> {
  abstract class UserBadgesRankingFragmentSubcomponentBuilder extends AndroidInjector.Builder<UserBadgesRankingFragment> {
  }
}
