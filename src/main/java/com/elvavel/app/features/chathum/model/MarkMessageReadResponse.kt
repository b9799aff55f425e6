/*
 * Carries a nullable Boolean responseObject beside an optional Status, so null stays distinct from
 * false.
 */
package com.elvavel.app.features.chathum.model

import com.elvavel.app.base.model.common.Status

data class MarkMessageReadResponse(var responseObject: Boolean? = null, var status: Status? = null)
