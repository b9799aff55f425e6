/*
 * Declares the Dagger subcomponent that injects an OrgChartActivity. Its Builder, inherited from
 * AndroidInjector.Builder, takes the activity and produces the injector.
 */
package com.elvavel.app.di.activity5;

import com.elvavel.app.features.people.view.activity.OrgChartActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface OrgChartActivitySubcomponent extends AndroidInjector<OrgChartActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<OrgChartActivity> {
  }
}
