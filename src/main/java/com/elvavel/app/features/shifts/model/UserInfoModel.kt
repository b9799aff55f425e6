/*
 * Holds a user's email, name, time zone, image, ID and team memberships, all nullable and
 * defaulting to null.
 */
package com.elvavel.app.features.shifts.model

data class UserInfoModel(
    var email: String? = null,
    var name: String? = null,
    var timeZone: String? = null,
    var profileImg: String? = null,
    var userId: Long? = null,
    var userTeam: ArrayList<UserTeam>? = null,
)
