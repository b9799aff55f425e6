/*
 * Supplies four collaborators to an OKRDetailActivity by direct field assignment: an
 * AvatarRowCalculator, a key result adapter, a ViewModelProvider.Factory and a DeepLinkIntents.
 * Each static method touches only its own field, so none depends on another having run first.
 */
package com.elvavel.app.features.okr.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.base.features.deepLink.DeepLinkIntents;
import com.elvavel.app.customview.AvatarRowCalculator;
import com.elvavel.app.okr.adapter.KeyResultAdapter;

public final class OKRDetailActivityInjector {
  /**
   * An AvatarRowCalculator is stored in the field named mAssigneeItemLayout.
   */
  public static void injectAssigneeItemLayout(OKRDetailActivity instance,
      AvatarRowCalculator assigneeItemLayout) {
    instance.mAssigneeItemLayout = assigneeItemLayout;
  }

  public static void injectKeyResultAdapter(OKRDetailActivity instance,
      KeyResultAdapter keyResultAdapter) {
    // The adapter goes to mOKRKeyResultAdapter.
    instance.mOKRKeyResultAdapter = keyResultAdapter;
  }

  public static void injectViewModelFactory(OKRDetailActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectDeepLinkHandler(OKRDetailActivity instance,
      DeepLinkIntents intentProvider) {
    // Despite the method name, the DeepLinkIntents value is stored in intentProvider.
    instance.intentProvider = intentProvider;
  }
}
