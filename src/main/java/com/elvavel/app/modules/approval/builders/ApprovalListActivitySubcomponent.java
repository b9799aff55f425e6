package com.elvavel.app.modules.approval.builders;

import com.elvavel.app.features.approval.view.activity.ApprovalListActivity;

import dagger.android.AndroidInjector;

/**
 * Injects an ApprovalListActivity's fields; the builder binds the activity instance first.
 */
public interface ApprovalListActivitySubcomponent extends AndroidInjector<ApprovalListActivity> {

  public abstract class Builder extends AndroidInjector.Builder<ApprovalListActivity> {
  }
}
