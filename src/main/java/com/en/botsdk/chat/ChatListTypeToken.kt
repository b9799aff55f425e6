/*
 * Gives Gson the full generic type it needs to read a saved list of UserMessage objects back.
 */
package com.en.botsdk.chat

import com.en.botsdk.ui.models.UserMessage
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class ChatListTypeToken : TypeToken<ArrayList<UserMessage>>() {
}
