/*
 * Declares the Retrofit endpoints for listing, creating, updating and deleting notes in the note
 * service, each scoped by a version segment and a customer id in the path. The methods return
 * LiveData of Resource rather than Call, so the Retrofit instance behind this interface needs a
 * call adapter that produces LiveData.
 */
package com.elvavel.app.stickynotes.api

import androidx.lifecycle.LiveData
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNotePostResponse
import com.elvavel.app.features.stickynotes.model.StickyNoteResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface StickyNoteApi {

    @DELETE("note-service/{versionId}/customer/{customerId}/note/{noteId}")
    fun deleteStickyNote(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("noteId") noteId: String
    ): LiveData<Resource<CommonResponse>>

    /**
     * The whole StickyNoteItem is sent as the body for the note id in the path, which has the same
     * shape as the delete path.
     */
    @PUT("note-service/{versionId}/customer/{customerId}/note/{noteId}")
    fun updateStickyNote(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Path("noteId") noteId: String,
        @Body body: StickyNoteItem
    ): LiveData<Resource<StickyNotePostResponse>>

    /**
     * Every query parameter is nullable, and Retrofit leaves out a query parameter whose value is
     * null, so callers can skip paging, filters or sort.
     */
    @GET("note-service/{versionId}/customer/{customerId}/note")
    fun getStickyNotes(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Query("page") page: Int?,
        @Query("size") size: Int?,
        @Query("type") type: String?,
        @Query("id") id: String?,
        @Query("search") search: String?,
        @Query("sort") sort: String? //"updatedOn,desc"
    ): LiveData<Resource<StickyNoteResponse>>

    /**
     * Create uses the collection path with no note id, and its reply has the same type as the
     * update reply.
     */
    @POST("note-service/{versionId}/customer/{customerId}/note")
    fun createStickyNote(
        @Path("customerId") customerId: Long,
        @Path("versionId") versionId: String,
        @Body body: StickyNoteItem
    ): LiveData<Resource<StickyNotePostResponse>>
}
