/*
 * Dagger Android injector for BadgesScoreboardEveryoneFragment; the nested abstract builder
 * extends AndroidInjector.Builder and creates an injector for that fragment instance.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.BadgesScoreboardEveryoneFragment;
import dagger.android.AndroidInjector;

public interface BadgesScoreboardEveryoneFragmentSubcomponent extends AndroidInjector<BadgesScoreboardEveryoneFragment> {
  abstract class BadgesScoreboardEveryoneFragmentSubcomponentBuilder extends AndroidInjector.Builder<BadgesScoreboardEveryoneFragment> {
  }
}
