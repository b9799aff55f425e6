/*
 * Static member injectors for EvaluationHistoryAdapter: each method writes one dependency straight
 * into a package-visible field of an already built adapter, so it must run after construction and
 * before the adapter reads that field.
 */
package com.elvavel.app.recruit.adapter;

import com.elvavel.app.resource.BaseUrlProvider;
import com.elvavel.app.preference.PreferenceStore;
import com.elvavel.app.utils.AppDisplayHelper;

public final class EvaluationPresenterInjector {
  public static void injectEvaluationHelper(EvaluationHistoryAdapter instance,
      BaseUrlProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectEvaluationCache(EvaluationHistoryAdapter instance,
      PreferenceStore<Object> itemClickEvents) {
    instance.itemClickEvents = itemClickEvents;
  }

  public static void injectEvaluationUtils(EvaluationHistoryAdapter instance,
      AppDisplayHelper helper) {
    instance.mHelper = helper;
  }
}
