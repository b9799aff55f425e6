/*
 * Writes three fields of a ChannelChatListFragment from outside it: the chat adapter, the socket
 * manager and the view model factory. The method and parameter names do not match the fields, so
 * trace them by type.
 */
package com.elvavel.app.features.chathum.view.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.elvavel.app.chathum.adapter.ConversationAdapter;
import com.elvavel.app.socket.SocketManager;

public final class ChannelChatListFragmentInjector {
  /**
   * The repository-named parameter is a ConversationAdapter and goes into chatListAdapter.
   */
  public static void injectChannelRepository(ChannelChatListFragment instance,
      ConversationAdapter channelRepository) {
    instance.chatListAdapter = channelRepository;
  }

  /**
   * The SocketManager passed as sessionHelper lands in socketProvider.
   */
  public static void injectSessionHelper(ChannelChatListFragment instance,
      SocketManager sessionHelper) {
    instance.socketProvider = sessionHelper;
  }

  public static void injectViewModelFactory(ChannelChatListFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
