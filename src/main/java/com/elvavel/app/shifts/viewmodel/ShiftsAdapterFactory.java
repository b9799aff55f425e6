/*
 * Builds UserShiftsViewModel instances for dagger. The factory holds a Provider<ShiftRepository>,
 * and newInstance pulls one ShiftRepository from it and passes it to the view model's constructor.
 */
package com.elvavel.app.shifts.viewmodel;

import com.elvavel.app.features.shifts.repository.ShiftRepository;

/**
 * Each get() builds a new UserShiftsViewModel from one fresh shiftRepositoryProvider.get() call; no instance is
 * reused.
 */
public final class ShiftsAdapterFactory implements dagger.internal.Factory<UserShiftsViewModel> {
  /**
   * Sole dependency; it is stored at construction and resolved only when newInstance runs.
   */
  private final javax.inject.Provider<ShiftRepository> shiftRepositoryProvider;

  public ShiftsAdapterFactory(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    this.shiftRepositoryProvider = shiftRepositoryProvider;
  }

  public static ShiftsAdapterFactory create(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new ShiftsAdapterFactory(shiftRepositoryProvider);
  }

  /**
   * Usable without a factory instance; get() calls it with the stored provider, so both paths
   * build the view model the same way.
   */
  public static UserShiftsViewModel newInstance(javax.inject.Provider<ShiftRepository> shiftRepositoryProvider) {
    return new UserShiftsViewModel(shiftRepositoryProvider.get());
  }

  @Override
  public UserShiftsViewModel get() {
    return newInstance(shiftRepositoryProvider);
  }
}
