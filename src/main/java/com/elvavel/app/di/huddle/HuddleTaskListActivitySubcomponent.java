/*
 * Dagger subcomponent that injects HuddleTaskListActivity; Dagger creates it through the nested
 * abstract Builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleTaskListActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTaskListActivitySubcomponent extends AndroidInjector<HuddleTaskListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleTaskListActivity> {

    }
}
