/*
 * Dagger Android injector that fills BadgeDetailActivity's dependencies; its nested abstract
 * builder creates the injector bound to one activity.
 */
package com.elvavel.app.features.gamification.injector;

import com.elvavel.app.features.gamification.view.activity.BadgeDetailActivity;
import dagger.android.AndroidInjector;

public interface BadgeDetailActivitySubcomponent extends AndroidInjector<BadgeDetailActivity> {
  abstract class BadgeDetailActivitySubcomponentBuilder extends AndroidInjector.Builder<BadgeDetailActivity> {
  }
}
