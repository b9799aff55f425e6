/*
 * Describes one work-experience entry that Android can pass between components as a Parcelable.
 */
package com.elvavel.app.features.userprofile.model.workexperience

import android.os.Parcelable
import com.elvavel.app.base.model.locationsearch.LocationItem
import com.elvavel.app.features.recruit.model.CandidateDetail.Company
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WorkExperienceValueItem (
    var employmentType : String? = null,
    var company : Company? = Company(),
    var id : Long? = null,
    var isCurrentRole : Boolean? = null,
    var endDate : Long? = null,
    var description : String? = null,
    var location : LocationItem? = LocationItem(),
    var title : String? = null,
    var startDate : Long? = null
) : Parcelable
