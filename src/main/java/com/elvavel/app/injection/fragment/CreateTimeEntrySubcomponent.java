package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.CreateTimeEntryFragment;

import dagger.android.AndroidInjector;

/**
 * Dagger subcomponent that injects the fields of one CreateTimeEntryFragment.
 */
public interface CreateTimeEntrySubcomponent extends AndroidInjector<CreateTimeEntryFragment> {
  abstract class Builder extends AndroidInjector.Builder<CreateTimeEntryFragment> {}
}
