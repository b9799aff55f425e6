/*
 * Dagger subcomponent that performs member injection into HuddleCheckInListActivity, created
 * through the nested builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle;

import com.elvavel.app.features.huddle.view.activity.HuddleCheckInListActivity;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleCheckInListActivitySubcomponent extends AndroidInjector<HuddleCheckInListActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HuddleCheckInListActivity> {

    }
}
