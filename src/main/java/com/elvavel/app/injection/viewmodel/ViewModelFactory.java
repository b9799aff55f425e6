package com.elvavel.app.injection.viewmodel;

import i.a.d_2;
import m.a.a;

import com.elvavel.app.data.provider.ServiceFactory;

/**
 * Produces a TimesheetRepository, not a view model; each get() builds a new one from provider's
 * ServiceFactory.
 */
public final class ViewModelFactory implements d_2<TimesheetRepository> {
  private final a<ServiceFactory> provider;

  public ViewModelFactory(a<ServiceFactory> provider) {
    this.provider = provider;
  }

  @Override
  public TimesheetRepository get() {
    return newInstance(provider);
  }

  public static ViewModelFactory create(a<ServiceFactory> provider) {
    return new ViewModelFactory(provider);
  }

  public static TimesheetRepository newInstance(a<ServiceFactory> provider) {
    return new TimesheetRepository(provider.get());
  }
}
