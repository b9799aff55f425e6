/*
 * Dagger Android injector for BadgeActivity; the nested abstract builder yields one injector per
 * activity instance.
 */
package com.elvavel.app.features.gamification.injector;

import com.elvavel.app.features.gamification.view.activity.BadgeActivity;
import dagger.android.AndroidInjector;

public interface BadgeActivitySubcomponent extends AndroidInjector<BadgeActivity> {
  abstract class BadgeActivitySubcomponentBuilder extends AndroidInjector.Builder<BadgeActivity> {
  }
}
