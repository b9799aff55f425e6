/*
 * Writes an AppDisplayHelper into an existing ExperienceEducationAdapter's helper field, replacing
 * any earlier value.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.utils.AppDisplayHelper;

public final class ServiceInjector {
  public static void injectService(ExperienceEducationAdapter instance, AppDisplayHelper service) {
    instance.helper = service;
  }
}
