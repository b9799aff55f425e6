package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Work experience adapter factory.
 */
public final class WorkExperienceAdapterFactory implements dagger.internal.Factory<WorkExperienceAdapter> {
  /**
   * Provider method.
   *
   * @return work experience adapter
   */
  public static WorkExperienceAdapter provide() {
    // A new work experience adapter is built per call; no instance is cached.
    return new WorkExperienceAdapter();
  }

    @Override
    public WorkExperienceAdapter get() {
        return provide();
    }
}
