package com.elvavel.app.features.timesheets.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.timesheets.view.adapter.TimelineAdapter;

/**
 * The type Time entry time fragment injector.
 */
public final class TimeEntryTimeFragmentInjector {
  /**
   * Inject presenter.
   *
   * @param instance            the instance
   * @param timeLineAdapterAdapter the time line adapter adapter
   */
  public static void injectPresenter(TimeEntryTimeFragment instance,
                                     TimelineAdapter timeLineAdapterAdapter) {
    // This presenter-named method sets the timeline adapter field. There is no null check, so null
    // is stored as is.
    instance.timeLineAdapter = timeLineAdapterAdapter;
  }

  /**
   * Inject view model factory.
   *
   * @param instance         the instance
   * @param viewModelFactory the view model factory
   */
  public static void injectViewModelFactory(TimeEntryTimeFragment instance,
                                            ViewModelProvider.Factory viewModelFactory) {
    // The factory is stored as given; a second call replaces it.
    instance.viewModelFactory = viewModelFactory;
  }
}
