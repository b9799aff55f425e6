/*
 * One named entry with nullable hidden and disabled flags, all defaulting to null.
 */
package com.elvavel.app.features.homepage.model

data class UserConfig(
	var name: String? = null,
	var hidden: Boolean? = null,
	var disabled: Boolean? = null)
