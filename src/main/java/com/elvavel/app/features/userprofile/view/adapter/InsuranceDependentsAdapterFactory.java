package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Insurance dependents adapter factory.
 */
public final class InsuranceDependentsAdapterFactory implements dagger.internal.Factory<InsuranceDependentsAdapter> {
  /**
   * Provider method.
   *
   * @return insurance dependents adapter
   */
  public static InsuranceDependentsAdapter provide() {
    // A fresh insurance dependents adapter is returned each call; no instance is cached or shared.
    return new InsuranceDependentsAdapter();
  }

    @Override
    public InsuranceDependentsAdapter get() {
        return provide();
    }
}
