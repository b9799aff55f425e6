package com.elvavel.app.stickynotes.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ProfileFragmentMembersInjector {
  /**
   * Overwrites helper on every call; a null logger is stored unchecked.
   */
  public static void injectLogger(ChecklistAdapter instance, AppDisplayHelper logger) {
    instance.helper = logger;
  }
}
