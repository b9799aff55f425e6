/*
 * Dagger subcomponent performing member injection into HuddleTaskFilterActivity, created through
 * its nested builder annotated with @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleTaskFilterActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTaskFilterActivitySubcomponent extends AndroidInjector<HuddleTaskFilterActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleTaskFilterActivity> {

    }
}
