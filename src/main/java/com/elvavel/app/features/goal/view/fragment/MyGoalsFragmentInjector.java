/*
 * Hands a MyGoalsFragment its MyGoalsAdapter, stored in mMyGoalsAdapter, and its view model
 * factory. Each static method writes exactly one field.
 */
package com.elvavel.app.features.goal.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.features.goal.adapter.MyGoalsAdapter;

public final class MyGoalsFragmentInjector {
  public static void injectPresenter(MyGoalsFragment target, MyGoalsAdapter presenter) {
    target.mMyGoalsAdapter = presenter;
  }

  public static void injectViewModelFactory(MyGoalsFragment target, ViewModelProvider.Factory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
