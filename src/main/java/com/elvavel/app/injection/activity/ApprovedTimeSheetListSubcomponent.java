/*
 * Dagger subcomponent that injects members into ApprovedTimeSheetListActivity; its nested builder,
 * inherited from AndroidInjector.Builder, takes the activity and builds the subcomponent.
 */
package com.elvavel.app.injection.activity;

import com.elvavel.app.features.timesheets.view.activity.ApprovedTimeSheetListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ApprovedTimeSheetListSubcomponent extends AndroidInjector<ApprovedTimeSheetListActivity> {
  @Subcomponent.Builder
  abstract class Builder extends AndroidInjector.Builder<ApprovedTimeSheetListActivity> {}
}
