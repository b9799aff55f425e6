package com.elvavel.app.stickynotes.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import dagger.internal.Factory;

/**
 * Each get() builds a new StickyNoteRepository; nothing is kept between calls, so callers never
 * share an instance through it.
 */
public final class ProfileServiceFactory implements Factory<StickyNoteRepository> {
  private final javax.inject.Provider<ServiceFactory> networkServiceProvider;

  public ProfileServiceFactory(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static ProfileServiceFactory create(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    return new ProfileServiceFactory(networkServiceProvider);
  }

  public static StickyNoteRepository newInstance(javax.inject.Provider<ServiceFactory> networkServiceProvider) {
    // networkServiceProvider.get() runs once per call, before the constructor.
    return new StickyNoteRepository(networkServiceProvider.get());
  }

  @Override
  public StickyNoteRepository get() {
    return newInstance(networkServiceProvider);
  }
}
