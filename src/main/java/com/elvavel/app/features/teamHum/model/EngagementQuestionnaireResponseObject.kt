/*
 * Holds a questionnaire's metadata, owner, status, creator and questions; every property is
 * nullable and defaults to null, so an instance can be built from any subset.
 */
package com.elvavel.app.features.teamHum.model

data class EngagementQuestionnaireResponseObject(
    val id:Long?=null,
    val name:String?=null,
    val description:String?=null,
    val type:String?=null,
    val templateType:String?=null,
    val owner:String?=null,
    val createdOn:Long?=null,
    val updatedOn:Long?=null,
    val canManage:Boolean?=null,
    val creator:Creator?=null,
    val status:String?=null,
    val questions:List<Question>?=null
)
