package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Emergency contact adapter factory.
 */
public final class EmergencyContactAdapterFactory implements dagger.internal.Factory<EmergencyContactAdapter> {
  /**
   * Provider method.
   *
   * @return emergency contact adapter
   */
  public static EmergencyContactAdapter provide() {
    // A fresh emergency contact adapter is returned on every call; none is shared.
    return new EmergencyContactAdapter();
  }

    @Override
    public EmergencyContactAdapter get() {
        return provide();
    }
}
