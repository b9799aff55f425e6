/*
 * Sets the view model factory and the list adapter on a ChannelListActivity by writing its fields
 * directly.
 */
package com.elvavel.app.features.chathum.view.activity;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.chathum.adapter.ChannelListAdapter;

public final class ChannelListActivityInjector {
  public static void injectViewModelFactory(ChannelListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The parameter called factory is the ChannelListAdapter, stored in channelListAdapter.
   */
  public static void injectFactory(ChannelListActivity instance, ChannelListAdapter factory) {
    instance.channelListAdapter = factory;
  }
}
