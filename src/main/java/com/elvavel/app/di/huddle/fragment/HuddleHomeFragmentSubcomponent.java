package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleHomeFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleHomeFragment; Dagger generates this Builder's implementation.
 */
public interface HuddleHomeFragmentSubcomponent extends AndroidInjector<HuddleHomeFragment> {

    abstract class Builder extends AndroidInjector.Builder<HuddleHomeFragment> {

    }
}
