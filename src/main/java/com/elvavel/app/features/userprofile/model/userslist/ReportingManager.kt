/*
 * Holds a user's reporting manager details; every field is nullable and defaults to null when
 * absent.
 */
package com.elvavel.app.features.userprofile.model.userslist

data class ReportingManager(
    val name: String? = null,
    val jobDescription: String? = null,
    val profileImg: String? = null,
    val userId: Long? = null,
    val email: String? = null
)
