package com.elvavel.app.modules.shifts.di.fragment;

import com.elvavel.app.features.shifts.view.fragment.TeamShiftListFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger injector for TeamShiftListFragment; Builder binds the fragment instance before injecting.
 */
public interface TeamShiftListSubcomponent extends AndroidInjector<TeamShiftListFragment> {
  abstract class Builder extends AndroidInjector.Builder<TeamShiftListFragment> {}
}
