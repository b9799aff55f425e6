package com.elvavel.app.features.shifts.repository;

import com.elvavel.app.data.provider.ServiceFactory;

/**
 * Each get() builds a new ShiftRepository; nothing is kept between calls, so callers never share
 * an instance through it.
 */
public final class ShiftsServiceFactory implements i.a.d_2<ShiftRepository> {
  private final m.a.a<ServiceFactory> networkServiceProvider;

  public ShiftsServiceFactory(m.a.a<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static ShiftsServiceFactory create(m.a.a<ServiceFactory> networkServiceProvider) {
    return new ShiftsServiceFactory(networkServiceProvider);
  }

  public static ShiftRepository newInstance(m.a.a<ServiceFactory> networkServiceProvider) {
    // networkServiceProvider.get() runs once per call, before the constructor.
    return new ShiftRepository(networkServiceProvider.get());
  }

  @Override
  public ShiftRepository get() {
    return newInstance(networkServiceProvider);
  }
}
