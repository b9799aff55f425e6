/*
 * Implements EmojiPopupController.StateListener while overriding nothing of its own.
 */
package com.elvavel.app.features.announcement.view.activity

import com.elvavel.app.base.emoji.EmojiPopupController

class HomeEmptyCallback : EmojiPopupController.StateListener
