/*
 * Declares an AndroidInjector for ChathumChannelCreateFragment, together with an abstract Builder
 * extending AndroidInjector.Builder for the same type.
 */
package com.elvavel.app.module.ideate.idea.di.fragment;

import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment;

import dagger.android.AndroidInjector;

public interface ChathumChannelCreateFragmentSubcomponent extends AndroidInjector<ChathumChannelCreateFragment> {
  abstract class Builder extends AndroidInjector.Builder<ChathumChannelCreateFragment> {
  }
}
