package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger-android injector for HuddleParamsChangeFragment; Dagger generates this Builder's
 * implementation.
 */
public interface HuddleParamsChangeSubcomponent extends AndroidInjector<HuddleParamsChangeFragment> {

    abstract class Builder extends AndroidInjector.Builder<HuddleParamsChangeFragment> {

    }
}
