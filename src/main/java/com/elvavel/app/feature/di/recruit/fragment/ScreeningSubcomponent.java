package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment;
import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent for ScreeningFragment; its Builder binds the fragment instance.
 */
public interface ScreeningSubcomponent extends AndroidInjector<ScreeningFragment> {

    abstract class Builder extends AndroidInjector.Builder<ScreeningFragment> { }
}
