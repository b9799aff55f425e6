package com.elvavel.app.people.viewmodel;

import com.elvavel.app.user.repository.UserHierarchyRepository;

import i.a.d_2;

public final class RepositoryFactory implements d_2<HierarchyViewModel> {

  private final m.a.a<UserHierarchyRepository> storageProvider;

  public RepositoryFactory(m.a.a<UserHierarchyRepository> storageProvider) {
    this.storageProvider = storageProvider;
  }

  /**
   * Only stores the reference; get() on it waits until a view model is built.
   */
  public static RepositoryFactory create(m.a.a<UserHierarchyRepository>  storageProvider) {
    return new RepositoryFactory(storageProvider);
  }

  public static HierarchyViewModel newInstance(m.a.a<UserHierarchyRepository>  storageProvider) {
    return new HierarchyViewModel(storageProvider.get());
  }

  /**
   * Each call builds a new HierarchyViewModel.
   */
  @Override
  public HierarchyViewModel get() {
    return newInstance(storageProvider);
  }
}
