package com.elvavel.app.task.adapter;

import com.elvavel.app.features.task.view.fragment.TaskHomeFragment;
import com.elvavel.app.preference.PreferenceStore;

/**
 * Method names do not follow field names: injectHomeFragment sets completedFragment,
 * injectFragment sets pendingForMeFragment, injectFragmentTwo sets pendingForOthersFragment.
 */
public final class TaskHomeFragmentMembersInjector {
  public static void injectHomeFragment(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.completedFragment = fragment;
  }

  public static void injectResources(TaskPagerAdapter instance, PreferenceStore<Object> resources) {
    instance.preferences = resources;
  }

  public static void injectFragment(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.pendingForMeFragment = fragment;
  }

  public static void injectFragmentTwo(TaskPagerAdapter instance, TaskHomeFragment fragment) {
    instance.pendingForOthersFragment = fragment;
  }
}
