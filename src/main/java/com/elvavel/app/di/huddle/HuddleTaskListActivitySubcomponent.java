package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleTaskListActivity;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleTaskListActivity; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleTaskListActivitySubcomponent extends AndroidInjector<HuddleTaskListActivity> {
    abstract class Builder extends AndroidInjector.Builder<HuddleTaskListActivity> {

    }
}
