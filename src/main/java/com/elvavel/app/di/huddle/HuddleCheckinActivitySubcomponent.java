/*
 * Dagger subcomponent that injects HuddleCheckinActivity, built through its nested
 * AndroidInjector.Builder subclass annotated as the subcomponent builder.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleCheckinActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleCheckinActivitySubcomponent extends AndroidInjector<HuddleCheckinActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleCheckinActivity> {

    }
}
