/*
 * Writes an AppDisplayHelper and a BaseUrlProvider straight into an already constructed
 * AddPeopleAdapter; the two setters are independent and may run in either order.
 */
package com.elvavel.app.adapters;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.utils.AppDisplayHelper;

public final class SearchPresenterMembersInjector {
  public static void injectImageHelper(AddPeopleAdapter instance, AppDisplayHelper imageHelper) {
    instance.helper = imageHelper;
  }

  public static void injectViewStyle(AddPeopleAdapter instance, BaseUrlProvider viewStyle) {
    instance.viewStyle = viewStyle;
  }
}
