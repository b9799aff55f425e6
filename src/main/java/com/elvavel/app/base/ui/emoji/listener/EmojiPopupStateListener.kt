package com.elvavel.app.base.ui.emoji.listener

import com.elvavel.app.base.emoji.EmojiPopupController

/**
 * Told when the emoji popup opens or closes and when the soft keyboard opens; given to
 * EmojiPopupController.setStateListener.
 */
interface EmojiPopupStateListener : EmojiPopupController.StateListener {
    fun onKeyboardOpen()
    fun onEmojiPopupDismiss()
    fun onEmojiPopupShown()
    fun onEmojiPopupShown(keyboardAlreadyShown: Boolean)
}
