/*
 * Produces TimesheetRepository objects from a ServiceFactory provider. The provider is kept
 * unchanged and its get() runs only inside newInstance, so each factory get() builds a new
 * repository from a newly requested ServiceFactory.
 */
package com.elvavel.app.injection.viewmodel;

import dagger.internal.Factory;
import javax.inject.Provider;

import com.elvavel.app.data.provider.ServiceFactory;

public final class ViewModelFactory implements Factory<TimesheetRepository> {
  private final Provider<ServiceFactory> provider;

  public ViewModelFactory(Provider<ServiceFactory> provider) {
    this.provider = provider;
  }

  @Override
  public TimesheetRepository get() {
    return newInstance(provider);
  }

  public static ViewModelFactory create(Provider<ServiceFactory> provider) {
    return new ViewModelFactory(provider);
  }

  public static TimesheetRepository newInstance(Provider<ServiceFactory> provider) {
    return new TimesheetRepository(provider.get());
  }
}
