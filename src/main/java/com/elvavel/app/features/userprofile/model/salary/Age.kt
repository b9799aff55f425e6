/*
 * Holds an age as optional years and months, both mutable.
 */
package com.elvavel.app.features.userprofile.model.salary

data class Age(

    var years: Int? = null,
    var months: Int? = null
)
