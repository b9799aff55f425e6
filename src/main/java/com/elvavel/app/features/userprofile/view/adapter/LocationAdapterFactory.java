package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Location adapter factory.
 */
public final class LocationAdapterFactory implements dagger.internal.Factory<LocationAdapter> {
  /**
   * Provider method.
   *
   * @return location adapter
   */
  public static LocationAdapter provide() {
    // A new location adapter is built every call; nothing is cached.
    return new LocationAdapter();
  }

    @Override
    public LocationAdapter get() {
        return provide();
    }
}
