package com.elvavel.app.modules.approval.builders;

import com.elvavel.app.features.approval.view.activity.ApprovalFilterActivity;

import dagger.android.AndroidInjector;

/**
 * Field injector for ApprovalFilterActivity; Builder binds the activity before building.
 */
public interface ApprovalFilterActivitySubcomponent extends AndroidInjector<ApprovalFilterActivity> {

  public abstract class Builder extends AndroidInjector.Builder<ApprovalFilterActivity> {
  }
}
