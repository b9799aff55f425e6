/*
 * Holds integer codes for screen states, kept private and exposed only through read-only companion
 * getters.
 */
package com.elvavel.app.base.emoji2

class ReactionConstants {
  companion object {
    private const val STATE_LOADING: Int = 0
    private const val STATE_ERROR: Int = 1
    private const val STATE_CONTENT: Int = 2
    private const val STATE_EMPTY: Int = 3
    private const val STATE_RETRY: Int = 4
    private const val STATE_OFFLINE: Int = 5
    /**
     * Placed one past the last state, so with OFFLINE at 5 this is 6 and differs from every other
     * code.
     */
    private const val STATE_DONE = STATE_OFFLINE + 1
    val stateEmpty: Int
      get() = STATE_EMPTY
    val stateError: Int
      get() = STATE_ERROR
    val stateLoading: Int
      get() = STATE_LOADING
    val stateContent: Int
      get() = STATE_CONTENT
    val stateOffline: Int
      get() = STATE_OFFLINE
    val stateRetry: Int
      get() = STATE_RETRY
    val stateDone: Int
      get() = STATE_DONE
  }
}
