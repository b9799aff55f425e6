/*
 * Declares the Retrofit endpoints for one-on-one lists, schedule settings and records. Every path
 * begins with a version segment and a customer segment, filled from the first two parameters. The
 * remaining parameters are page, filter or id values. Each method returns LiveData of a Resource,
 * and the repository passes that straight to its callers. Retrofit builds the implementation from
 * these annotations.
 */
package com.elvavel.app.one2one.api

import androidx.lifecycle.LiveData
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailContentItem
import com.elvavel.app.features.one2one.model.getone2onedetail.One2OneDetailListResponse
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneRO
import com.elvavel.app.features.one2one.model.getone2oneschedule.ScheduleOne2OneResponse
import com.elvavel.app.features.one2one.model.recordone2one.One2OneRecordResponse
import com.elvavel.app.features.task.model.common.UpdateApiResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface One2OneService {

    /**
     * Retrofit repeats a list query once per element, so userIds [3, 7] becomes
     * userIds=3&userIds=7. Any query parameter whose value is null is dropped from the URL.
     */
    @GET("one2one/{versionId}/customer/{customerId}/my/list")
    fun getMyOne2OneList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("userIds") userIds: List<Long>?,
        @Query("managerIds") reportingManagersIds: List<Long>?,
        @Query("teamIds") teamIds: List<Long>?,
        @Query("dueOnStatus") dueOnStatus: String?,
        @Query("lastO2OFrom") lastO2OFromDateMills: Long?,
        @Query("lastO2OTo") lastO2OToDateMills: Long?,
        @Query("pendingOnMe") pendingOnMe: Boolean?,
        @Query("pendingOnOthers") pendingOnOthers: Boolean?,
        @Query("dueOnFrom") dueOnFromDateMills: Long?,
        @Query("dueOnTo") dueOnToDateMills: Long?,
        @Query("onlyLinkedToAppraisal") onlyLinkedToAppraisal: Boolean?,
        @Query("includeSubTeams") includeSubTeams: Boolean?
    ): LiveData<Resource<MyOne2OneListResponse>>

    /**
     * Same parameters as getMyOne2OneList but on the reportee path, with onlyDirectReportees in
     * place of onlyLinkedToAppraisal.
     */
    @GET("one2one/{versionId}/customer/{customerId}/reportee/list")
    fun getReporteeList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("userIds") userIds: List<Long>?,
        @Query("managerIds") reportingManagersIds: List<Long>?,
        @Query("teamIds") teamIds: List<Long>?,
        @Query("dueOnStatus") dueOnStatus: String?,
        @Query("lastO2OFrom") lastO2OFromDateMills: Long?,
        @Query("lastO2OTo") lastO2OToDateMills: Long?,
        @Query("pendingOnMe") pendingOnMe: Boolean?,
        @Query("pendingOnOthers") pendingOnOthers: Boolean?,
        @Query("dueOnFrom") dueOnFromDateMills: Long?,
        @Query("dueOnTo") dueOnToDateMills: Long?,
        @Query("onlyDirectReportees") onlyDirectReportees: Boolean?,
        @Query("includeSubTeams") includeSubTeams: Boolean?
    ): LiveData<Resource<MyOne2OneListResponse>>

    /**
     * userId is a path segment, while userIds is an optional query list that filters the records
     * further. isMyOneOnOne is always filled by the repository.
     */
    @GET("one2one/{versionId}/customer/{customerId}/user/{userId}/record/list")
    fun getRecordList(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("userId") userId: Long,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("userIds") userIds: List<Long>?,
        @Query("o2oFrom") o2oFrom: Long?,
        @Query("o2oTo") o2oTo: Long?,
        @Query("isLinkedToAppraisal") isLinkedToAppraisal: Boolean?,
        @Query("isMyOneOnOne") isMyOneOnOne: Boolean?
    ): LiveData<Resource<One2OneDetailListResponse>>

    /**
     * Reads the same setting resource that updateSchedule replaces with PUT.
     */
    @GET("one2one/{versionId}/customer/{customerId}/setting")
    fun getSchedule(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
    ): LiveData<Resource<ScheduleOne2OneResponse>>

    /**
     * Here versionId is a non-null String, unlike the other methods. The schedule object is sent
     * as the request body.
     */
    @PUT("one2one/{versionId}/customer/{customerId}/setting")
    fun updateSchedule(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Body schedule: ScheduleOne2OneRO?
    ): LiveData<Resource<ScheduleOne2OneResponse>>

    /**
     * Deletion addresses a record by its id under the customer alone, with no user segment in the
     * path.
     */
    @DELETE("one2one/{versionId}/customer/{customerId}/record/{recordId}")
    fun deleteRecord(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("recordId") recordId: Long
    ): LiveData<Resource<UpdateApiResponse>>

    /**
     * Saving uses PUT on the target user's record path, with the item as the body. No record id
     * appears in the path.
     */
    @PUT("one2one/{versionId}/customer/{customerId}/user/{targetUserId}/record")
    fun saveRecord(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String?,
        @Path("targetUserId") targetUserId: Long,
        @Body item: One2OneDetailContentItem?
    ): LiveData<Resource<One2OneRecordResponse>>
}
