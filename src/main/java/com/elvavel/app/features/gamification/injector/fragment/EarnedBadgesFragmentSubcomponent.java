/*
 * Dagger Android injector for EarnedBadgesFragment; the nested abstract builder creates one
 * injector for the fragment instance it is given.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.EarnedBadgesFragment;
import dagger.android.AndroidInjector;

public interface EarnedBadgesFragmentSubcomponent extends AndroidInjector<EarnedBadgesFragment> {
  abstract class EarnedBadgesFragmentSubcomponentBuilder extends AndroidInjector.Builder<EarnedBadgesFragment> {
  }
}
