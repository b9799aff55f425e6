/*
 * Holds a user's professional profile as parsed from JSON with Gson, one nullable property per
 * profile entry. Most entries are wrapper objects rather than plain values, while customerId, id,
 * userId and editEnabled are bare values. Only the custom attribute list is read and written
 * through its own Gson adapter.
 */
package com.elvavel.app.features.userprofile.model.professionalinfo

import com.google.gson.annotations.JsonAdapter
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject

data class ProfessionalInfoResponseObject(
    @field:JsonAdapter(CustomAttributeSerializerDeserializer::class)
    var userCustomAttributeModelList: List<CustomAttributeListResponse>? = null,
    var confirmationDate: CommonAccessTypeAndLongValueObject? = null,
    var projectManager: ProjectManager? = null,
    var inProjectSince: CommonAccessTypeAndLongValueObject? = null,
    var joiningDate: CommonAccessTypeAndLongValueObject? = null,
    var aboutMe: CommonAccessTypeAndStringValueObject? = null,
    var skills: ProfInfoAccessTypeAndListValueObject? = null,
    var jobFunction: JobFunction? = null,
    var projectRole: ProfInfoAccessTypeAndValueObject? = null,
    var employementType: ProfInfoAccessTypeAndValueObject? = null,
    var payGrade: PayGrade? = null,
    var customerId: Long? = null,
    var id: Long? = null,
    var editEnabled: Boolean? = null,
    var exitDate: CommonAccessTypeAndLongValueObject? = null,
    var alternateEmail: CommonAccessTypeAndStringValueObject? = null,
    var linkedInUrl: CommonAccessTypeAndStringValueObject? = null,
    var exitReason: CommonAccessTypeAndStringValueObject? = null,
    var contractEndDate: CommonAccessTypeAndLongValueObject? = null,
    var employeeId: CommonAccessTypeAndStringValueObject? = null,
    var currentProject: ProfInfoAccessTypeAndValueObject? = null,
    var resignationDate: CommonAccessTypeAndLongValueObject? = null,
    var userId: Long? = null,
    var internshipEndDate: CommonAccessTypeAndLongValueObject? = null,
    var interests: ProfInfoAccessTypeAndListValueObject? = null,
    var status: CommonAccessTypeAndStringValueObject? = null
)
