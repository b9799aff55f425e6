/*
 * Static setters that write an AppDisplayHelper into a UserFilterAdapter's helper field and a
 * LocalizedLabelFormatter into its userProfileUtils field once the adapter exists.
 */
package com.elvavel.app.orgchart;

import com.elvavel.app.customtable.types.LocalizedLabelFormatter;
import com.elvavel.app.utils.AppDisplayHelper;

public final class RecognizeItemInjector {
  public static void setTracker(UserFilterAdapter instance, AppDisplayHelper tracker) {
    instance.helper = tracker;
  }

  public static void setDispatcher(UserFilterAdapter instance, LocalizedLabelFormatter dispatcher) {
    instance.userProfileUtils = dispatcher;
  }
}
