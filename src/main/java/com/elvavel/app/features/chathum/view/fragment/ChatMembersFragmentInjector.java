/*
 * Sets a display helper and the group members adapter on a ChatMembersFragment by writing its
 * fields directly; it sets no view model factory.
 */
package com.elvavel.app.features.chathum.view.fragment;

import com.elvavel.app.chathum.adapter.GroupMembersAdapter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class ChatMembersFragmentInjector {
  /**
   * The AppDisplayHelper is stored in utilsHelper, not in a field named helper.
   */
  public static void injectHelper(ChatMembersFragment instance, AppDisplayHelper helper) {
    instance.utilsHelper = helper;
  }

  /**
   * The GroupMembersAdapter goes into mChatmembersAdapter.
   */
  public static void injectMemberRepository(ChatMembersFragment instance,
      GroupMembersAdapter memberRepository) {
    instance.mChatmembersAdapter = memberRepository;
  }
}
