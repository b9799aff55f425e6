package com.elvavel.app.features.userprofile.view.adapter;

/**
 * This is the type Manager dependency factory.
 */
public final class ManagerDependencyFactory implements dagger.internal.Factory<AddPeopleAdapter> {
  /**
   * Provider method.
   *
   * @return add people adapter
   */
  public static AddPeopleAdapter provide() {
    // A new add people adapter is built on every call; none is shared.
    return new AddPeopleAdapter();
  }

    @Override
    public AddPeopleAdapter get() {
        return provide();
    }
}
