/*
 * Dagger subcomponent that injects EditTimeEntryFragment; its builder takes the fragment instance
 * through AndroidInjector.Builder and creates the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.EditTimeEntryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface EditTimeEntrySubcomponent extends AndroidInjector<EditTimeEntryFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<EditTimeEntryFragment> {}
}
