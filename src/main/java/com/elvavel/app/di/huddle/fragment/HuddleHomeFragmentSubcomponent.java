/*
 * Dagger subcomponent that injects HuddleHomeFragment. Its annotation installs
 * TaskHuddlePartModule.HuddleHomeFragmentBindings, so that module's bindings are available when
 * this fragment is injected.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent(modules = com.elvavel.app.di.TaskHuddlePartModule.HuddleHomeFragmentBindings.class)
public interface HuddleHomeFragmentSubcomponent extends AndroidInjector<HuddleHomeFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleHomeFragment> {

    }
}
