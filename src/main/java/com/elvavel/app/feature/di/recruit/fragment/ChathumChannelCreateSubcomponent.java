/*
 * Dagger subcomponent that injects ChathumChannelCreateFragment's members; dagger-android seeds
 * the fragment into its Builder, then builds it and calls inject.
 */
package com.elvavel.app.feature.di.recruit.fragment;

import com.elvavel.app.features.chathum.view.fragment.ChathumChannelCreateFragment;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@Subcomponent
public interface ChathumChannelCreateSubcomponent extends AndroidInjector<ChathumChannelCreateFragment> {

    @Subcomponent.Builder

    abstract class Builder extends AndroidInjector.Builder<ChathumChannelCreateFragment> { }
}
