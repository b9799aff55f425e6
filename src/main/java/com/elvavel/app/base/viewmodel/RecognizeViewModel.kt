/*
 * Chooses which repository lists the users who reacted with an emoji, based on a type string, and
 * returns its LiveData.
 */
package com.elvavel.app.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.di.factories.AnnouncementRepository
import com.elvavel.app.di.store.HuddleRepository
import com.elvavel.app.recognize.data.RecognizeRepository
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.EmojiDetailRecognize.EmojiUserResponse
import com.elvavel.app.resource.Resource

class RecognizeViewModel(
    private val recognizeRepository: RecognizeRepository,
    private val huddleRepository: HuddleRepository,
    announcementRepository: AnnouncementRepository
) :
  ViewModel() {

  fun getEmojiUsers(
    entityId: Long?,
    reaction: CreateDeleteReaction?,
    page: Int?,
    type: String?
  ): LiveData<Resource<EmojiUserResponse>>? {
    // Type strings must match exactly as written. Any other value, including null, returns null
    // and makes no request.
    return when (type) {
      "EMOJI_RECOGNITION" -> {
        recognizeRepository.getReactionUsers(entityId, reaction, page)
      }
      "EMOJI_HUDDLE_CEHCKIN" -> {
        // The huddle repository receives only the inner reaction value, while the recognize
        // repository receives the whole object.
        huddleRepository.fetchEmojiUsers(entityId, reaction?.reaction, page)
      }
      else -> null
    }
  }

}
