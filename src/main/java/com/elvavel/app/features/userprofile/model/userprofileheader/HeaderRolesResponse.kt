/*
 * Response wrapper carrying an optional list of non-null UserRoleItem entries and an optional
 * Status.
 */
package com.elvavel.app.features.userprofile.model.userprofileheader

import com.elvavel.app.base.model.common.Status
import com.elvavel.app.base.model.user.UserRoleItem

data class HeaderRolesResponse(
    val responseObject: List<UserRoleItem>? = null,
    val status: Status? = null
)
