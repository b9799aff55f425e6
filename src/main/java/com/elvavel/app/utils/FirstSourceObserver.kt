/*
 * Stores each first-source value in the shared ref, then asks the updater to emit the pair.
 */
package com.elvavel.app.utils

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

internal class FirstSourceObserver(
    private val first: Ref.ObjectRef<Any?>,
    private val updater: CombinedLiveDataUpdater
) : Observer<Any> {

  override fun onChanged(t: Any?) {
    first.element = t
    updater.tryPostCombined()
  }
}
