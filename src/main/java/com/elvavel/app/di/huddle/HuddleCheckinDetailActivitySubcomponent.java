/*
 * Dagger subcomponent performing member injection into HuddleCheckinDetailActivity; the nested
 * abstract Builder is declared as the way Dagger creates it.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleCheckinDetailActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleCheckinDetailActivitySubcomponent extends AndroidInjector<HuddleCheckinDetailActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleCheckinDetailActivity> {

    }
}
