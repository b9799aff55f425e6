/*
 * Declares a Dagger subcomponent that injects an ApprovalFilterActivity, with a nested abstract
 * Builder that takes the activity instance and then creates the subcomponent.
 */
package com.elvavel.app.modules.approval.builders;

import com.elvavel.app.features.approval.view.activity.ApprovalFilterActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ApprovalFilterActivitySubcomponent extends AndroidInjector<ApprovalFilterActivity> {

  @Subcomponent.Builder

  public abstract class Builder extends AndroidInjector.Builder<ApprovalFilterActivity> {
  }
}
