/*
 * Declares the Dagger Android injector for LeaderBoardActivity; the nested abstract builder, an
 * AndroidInjector.Builder, constructs it per activity.
 */
package com.elvavel.app.features.gamification.injector;

import com.elvavel.app.features.gamification.view.activity.LeaderBoardActivity;
import dagger.android.AndroidInjector;

public interface LeaderBoardActivitySubcomponent extends AndroidInjector<LeaderBoardActivity> {
  abstract class LeaderBoardActivitySubcomponentBuilder extends AndroidInjector.Builder<LeaderBoardActivity> {
  }
}
