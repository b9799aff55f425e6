/*
 * Stores each second-source value in the shared ref, then asks the updater to emit the pair.
 */
package com.elvavel.app.utils

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref

internal class SecondSourceObserver(
    private val second: Ref.ObjectRef<Any?>,
    private val updater: CombinedLiveDataUpdater
) : Observer<Any> {

  override fun onChanged(t: Any?) {
    second.element = t
    updater.tryPostCombined()
  }
}
