/*
 * Two static setters fill a BaseBottomSheetDialogFragment. One stores an AppDisplayHelper in
 * helper, and the other stores the DispatchingAndroidInjector for Fragment in fragmentInjector.
 * Neither checks for null, and they are independent of each other.
 */
package com.elvavel.app.base.viewmodel;

import androidx.fragment.app.Fragment;

import com.elvavel.app.utils.AppDisplayHelper;

public final class BaseBottomSheetDialogFragmentInjector {
  public static void injectImageLoader(BaseBottomSheetDialogFragment instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectChildFragmentInjector(BaseBottomSheetDialogFragment instance,
      dagger.android.DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.fragmentInjector = childFragmentInjector;
  }
}
