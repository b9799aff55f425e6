/*
 * Sets two fields of an EditTagDialogFragment by direct assignment, one per static method, with no
 * null checks.
 */
package com.elvavel.app.features.task.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.preference.PreferenceStore;

public final class EditTagDialogFragmentMembersInjector {
  /**
   * The PreferenceStore<Object> is stored in the field named eventLiveData.
   */
  public static void injectLazyDependency(EditTagDialogFragment instance,
      PreferenceStore<Object> customPreference) {
    instance.eventLiveData = customPreference;
  }

  public static void injectViewModelFactory(EditTagDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
