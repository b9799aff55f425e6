/*
 * Fills three fields of a HuddleCheckinActivity with a SentimentAdapter, a HuddleCheckInFragment
 * and a ViewModelProvider.Factory, using plain assignments with no null check.
 */
package com.elvavel.app.features.huddle.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.huddle.adapter.SentimentAdapter;
import com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragment;

public final class HuddleCheckinActivityMembersInjector {
  public static void setCheckinAdapter(HuddleCheckinActivity instance,
      SentimentAdapter sentimentAdapter) {
    instance.sentimentAdapter = sentimentAdapter;
  }

  /**
   * The fragment is stored as given. Nothing here creates or attaches it, so the activity gets
   * whatever instance the caller supplies.
   */
  public static void setCheckinFragment(HuddleCheckinActivity instance,
      HuddleCheckInFragment huddleCheckInFragment) {
    instance.huddleCheckInFragment = huddleCheckInFragment;
  }

  public static void setViewModelFactory(HuddleCheckinActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
