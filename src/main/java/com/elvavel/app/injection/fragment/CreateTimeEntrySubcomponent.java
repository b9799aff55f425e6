/*
 * Dagger subcomponent that injects CreateTimeEntryFragment; the annotated builder, inherited from
 * AndroidInjector.Builder, binds the fragment and builds the subcomponent.
 */
package com.elvavel.app.injection.fragment;

import com.elvavel.app.features.timesheets.view.fragment.CreateTimeEntryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface CreateTimeEntrySubcomponent extends AndroidInjector<CreateTimeEntryFragment> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<CreateTimeEntryFragment> {}
}
