package com.elvavel.app.features.userprofile.view.adapter;

/**
 * The type Team adapter 2factory.
 */
public final class TeamAdapter2Factory implements dagger.internal.Factory<TeamAdapter2> {
  /**
   * Provider method.
   *
   * @return team adapter 2
   */
  public static TeamAdapter2 provide() {
    // A new adapter is built each call; nothing is cached.
    return new TeamAdapter2();
  }

    @Override
    public TeamAdapter2 get() {
        return provide();
    }
}
