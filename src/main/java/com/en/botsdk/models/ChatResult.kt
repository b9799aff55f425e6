package com.en.botsdk.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the chat screen hands back to the host app when it closes: the URL of the carousel button
 * that ended the chat.
 */
@Parcelize
class ChatResult(var exitUrl: String? = null) : Parcelable
