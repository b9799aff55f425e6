/*
 * Holds a list of UserConfig entries for nullable customer and user ids; moduleName and workflow
 * default to fixed strings.
 */
package com.elvavel.app.features.homepage.model

data class UserConfigResponseObject(
		val customerId: Long? = null,
		val userId: Long? = null,
		val moduleName: String = "PH_MOBILE_DASHBOARD",
		val workflow: String = "PH_HOME_PAGE_MOBILE_CONFIG",
		val userConfig: List<UserConfig>? = null)
