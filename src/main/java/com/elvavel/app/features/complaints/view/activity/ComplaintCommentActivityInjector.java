/*
 * Sets the view model factory and a preference store on a ComplaintCommentActivity by writing its
 * fields directly.
 */
package com.elvavel.app.features.complaints.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class ComplaintCommentActivityInjector {
  public static void injectViewModelFactory(ComplaintCommentActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The PreferenceStore of Object goes into customPreference; each method writes its own field.
   */
  public static void injectDataHolder(ComplaintCommentActivity instance,
      PreferenceStore<Object> customPreference) {
    instance.customPreference = customPreference;
  }
}
