/*
 * Carries a single referenceTime, which, unlike the other feed models, cannot be null.
 */
package com.elvavel.app.base.model.feed

data class NotificationBody(val referenceTime:Long)
