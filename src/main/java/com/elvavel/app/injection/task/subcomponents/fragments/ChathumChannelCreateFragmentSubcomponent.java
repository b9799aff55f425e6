/*
 * Types an AndroidInjector for ChathumChannelCreateFragment and nests an abstract Builder that
 * accepts that fragment and produces the injector.
 */
package com.elvavel.app.injection.task.subcomponents.fragments;

import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment;

import dagger.android.AndroidInjector;

public interface ChathumChannelCreateFragmentSubcomponent extends AndroidInjector<ChathumChannelCreateFragment> {
    abstract class Builder extends AndroidInjector.Builder<ChathumChannelCreateFragment> {

    }
}
