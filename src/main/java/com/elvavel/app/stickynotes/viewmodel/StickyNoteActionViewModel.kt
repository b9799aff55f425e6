/*
 * Exposes create, update and delete of a sticky note by passing each call straight to the injected
 * repository and returning its LiveData of Resource unchanged. It keeps no state, so every call
 * starts a fresh repository request, and the caller observes the returned LiveData for the
 * outcome.
 */
package com.elvavel.app.stickynotes.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.stickynotes.repository.StickyNoteRepository
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNotePostResponse
import com.elvavel.app.resource.Resource

class StickyNoteActionViewModel(private val stickyNotesRepository: StickyNoteRepository):

    ViewModel() {
    fun deleteStickyNote(noteId: String):
            LiveData<Resource<CommonResponse>> {
        return stickyNotesRepository.deleteStickyNote(noteId)
    }

    fun updateStickyNote(stickyNotesBody: StickyNoteItem,noteId: String):
            LiveData<Resource<StickyNotePostResponse>> {
        return stickyNotesRepository.updateStickyNote(stickyNotesBody,noteId)
    }
    fun createStickyNote(stickyNotesBody: StickyNoteItem):
            LiveData<Resource<StickyNotePostResponse>> {
        return stickyNotesRepository.createStickyNote(stickyNotesBody)
    }

}
