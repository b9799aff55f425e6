package com.elvavel.app.base.viewmodel;

import com.elvavel.app.base.repository.QnARepository;
import com.elvavel.app.learn.presenter.factory.CourseRemoteDataSource;

/**
 * Each get() queries the QnA supplier, then the course supplier, and passes both to a new
 * QnAViewModel.
 */
public final class QnAViewModelFactory implements i.a.d_2<QnAViewModel> {
  private final m.a.a<QnARepository> provider;

  private final m.a.a<CourseRemoteDataSource> repositoryProvider;

  public QnAViewModelFactory(m.a.a<QnARepository> provider,
      m.a.a<CourseRemoteDataSource> repositoryProvider) {
    this.provider = provider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public QnAViewModel get() {
    return newInstance(provider, repositoryProvider);
  }

  public static QnAViewModelFactory create(m.a.a<QnARepository> provider,
      m.a.a<CourseRemoteDataSource> repositoryProvider) {
    return new QnAViewModelFactory(provider, repositoryProvider);
  }

  public static QnAViewModel newInstance(m.a.a<QnARepository> provider,
      m.a.a<CourseRemoteDataSource> repositoryProvider) {
    // The parameter types differ, so swapping the two arguments fails to compile.
    return new QnAViewModel(provider.get(), repositoryProvider.get());
  }
}
