/*
 * Writes the view model factory into a ChathumChannelCreateFragment, the only field this class
 * sets.
 */
package com.elvavel.app.features.chathum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

public final class ChathumChannelCreateFragmentInjector {
  public static void injectViewModelFactory(ChathumChannelCreateFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
