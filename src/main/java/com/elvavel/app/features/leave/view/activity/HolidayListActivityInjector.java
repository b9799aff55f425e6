/*
 * Supplies a HolidayListActivity with a view-model factory, a HolidayTimelineAdapter from the
 * leave adapter package and a PreferenceStore typed over Object. Each static setter writes one
 * field directly; none depends on another, so the calls may come in any order.
 */
package com.elvavel.app.features.leave.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.leave.adapter.HolidayTimelineAdapter;
import com.elvavel.app.preference.PreferenceStore;

public final class HolidayListActivityInjector {
  public static void setViewModelFactory(HolidayListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void setHolidayPresenter(HolidayListActivity instance,
      HolidayTimelineAdapter holidayAdapter) {
    instance.holidayAdapter = holidayAdapter;
  }

  public static void setResultLiveData(HolidayListActivity instance,
      PreferenceStore<Object> customPreferences) {
    instance.customPreferences = customPreferences;
  }
}
