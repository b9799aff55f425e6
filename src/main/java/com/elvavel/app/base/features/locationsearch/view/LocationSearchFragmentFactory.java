package com.elvavel.app.base.features.locationsearch.view;

import i.a.d_2;

public final class LocationSearchFragmentFactory implements d_2<LocationSearchFragment> {
    @Override
    public LocationSearchFragment get() {
        // Each call builds a new fragment; nothing is cached or shared.
        return newInstance();
    }

    public static LocationSearchFragment newInstance() {
        return new LocationSearchFragment();
    }
}
