/*
 * Wraps a nullable UserTodoResponseObject with a nullable Status; both are mutable and default to
 * null.
 */
package com.elvavel.app.features.homepage.model

import com.elvavel.app.base.model.common.Status

data class UserTodoResponse(
		var response: UserTodoResponseObject? = null,
		var status: Status? = null
)
