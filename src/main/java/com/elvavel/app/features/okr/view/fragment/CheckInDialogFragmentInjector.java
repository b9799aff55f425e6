/*
 * Assigns a check-in question adapter, a KeyResultAdapter and a ViewModelProvider.Factory to the
 * fields of a CheckInDialogFragment. The setters are independent and overwrite any earlier value.
 */
package com.elvavel.app.features.okr.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.okr.adapter.CheckInQuestionAdapter;
import com.elvavel.app.okr.adapter.KeyResultAdapter;

public final class CheckInDialogFragmentInjector {
  public static void injectCheckInQuestionsAdapter(CheckInDialogFragment instance,
      CheckInQuestionAdapter checkInQuestionsAdapter) {
    instance.mCheckInQuestionsAdapter = checkInQuestionsAdapter;
  }

  public static void injectKeyResultAdapter(CheckInDialogFragment instance,
      KeyResultAdapter keyResultAdapter) {
    // This uses the same field name, mOKRKeyResultAdapter, that the OKRDetailActivity injector
    // uses for its KeyResultAdapter.
    instance.mOKRKeyResultAdapter = keyResultAdapter;
  }

  public static void injectViewModelFactory(CheckInDialogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
