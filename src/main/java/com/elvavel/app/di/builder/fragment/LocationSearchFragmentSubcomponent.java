/*
 * Declares a Dagger subcomponent that field-injects a LocationSearchFragment. The annotated
 * Builder takes the fragment as its seed and builds the injector.
 */
package com.elvavel.app.di.builder.fragment;

import com.elvavel.app.base.features.locationsearch.view.LocationSearchFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface LocationSearchFragmentSubcomponent extends AndroidInjector<LocationSearchFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<LocationSearchFragment> {}
}
