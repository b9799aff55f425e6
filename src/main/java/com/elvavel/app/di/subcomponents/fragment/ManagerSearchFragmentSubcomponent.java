/*
 * Injector interface for ManagerSearchFragment plus an abstract AndroidInjector.Builder subclass,
 * neither marked with a Dagger annotation.
 */
package com.elvavel.app.di.subcomponents.fragment;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;

import dagger.android.AndroidInjector;

public interface ManagerSearchFragmentSubcomponent extends AndroidInjector<ManagerSearchFragment> {


    public abstract class Builder extends AndroidInjector.Builder<ManagerSearchFragment> {

    }

}
