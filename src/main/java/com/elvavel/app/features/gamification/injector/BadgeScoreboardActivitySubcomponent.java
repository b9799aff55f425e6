/*
 * Dagger Android injector for BadgeScoreboardActivity, created through the nested abstract builder
 * that takes the activity instance to be injected.
 */
package com.elvavel.app.features.gamification.injector;

import com.elvavel.app.features.gamification.view.activity.BadgeScoreboardActivity;
import dagger.android.AndroidInjector;

public interface BadgeScoreboardActivitySubcomponent extends AndroidInjector<BadgeScoreboardActivity> {
  abstract class BadgeScoreboardActivitySubcomponentBuilder extends AndroidInjector.Builder<BadgeScoreboardActivity> {
  }
}
