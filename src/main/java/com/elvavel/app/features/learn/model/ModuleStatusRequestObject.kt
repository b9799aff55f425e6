/*
 * Carries one optional user module status string, null unless set.
 */
package com.elvavel.app.features.learn.model

data class ModuleStatusRequestObject(
    var userModuleStatus : String?= null,
)
