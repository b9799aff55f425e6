package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Sample settings factory.
 */
public final class SampleSettingsFactory implements dagger.internal.Factory<SampleProfileAdapter> {
  /**
   * Provider method.
   *
   * @return sample profile adapter
   */
  public static SampleProfileAdapter provide() {
    // A new sample profile adapter is built per call; none is cached.
    return new SampleProfileAdapter();
  }

    @Override
    public SampleProfileAdapter get() {
        return provide();
    }
}
