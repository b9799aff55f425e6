package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Visa info adapter factory.
 */
public final class VisaInfoAdapterFactory implements dagger.internal.Factory<VisaInfoAdapter> {
  /**
   * Provider method.
   *
   * @return visa info adapter
   */
  public static VisaInfoAdapter provide() {
    // A new visa info adapter is built each call; none is cached.
    return new VisaInfoAdapter();
  }

    @Override
    public VisaInfoAdapter get() {
        return provide();
    }
}
