package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Education adapter factory.
 */
public final class EducationAdapterFactory implements dagger.internal.Factory<EducationAdapter> {
  /**
   * Provider method.
   *
   * @return education adapter
   */
  public static EducationAdapter provide() {
    // A new education adapter is returned on every call; nothing is shared.
    return new EducationAdapter();
  }

    @Override
    public EducationAdapter get() {
        return provide();
    }
}
