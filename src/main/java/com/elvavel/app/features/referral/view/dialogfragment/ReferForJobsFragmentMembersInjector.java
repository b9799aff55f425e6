/*
 * Injects dependencies into a ReferForJobsFragment by direct field writes. setJobsRepository
 * stores a ReferForJobsAdapter in referForJobsAdapter, and setViewModelFactory sets
 * viewModelFactory.
 */
package com.elvavel.app.features.referral.view.dialogfragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.referral.adapter.ReferForJobsAdapter;

public final class ReferForJobsFragmentMembersInjector {
  /**
   * Despite its name, this only stores the adapter on the fragment.
   */
  public static void setJobsRepository(ReferForJobsFragment instance,
      ReferForJobsAdapter referForJobsAdapter) {
    instance.referForJobsAdapter = referForJobsAdapter;
  }

  public static void setViewModelFactory(ReferForJobsFragment instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
