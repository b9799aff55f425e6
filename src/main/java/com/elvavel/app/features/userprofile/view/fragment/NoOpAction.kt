/*
 * Provides one shared callback object whose invocation does nothing.
 */
package com.elvavel.app.features.userprofile.view.fragment

internal object NoOpAction : () -> Unit {
    override fun invoke() = noOp()
    private fun noOp() {}
}
