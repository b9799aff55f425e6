/*
 * Fills a CourseFilterActivity with its view-model factory and three search fragments, one setter
 * per field, each writing straight into the instance. The setters share no state and check
 * nothing, so null is stored as given and calling one twice keeps only the last value.
 */
package com.elvavel.app.features.learn.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.managersearch.view.ManagerSearchFragment;
import com.elvavel.app.features.learn.view.fragment.CategorySearchFragment;
import com.elvavel.app.features.learn.view.fragment.SkillsSearchFragment;

public final class CourseFilterActivityInjector {
  public static void setViewModelFactory(CourseFilterActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.mViewModelFactory = viewModelFactory;
  }

  public static void setCategorySearchFragment(CourseFilterActivity instance,
      CategorySearchFragment categorySearchFragment) {
    instance.categorySearchFragment = categorySearchFragment;
  }

  public static void setSkillsSearchFragment(CourseFilterActivity instance,
      SkillsSearchFragment skillsSearchFragment) {
    instance.skillsSearchFragment = skillsSearchFragment;
  }

  /**
   * ManagerSearchFragment comes from the shared base features package rather than the learn
   * package.
   */
  public static void setManagerSearchFragment(CourseFilterActivity instance,
      ManagerSearchFragment managerSearchFragment) {
    instance.managerSearchFragment = managerSearchFragment;
  }
}
