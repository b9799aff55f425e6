package com.elvavel.app.features.userprofile.view.adapter;

import com.elvavel.app.features.userprofile.view.adapter2.CurrentProjectAdapter;

/**
 * The type Role dependency factory.
 */
public final class RoleDependencyFactory implements dagger.internal.Factory<CurrentProjectAdapter> {
  /**
   * Provider method.
   *
   * @return current project adapter
   */
  public static CurrentProjectAdapter provide() {
    // A fresh current project adapter is built per call, and get() delegates here.
    return new CurrentProjectAdapter();
  }

    @Override
    public CurrentProjectAdapter get() {
        return provide();
    }
}
