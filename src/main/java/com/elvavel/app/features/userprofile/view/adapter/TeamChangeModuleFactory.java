package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Team change module factory.
 */
public final class TeamChangeModuleFactory implements dagger.internal.Factory<TeamAdapter> {
  /**
   * Provider method.
   *
   * @return team adapter
   */
  public static TeamAdapter provide() {
    // A new adapter is built on every call, so callers never share one.
    return new TeamAdapter();
  }

    @Override
    public TeamAdapter get() {
        return provide();
    }
}
