/*
 * Fills two AddPeopleAdapter fields through static setters that write directly into the adapter.
 * Each call replaces any earlier value, and the pair may run in either order.
 */
package com.elvavel.app.task.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

/**
 * AppDisplayHelper fills helper and BaseUrlProvider fills sharedHelper on AddPeopleAdapter.
 */
public final class NetworkMembersInjector {
  public static void injectUtils(AddPeopleAdapter instance, AppDisplayHelper helper) {
    instance.helper = helper;
  }

  public static void injectRepository(AddPeopleAdapter instance, BaseUrlProvider baseUrlProvider) {
    instance.sharedHelper = baseUrlProvider;
  }
}
