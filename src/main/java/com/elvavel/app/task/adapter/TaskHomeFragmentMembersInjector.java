/*
 * Static setters that write a preference store and three TaskHomeFragment references directly into
 * a TaskPagerAdapter. TaskHomeFragmentFactory calls all four right after constructing the adapter.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.features.task.view.fragment.TaskHomeFragment;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Method names do not follow field names: injectHomeFragment sets mCompletedFragment,
 * injectFragment sets mPendingForMeFragment, injectFragmentTwo sets mPendingForOthersFragment.
 */
public final class TaskHomeFragmentMembersInjector {
  public static void injectHomeFragment(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.mCompletedFragment = fragment;
  }

  /**
   * No setter reads a field written by another, so the order in which the factory calls them does
   * not affect the result.
   */
  public static void injectResources(TaskPagerAdapter instance, PreferenceStore<Object> customPreference) {
    instance.mCustomPreference = customPreference;
  }

  public static void injectFragment(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.mPendingForMeFragment = fragment;
  }

  public static void injectFragmentTwo(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.mPendingForOthersFragment = fragment;
  }
}
