package com.elvavel.app.adapters;

import com.elvavel.app.utils.AppDisplayHelper;

public final class FilterPresenterMembersInjector {
  public static void injectImageHelper(AddedPeopleAdapter instance, AppDisplayHelper imageHelper) {
    // Direct field write after construction; mHelper must stay accessible from this package.
    instance.mHelper = imageHelper;
  }
}
