/*
 * Holds four nullable lists of User, one for each distribution type; each list stays null unless a
 * value is given.
 */
package com.elvavel.app.features.appraisal.model

import com.elvavel.app.features.appraisal.model.getquestionaire.User

data class ContributorsByDistributionType(
        var CYCLE_CREATE_EDIT_360: ArrayList<User>? = null,
        var CYCLE_CREATE_EDIT_EXTERNAL: ArrayList<User>? = null,
        var CYCLE_CREATE_EDIT_LEADERSHIP: ArrayList<User>? = null,
        var CYCLE_CREATE_EDIT_SELF: ArrayList<User>? = null
)
