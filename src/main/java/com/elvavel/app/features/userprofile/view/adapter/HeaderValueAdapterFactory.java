package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Header value adapter factory.
 */
public final class HeaderValueAdapterFactory implements dagger.internal.Factory<HeaderValueAdapter> {
  /**
   * Provider method.
   *
   * @return header value adapter
   */
  public static HeaderValueAdapter provide() {
    // A fresh header value adapter is built per call, and get() goes through here.
    return new HeaderValueAdapter();
  }

    @Override
    public HeaderValueAdapter get() {
        return provide();
    }
}
