/*
 * Wraps the note API so callers pass only note-specific data. Each method gets the service from
 * the factory, fills in the customer id from the app controller and pins the version segment to
 * v1.0, then returns the API's LiveData unchanged.
 */
package com.elvavel.app.stickynotes.repository

import androidx.lifecycle.LiveData
import com.elvavel.app.AppController
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.resource.Resource
import com.elvavel.app.data.provider.ServiceFactory
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNotePostResponse
import com.elvavel.app.features.stickynotes.model.StickyNoteResponse

class StickyNoteRepository(private val serviceProvider: ServiceFactory) {

    fun deleteStickyNote(noteId: String): LiveData<Resource<CommonResponse>> {
        // The customer id is read on every call rather than cached, so a change in the controller
        // applies to the next request.
        return serviceProvider.getNotesService().deleteStickyNote(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            noteId = noteId
        )
    }

    /**
     * The body comes before the id here, the reverse of the API's id-then-body order, and the
     * named arguments below keep the mapping right.
     */
    fun updateStickyNote(
        stickyBody: StickyNoteItem,
        noteId: String
    ): LiveData<Resource<StickyNotePostResponse>> {
        return serviceProvider.getNotesService().updateStickyNote(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            noteId = noteId,
            body = stickyBody
        )
    }

    fun getStickyNotes(
        page: Int?,
        type: String?,
        id: String?,
        search: String?
    ): LiveData<Resource<StickyNoteResponse>> {
        // Pages are fixed at 10 items, newest update first. Null page, type, id or search values
        // are left out of the query, so getStickyNotes(null, null, null, null) sends only size 10
        // and the updatedOn,desc sort.
        return serviceProvider.getNotesService().getStickyNotes(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            page = page,
            size = 10,
            type = type,
            id = id,
            search = search,
            sort = "updatedOn,desc"
        )
    }

    /**
     * Has no note id, so the server assigns one and returns it in the post response.
     */
    fun createStickyNote(stickyBody: StickyNoteItem): LiveData<Resource<StickyNotePostResponse>> {
        return serviceProvider.getNotesService().createStickyNote(
            customerId = AppController.instance.customerId,
            versionId = "v1.0",
            body = stickyBody
        )
    }
}
