/*
 * Fetches one page of users who reacted to an announcement with a given reaction, returning the
 * repository's LiveData result unchanged. The class keeps no state.
 */
package com.elvavel.app.di.providers

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.features.announcement.model.emoji.EmojiResponse
import com.elvavel.app.resource.Resource

class EmojiViewModel(private val recognizeRepository: AnnouncementRepository) : ViewModel() {

    /**
     * The announcement id and page may be null and are forwarded as is, along with the reaction
     * string.
     */
    fun getEmojis(
        announcementId: Long?,
        requestReaction: String,
        page: Int?,
    ): LiveData<Resource<EmojiResponse>> {
        return recognizeRepository.listReactions(announcementId, requestReaction, page)
    }


}
