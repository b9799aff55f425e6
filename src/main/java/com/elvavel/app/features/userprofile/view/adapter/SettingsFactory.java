package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Settings factory.
 */
public final class SettingsFactory implements dagger.internal.Factory<DenominationSearchAdapter> {
  /**
   * Provider method.
   *
   * @return denomination search adapter
   */
  public static DenominationSearchAdapter provide() {
    // A new denomination search adapter is built each call; none is cached.
    return new DenominationSearchAdapter();
  }

    @Override
    public DenominationSearchAdapter get() {
        return provide();
    }
}
