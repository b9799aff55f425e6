/*
 * Declares an AndroidInjector for AnchorTaskListFragment, plus an abstract Builder extending
 * AndroidInjector.Builder for that fragment.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.task.view.fragment.AnchorTaskListFragment;

import dagger.android.AndroidInjector;

public interface AnchorTaskListFragmentSubcomponent extends AndroidInjector<AnchorTaskListFragment> {
  abstract class Builder extends AndroidInjector.Builder<AnchorTaskListFragment> {
  }
}
