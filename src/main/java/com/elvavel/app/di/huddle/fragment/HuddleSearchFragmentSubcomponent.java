/*
 * Dagger subcomponent that injects HuddleSearchFragment; Dagger creates it through its nested
 * builder annotated @Subcomponent.Builder.
 */
package com.elvavel.app.di.huddle.fragment;

import com.elvavel.app.features.huddle.view.fragment.HuddleSearchFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface HuddleSearchFragmentSubcomponent extends AndroidInjector<HuddleSearchFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<HuddleSearchFragment> {

    }
}
