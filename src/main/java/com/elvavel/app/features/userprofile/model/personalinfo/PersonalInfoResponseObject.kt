/*
 * Models a user's personal-profile response as one data class whose fields are all nullable and
 * default to null, so any part the server omits stays null. Several date, phone, address and email
 * fields are wrapped in CommonAccessType…ValueObject types that carry an access type beside the
 * value. Only the custom attribute list is read and written through
 * CustomAttributeSerializerDeserializer, via Gson's @JsonAdapter.
 */
package com.elvavel.app.features.userprofile.model.personalinfo

import com.google.gson.annotations.JsonAdapter
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndLongValueObject
import com.elvavel.app.features.userprofile.model.common.CommonAccessTypeAndStringValueObject
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeSerializerDeserializer

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so an
 * instance can be created empty and filled in later.
 */
data class PersonalInfoResponseObject(
    @JsonAdapter(CustomAttributeSerializerDeserializer::class)
    var userCustomAttributeModelList: List<CustomAttributeListResponse>? = null,
    val passportInfo: MaritalStatus?=null,
    val gender: Gender?=null,
    val dateOfBirth: CommonAccessTypeAndLongValueObject?=null,
    val userId: Long?=null,
    val visaResponse: VisaResponse?=null,
    val emergencyPhoneNumber: CommonAccessTypeAndStringValueObject?=null,
    val bloodGroup: BloodGroup?=null,
    val anniversaryDate: CommonAccessTypeAndLongValueObject?=null,
    val phoneNumber: CommonAccessTypeAndStringValueObject?=null,
    val communicationAddress: CommonAccessTypeAndStringValueObject?=null,
    val customerId: Long?=null,
    val permanentAddress: CommonAccessTypeAndStringValueObject?=null,
    val identificationResponse: IdentificationResponse?=null,
    val emergencyContactResponse: EmergencyContactResponse?=null,
    val id: Long?=null,
    val editEnabled: Boolean?=null,
    val email: CommonAccessTypeAndStringValueObject?=null,
    val maritalStatus: MaritalStatus?=null
)
