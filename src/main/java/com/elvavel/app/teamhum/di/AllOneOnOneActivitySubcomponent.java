/*
 * Dagger Android injector for AllOneOnOneActivity, with a nested builder that only inherits the
 * AndroidInjector.Builder contract.
 */
package com.elvavel.app.teamhum.di;

import com.elvavel.app.features.teamHum.view.activity.AllOneOnOneActivity;

import dagger.android.AndroidInjector;

public interface AllOneOnOneActivitySubcomponent extends AndroidInjector<AllOneOnOneActivity> {
    abstract class AllOneOnOneActivitySubcomponentBuilder extends AndroidInjector.Builder<AllOneOnOneActivity> {

    }
}
