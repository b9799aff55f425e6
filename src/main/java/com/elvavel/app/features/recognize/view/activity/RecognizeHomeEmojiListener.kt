/*
 * State listener with no members of its own, attached to the recognition home emoji popup.
 */
package com.elvavel.app.features.recognize.view.activity

import com.elvavel.app.base.emoji.EmojiPopupController

class RecognizeHomeEmojiListener : EmojiPopupController.StateListener
