/*
 * Creates FileUploadViewModel instances from a ServiceRepository provider. The create method
 * stores the provider, and each get passes it to the static newInstance. That method reads one
 * repository from the provider and constructs a new view model with it, so every call yields a
 * distinct instance.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.base.repository.ServiceRepository;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BaseConfigFactory implements Factory<FileUploadViewModel> {
  private final Provider<ServiceRepository> provider;

  public BaseConfigFactory(Provider<ServiceRepository> provider) {
    this.provider = provider;
  }

  public static BaseConfigFactory create(Provider<ServiceRepository> provider) {
    return new BaseConfigFactory(provider);
  }

  public static FileUploadViewModel newInstance(Provider<ServiceRepository> provider) {
    return new FileUploadViewModel(provider.get());
  }

  @Override
  public FileUploadViewModel get() {
    return newInstance(provider);
  }
}
