/*
 * Builds a TaskPagerAdapter for Dagger from three providers: the TaskHomeActivity, a
 * PreferenceStore<Object> and a TaskHomeFragment. get hands the stored providers to
 * provideInstance. That method constructs the adapter around the activity, then sets its
 * preference field and three fragment fields through TaskHomeFragmentMembersInjector. The
 * constructor has to run before the setters, because they write into the new instance.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.features.task.view.activity.TaskHomeActivity;
import com.elvavel.app.features.task.view.fragment.TaskHomeFragment;
import com.elvavel.app.preference.PreferenceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TaskHomeFragmentFactory implements Factory<TaskPagerAdapter> {
  private final Provider<TaskHomeActivity> activityProvider;
  private final Provider<PreferenceStore<Object>> customPreferenceProvider;
  private final Provider<TaskHomeFragment> fragmentProvider;

  public TaskHomeFragmentFactory(Provider<TaskHomeActivity> activityProvider,
                                         Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<TaskHomeFragment> fragmentProvider) {
    this.activityProvider = activityProvider;
    this.customPreferenceProvider = customPreferenceProvider;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public TaskPagerAdapter get() {
    return provideInstance(activityProvider, customPreferenceProvider, fragmentProvider);
  }

  public static TaskPagerAdapter provideInstance(
      Provider<TaskHomeActivity> activityProvider,
       Provider<PreferenceStore<Object>> customPreferenceProvider,
       Provider<TaskHomeFragment> fragmentProvider) {
    // The activity is the only constructor argument; every other dependency arrives afterwards
    // through field setters.
    TaskPagerAdapter instance = new TaskPagerAdapter(activityProvider.get());
    TaskHomeFragmentMembersInjector.injectResources(instance, customPreferenceProvider.get());
    // fragmentProvider.get() is called once for each of the three fragment fields. The fields
    // share one object only if the provider returns the same instance every time; an unscoped
    // provider gives mPendingForMeFragment, mCompletedFragment and mPendingForOthersFragment three
    // separate TaskHomeFragment objects.
    TaskHomeFragmentMembersInjector.injectFragment(instance, fragmentProvider.get());
    TaskHomeFragmentMembersInjector.injectHomeFragment(instance, fragmentProvider.get());
    TaskHomeFragmentMembersInjector.injectFragmentTwo(instance, fragmentProvider.get());
    return instance;
  }

  /**
   * Static alternative to the constructor; nothing is resolved until get runs.
   */
  public static TaskHomeFragmentFactory create(Provider<TaskHomeActivity> activityProvider,
                                               Provider<PreferenceStore<Object>> customPreferenceProvider, Provider<TaskHomeFragment> fragmentProvider) {
    return new TaskHomeFragmentFactory(activityProvider, customPreferenceProvider, fragmentProvider);
  }
}
