package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Helper dependency factory.
 */
public final class HelperDependencyFactory implements dagger.internal.Factory<LinkedApplicantAdapter> {
  /**
   * Provider method.
   *
   * @return linked applicant adapter
   */
  public static LinkedApplicantAdapter provide() {
    // A new linked applicant adapter is built each call; none is cached.
    return new LinkedApplicantAdapter();
  }

    @Override
    public LinkedApplicantAdapter get() {
        return provide();
    }
}
