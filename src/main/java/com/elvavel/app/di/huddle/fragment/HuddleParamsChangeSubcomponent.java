/*
 * Dagger subcomponent performing member injection into HuddleParamsChangeFragment, created through
 * the nested abstract Builder marked @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleParamsChangeFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleParamsChangeSubcomponent extends AndroidInjector<HuddleParamsChangeFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleParamsChangeFragment> {

    }
}
