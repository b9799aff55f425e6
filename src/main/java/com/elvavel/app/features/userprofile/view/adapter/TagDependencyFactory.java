package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Tag dependency factory.
 */
public final class TagDependencyFactory implements dagger.internal.Factory<IdentificationTypeAdapter> {
  /**
   * Provider method.
   *
   * @return identification type adapter
   */
  public static IdentificationTypeAdapter provide() {
    // A new identification type adapter is returned each call; no instance is cached.
    return new IdentificationTypeAdapter();
  }

    @Override
    public IdentificationTypeAdapter get() {
        return provide();
    }
}
