/*
 * Defines an AndroidInjector for ComplaintCreateDialogFragment together with a nested abstract
 * Builder based on AndroidInjector.Builder for that same fragment type.
 */
package com.elvavel.app.modules.teamhum.builders.fragment;

import com.elvavel.app.features.complaints.view.dialogfragment.ComplaintCreateDialogFragment;

import dagger.android.AndroidInjector;

public interface ComplaintCreateDialogFragmentSubcomponent extends AndroidInjector<ComplaintCreateDialogFragment> {

  public abstract class Builder extends AndroidInjector.Builder<ComplaintCreateDialogFragment> {
  }
}
