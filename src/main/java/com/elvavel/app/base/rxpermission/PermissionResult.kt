package com.elvavel.app.base.rxpermission

/**
 * What requestEach emits; the same answer type as request's.
 */
typealias PermissionResult = Permission
