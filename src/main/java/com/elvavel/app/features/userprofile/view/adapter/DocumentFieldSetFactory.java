package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Document field set factory.
 */
public final class DocumentFieldSetFactory implements dagger.internal.Factory<ChipAdapter> {
  /**
   * Provider method.
   *
   * @return chip adapter
   */
  public static ChipAdapter provide() {
    // A new adapter is built on every call; nothing is cached.
    return new ChipAdapter();
  }

    @Override
    public ChipAdapter get() {
        return provide();
    }
}
