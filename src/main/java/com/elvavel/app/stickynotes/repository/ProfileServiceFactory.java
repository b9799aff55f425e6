package com.elvavel.app.stickynotes.repository;

import com.elvavel.app.data.provider.ServiceFactory;

import i.a.d_2;

/**
 * Each get() builds a new StickyNoteRepository; nothing is kept between calls, so callers never
 * share an instance through it.
 */
public final class ProfileServiceFactory implements d_2<StickyNoteRepository> {
  private final m.a.a<ServiceFactory> networkServiceProvider;

  public ProfileServiceFactory(m.a.a<ServiceFactory> networkServiceProvider) {
    this.networkServiceProvider = networkServiceProvider;
  }

  public static ProfileServiceFactory create(m.a.a<ServiceFactory> networkServiceProvider) {
    return new ProfileServiceFactory(networkServiceProvider);
  }

  public static StickyNoteRepository newInstance(m.a.a<ServiceFactory> networkServiceProvider) {
    // networkServiceProvider.get() runs once per call, before the constructor.
    return new StickyNoteRepository(networkServiceProvider.get());
  }

  @Override
  public StickyNoteRepository get() {
    return newInstance(networkServiceProvider);
  }
}
