package com.elvavel.app.referral.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class EntryMembersInjector {
  /**
   * Overwrites mHelper on every call; a null helper is stored unchecked.
   */
  public static void injectLogger(MyReferralsAdapter instance, AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
