package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Finance history adapter factory.
 */
public final class FinanceHistoryAdapterFactory implements dagger.internal.Factory<FinanceHistoryAdapter> {
  /**
   * Provider method.
   *
   * @return finance history adapter
   */
  public static FinanceHistoryAdapter provide() {
    // A fresh finance history adapter is built per call; nothing is cached.
    return new FinanceHistoryAdapter();
  }

    @Override
    public FinanceHistoryAdapter get() {
        return provide();
    }
}
