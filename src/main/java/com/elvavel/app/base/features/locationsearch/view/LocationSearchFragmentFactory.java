/*
 * A Dagger Factory whose get() defers to newInstance(), so every request yields a new
 * LocationSearchFragment built with no arguments.
 */
package com.elvavel.app.base.features.locationsearch.view;

import dagger.internal.Factory;

public final class LocationSearchFragmentFactory implements Factory<LocationSearchFragment> {
    @Override
    public LocationSearchFragment get() {
        return newInstance();
    }

    public static LocationSearchFragment newInstance() {
        return new LocationSearchFragment();
    }
}
