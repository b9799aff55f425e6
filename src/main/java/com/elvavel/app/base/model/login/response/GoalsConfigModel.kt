/*
 * Carries the goals visibility setting as text, null when unset.
 */
package com.elvavel.app.base.model.login.response

data class GoalsConfigModel (val goalsVisibility: String?= null)
