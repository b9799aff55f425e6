/*
 * Pairs an access type with a mutable list of dependent entries.
 */
package com.elvavel.app.features.userprofile.model.insurance

data class DependentList(

    val accessType: String? = null,
    val value: MutableList<InsuranceInfoValueItem>? = null
)
