package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.OrgChartActivity;

import dagger.android.AndroidInjector;

public interface OrgChartActivitySubcomponent extends AndroidInjector<OrgChartActivity> {
  /**
   * The empty Builder inherits seedInstance and build for OrgChartActivity.
   */
  abstract class Builder extends AndroidInjector.Builder<OrgChartActivity> {
  }
}
