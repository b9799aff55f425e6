/*
 * Emits a Pair into the mediator once both shared refs hold non-null values. The two source
 * observers write into these refs and then call tryPostCombined.
 */
package com.elvavel.app.utils

import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref

internal class CombinedLiveDataUpdater(
    private val mediator: MediatorLiveData<Pair<Any, Any>>,
    private val first: Ref.ObjectRef<Any?>,
    private val second: Ref.ObjectRef<Any?>
) : () -> Unit {

  override fun invoke() {
    tryPostCombined()
  }

  fun tryPostCombined() {
    val firstValue: Any? = first.element
    val secondValue: Any? = second.element

    // Nothing is emitted until both sides have a value. After that, each change emits again,
    // paired with the other side's last value.
    if (firstValue != null && secondValue != null) {
      mediator.value = Pair(firstValue, secondValue)
    }
  }
}
