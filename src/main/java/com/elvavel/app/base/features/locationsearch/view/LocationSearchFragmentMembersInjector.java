/*
 * Static setters that assign a ViewModelProvider.Factory and a LocationAdapter to a
 * LocationSearchFragment's fields; the two calls are independent and each overwrites its own
 * field.
 */
package com.elvavel.app.base.features.locationsearch.view;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.locationsearch.adapter.LocationAdapter;

public final class LocationSearchFragmentMembersInjector {

    public static void injectViewModelFactory(LocationSearchFragment locationSearchFragment, ViewModelProvider.Factory viewModelFactory) {
        locationSearchFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Writes the adapter to mLocationAdapter, whatever the method's name suggests.
     */
    public static void injectLocationSearchPresenter(LocationSearchFragment locationSearchFragment, LocationAdapter locationAdapter) {
        locationSearchFragment.mLocationAdapter = locationAdapter;
    }
}
