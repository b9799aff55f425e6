package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Compensation history adapter factory.
 */
public final class CompensationHistoryAdapterFactory implements dagger.internal.Factory<CompensationHistoryAdapter> {
  /**
   * Provider method.
   *
   * @return compensation history adapter
   */
  public static CompensationHistoryAdapter provide() {
    // A new compensation history adapter is built per call; no instance is cached or shared.
    return new CompensationHistoryAdapter();
  }

    @Override
    public CompensationHistoryAdapter get() {
        return provide();
    }
}
