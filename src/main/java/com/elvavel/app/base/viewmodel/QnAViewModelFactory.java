/*
 * Supplies QnAViewModel objects built from a QnARepository and a CourseRemoteDataSource, each
 * obtained from its own held provider. get() hands both providers to the static newInstance, which
 * resolves them at call time. create() is a static equivalent of the constructor.
 */
package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.QnARepository;
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource;

public final class QnAViewModelFactory implements dagger.internal.Factory<QnAViewModel> {
  private final javax.inject.Provider<QnARepository> provider;

  private final javax.inject.Provider<CourseRemoteDataSource> repositoryProvider;

  public QnAViewModelFactory(javax.inject.Provider<QnARepository> provider,
      javax.inject.Provider<CourseRemoteDataSource> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QnAViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static QnAViewModelFactory create(javax.inject.Provider<QnARepository> provider,
      javax.inject.Provider<CourseRemoteDataSource> repositoryProvider) {
    return new QnAViewModelFactory(provider, repositoryProvider);
  }

  public static QnAViewModel newInstance(javax.inject.Provider<QnARepository> provider,
      javax.inject.Provider<CourseRemoteDataSource> repositoryProvider) {
    // The QnARepository is fetched before the CourseRemoteDataSource because Java evaluates
    // arguments left to right. The argument order follows the QnAViewModel constructor's parameter
    // list.
    return new QnAViewModel(provider.get(), repositoryProvider.get());
  }
}
