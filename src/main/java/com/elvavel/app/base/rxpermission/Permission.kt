package com.elvavel.app.base.rxpermission

/**
 * The answer for one runtime permission (or, for a combined request, for all of them: then name
 * joins the names and granted is true only when every one was granted).
 */
data class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
) {
    val isGranted: Boolean get() = granted

    /** Denied, but not "never ask again": the screen may explain and ask once more. */
    val shouldShowRationale: Boolean get() = shouldShowRequestPermissionRationale

    val showRationale: Boolean get() = shouldShowRequestPermissionRationale
}
