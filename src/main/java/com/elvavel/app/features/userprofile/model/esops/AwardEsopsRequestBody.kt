/*
 * Request body for an ESOP award: an optional id, plus an amount and a givenOn value, each held in
 * a shared access-type wrapper, one of string kind and one of long kind.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject

data class AwardEsopsRequestBody(
    val id: Long? = null,
    val amount: CommonAccessTypeAndStringValueObject? = null,
    val givenOn: CommonAccessTypeAndLongValueObject? = null
)
