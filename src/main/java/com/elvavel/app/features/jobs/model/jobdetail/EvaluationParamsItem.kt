/*
 * Holds one evaluation parameter's name, which stays null when not supplied.
 */
package com.elvavel.app.features.jobs.model.jobdetail

import androidx.annotation.Keep

@Keep
data class EvaluationParamsItem(
	val name: String? = null,
)
