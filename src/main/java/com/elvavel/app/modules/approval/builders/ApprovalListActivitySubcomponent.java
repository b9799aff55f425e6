/*
 * Declares a Dagger subcomponent that injects an ApprovalListActivity, with a nested abstract
 * Builder that receives the activity instance and creates the subcomponent.
 */
package com.elvavel.app.modules.approval.builders;

import com.elvavel.app.features.approval.view.activity.ApprovalListActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ApprovalListActivitySubcomponent extends AndroidInjector<ApprovalListActivity> {

  @Subcomponent.Builder

  public abstract class Builder extends AndroidInjector.Builder<ApprovalListActivity> {
  }
}
