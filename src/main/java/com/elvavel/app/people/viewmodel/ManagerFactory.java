package com.elvavel.app.people.viewmodel;

import com.elvavel.app.user.repository.UserHierarchyRepository;

import i.a.d_2;

public final class ManagerFactory implements d_2<UsersSortViewModel> {

  private final m.a.a<UserHierarchyRepository> storageProvider;

  public ManagerFactory(m.a.a<UserHierarchyRepository> storageProvider) {
    this.storageProvider = storageProvider;
  }

  /**
   * Only stores the reference; storageProvider.get() runs later, once per view model.
   */
  public static ManagerFactory create(m.a.a<UserHierarchyRepository>  storageProvider) {
    return new ManagerFactory(storageProvider);
  }

  public static UsersSortViewModel newInstance(m.a.a<UserHierarchyRepository>  storageProvider) {
    return new UsersSortViewModel(storageProvider.get());
  }

  /**
   * Each call builds a new UsersSortViewModel.
   */
  @Override
  public UsersSortViewModel get() {
    return newInstance(storageProvider);
  }
}
