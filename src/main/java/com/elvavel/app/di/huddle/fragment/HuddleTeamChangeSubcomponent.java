/*
 * Dagger subcomponent performing member injection into HuddleTeamChangeFragment, created through
 * its nested builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleTeamChangeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleTeamChangeSubcomponent extends AndroidInjector<HuddleTeamChangeFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleTeamChangeFragment> {

    }
}
