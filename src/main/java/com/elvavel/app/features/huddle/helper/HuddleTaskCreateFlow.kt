package com.elvavel.app.features.huddle.helper

/**
 * The huddle board column a task is created from; it bounds the due date the create dialog
 * offers: LATE before today, TODAY up to today, UPCOMING after today.
 */
enum class HuddleTaskCreateFlow {
    LATE,
    TODAY,
    UPCOMING
}
