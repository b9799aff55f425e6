/*
 * Dagger Android injector for OverlapFragment; its nested abstract builder creates the injector
 * for a given fragment instance.
 */
package com.elvavel.app.features.gamification.injector.fragment;

import com.elvavel.app.features.gamification.view.fragment.OverlapFragment;
import dagger.android.AndroidInjector;

public interface OverlapFragmentSubcomponent extends AndroidInjector<OverlapFragment> {
  abstract class OverlapFragmentSubcomponentBuilder extends AndroidInjector.Builder<OverlapFragment> {
  }
}
