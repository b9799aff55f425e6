/*
 * Backs the sticky note list screen. Paged fetching, deleting and updating are passed to the
 * repository, and its LiveData is returned as is. A separate note id LiveData lets the screen
 * share a selected id.
 */
package com.elvavel.app.stickynotes.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.stickynotes.repository.StickyNoteRepository
import com.elvavel.app.features.stickynotes.model.StickyNoteItem
import com.elvavel.app.features.stickynotes.model.StickyNotePostResponse
import com.elvavel.app.features.stickynotes.model.StickyNoteResponse
import com.elvavel.app.resource.Resource

class StickyNoteListViewModel(private val stickyNotesRepository: StickyNoteRepository): ViewModel() {

    /**
     * All four paging and filter arguments may be null and are passed on unchanged.
     */
    fun getStickyNotes(number: Int?, size: String?,sort: String?, type: String?):
            LiveData<Resource<StickyNoteResponse>> {
        return stickyNotesRepository.getStickyNotes(number,size,sort,type)
    }

    fun deleteStickyNote(noteId: String):
            LiveData<Resource<CommonResponse>> {
        return stickyNotesRepository.deleteStickyNote(noteId)
    }

    fun updateStickyNote(stickyNotesBody: StickyNoteItem,noteId: String):
            LiveData<Resource<StickyNotePostResponse>> {
        return stickyNotesRepository.updateStickyNote(stickyNotesBody,noteId)
    }

    private val noteIdLiveData = MutableLiveData<String>()

    /**
     * This is returned as MutableLiveData, so any holder of the view model can both post and
     * observe a note id. Nothing in this class writes to it.
     */
    fun getNoteIdLiveData():MutableLiveData<String> = noteIdLiveData
}
