/*
 * Stores a BaseUrlProvider in the scormRepository field of a LearnScromActivity, passing the value
 * through unchecked.
 */
package com.elvavel.app.features.learn.view.activity;

import com.elvavel.app.resource.BaseUrlProvider;

public final class LearnScromActivityInjector {
  public static void setCourseRepository(LearnScromActivity instance,
      BaseUrlProvider baseUrlProvider) {
    instance.scormRepository = baseUrlProvider;
  }
}
