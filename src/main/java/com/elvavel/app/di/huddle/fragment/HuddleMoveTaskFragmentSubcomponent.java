package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleMoveTaskFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleMoveTaskFragment; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleMoveTaskFragmentSubcomponent extends AndroidInjector<HuddleMoveTaskFragment> {

    abstract class Builder extends AndroidInjector.Builder<HuddleMoveTaskFragment> {

    }
}
