/*
 * Groups dependents and insurance detail with customer, record and user ids, all nullable.
 */
package com.elvavel.app.features.userprofile.model.insurance

data class InsuranceInfoResponseObject(

    val dependentList: DependentList? = null,

    val insuranceDetail: InsuranceDetail? = null,

    val customerId: Long? = null,

    val id: Long? = null,

    val userId: Long? = null
)
