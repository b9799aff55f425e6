/*
 * One entry in an ESOPs history, holding amount, total and vested counts with givenOn and
 * recordedOn values and a BasicIdentityModel.
 */
package com.elvavel.app.features.userprofile.model.esops

import com.elvavel.app.features.userprofile.model.salary.BasicIdentityModel

/**
 * Every field defaults to null, so data that is left out stays null.
 */
data class ESOPsHistoryContentItem(

	val hasEditAccess: Boolean? = null,

	val givenOn: Long? = null,

	val amount: Long? = null,

	val total: Long? = null,

	val recordedOn: Long? = null,

	val basicIdentityModel: BasicIdentityModel? = null,

	val id: Long? = null,

	val type: String? = null,

	val userId: Long? = null,

	val vested: Long? = null
)
