package com.elvavel.app.stickynotes.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ProfileFragmentMembersInjector {
  /**
   * Overwrites helper on every call; a null helper is stored unchecked.
   */
  public static void injectLogger(ChecklistAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }
}
