/*
 * Shared Observer whose onChanged ignores every value it receives.
 */
package com.en.botsdk.ui

import androidx.lifecycle.Observer

internal object SilentObserver : Observer<Any> {
    override fun onChanged(value: Any?) {}
}
