/*
 * Dagger subcomponent that injects HuddleMoveTaskFragment; Dagger creates it through the nested
 * AndroidInjector.Builder subclass annotated as its builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleMoveTaskFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleMoveTaskFragmentSubcomponent extends AndroidInjector<HuddleMoveTaskFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleMoveTaskFragment> {

    }
}
