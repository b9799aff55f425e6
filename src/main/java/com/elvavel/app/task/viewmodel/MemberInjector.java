/*
 * Assigns a preference store to a TaskListViewModel's resultHolder field. InjectingFactory calls
 * it right after construction.
 */
package com.elvavel.app.task.viewmodel;

import com.elvavel.app.preference.PreferenceStore;

public final class MemberInjector {
  public static void injectMember(TaskListViewModel instance, PreferenceStore<Object> resultHolder) {
    instance.resultHolder = resultHolder;
  }
}
