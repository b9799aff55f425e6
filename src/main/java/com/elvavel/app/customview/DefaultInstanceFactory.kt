/*
 * Singleton factory function that returns a new RatingScaleAdapter each call.
 */
package com.elvavel.app.customview

import com.elvavel.app.base.rating.adapter.RatingScaleAdapter

internal object DefaultInstanceFactory : () -> RatingScaleAdapter {
  override fun invoke() = RatingScaleAdapter()
}
