/*
 * Builds StickyNoteRepository instances for dagger. The factory stores a Provider<ServiceFactory>,
 * and get() forwards it to newInstance, which constructs the repository from the ServiceFactory
 * that provider currently returns.
 */
package com.elvavel.app.stickynotes.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

public final class ProfileServiceFactory implements Factory<StickyNoteRepository> {
  /**
   * Stored unresolved; no ServiceFactory is requested until get() or newInstance runs.
   */
  private final javax.inject.Provider<ServiceFactory> serviceFactoryProvider;

  public ProfileServiceFactory(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    this.serviceFactoryProvider = serviceFactoryProvider;
  }

  public static ProfileServiceFactory create(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    return new ProfileServiceFactory(serviceFactoryProvider);
  }

  public static StickyNoteRepository newInstance(javax.inject.Provider<ServiceFactory> serviceFactoryProvider) {
    // serviceFactoryProvider.get() runs once per call, before the constructor.
    return new StickyNoteRepository(serviceFactoryProvider.get());
  }

  @Override
  public StickyNoteRepository get() {
    return newInstance(serviceFactoryProvider);
  }
}
