/*
 * Connects a socket-based chat bot to the Android UI. Raw bot events from the repository are
 * mapped through LiveData into UserMessage objects, and user, file, identity and acknowledgement
 * messages are sent as JSON over the socket. Each outgoing user message is stamped with sentCount
 * as its ack id and kept in pendingMessages until the server's callback removes it, and the
 * welcome handler resends whatever is still queued. Incoming bot messages are acknowledged once
 * per ack string through ackSet, and a repeat is dropped. The "transactionId" entry in the user_id
 * preferences links a bot's request for a file to the file message or error sent in reply, while
 * the ChatHistory preferences hold the saved transcript.
 */
package com.en.botsdk.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.OpenableColumns
import android.text.TextUtils
import android.util.Log

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.en.botsdk.R
import com.en.botsdk.ui.ChatBotConfig
import com.en.botsdk.util.BotUtils
import com.en.botsdk.repository.ChatRepository
import com.en.botsdk.models.BotResponseCarouselModel
import com.en.botsdk.models.BotResponseMessageModel
import com.en.botsdk.models.BotResponseModel
import com.en.botsdk.models.BotResponseOldCarouselModel
import com.en.botsdk.models.BotResponseOptionsModel
import com.en.botsdk.models.CarousalCardModel
import com.en.botsdk.models.CarouselData
import com.en.botsdk.models.FileUploadResponse
import com.en.botsdk.models.IdentitySkipMessageModel
import com.en.botsdk.models.MessageAckModel
import com.en.botsdk.models.OptionsEntity
import com.en.botsdk.models.ResponseObject
import com.en.botsdk.models.UserMsgMessageModel
import com.en.botsdk.models.UserMsgModel
import com.en.botsdk.models.WelcomeUserIdResponse
import com.en.botsdk.ui.models.Action
import com.en.botsdk.ui.models.BotResponseAutoComplete
import com.en.botsdk.ui.models.BotResponseWebView
import com.en.botsdk.ui.models.CarouselMessage
import com.en.botsdk.ui.models.ClientResponseSkipIdentity
import com.en.botsdk.ui.models.IdentityServerMessage
import com.en.botsdk.ui.models.ImageMessage
import com.en.botsdk.ui.models.OptionUIModel
import com.en.botsdk.ui.models.OptionsMessage
import com.en.botsdk.ui.models.User
import com.en.botsdk.ui.models.UserMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.google.gson.internal.LinkedTreeMap
import io.socket.client.Ack

import java.io.File
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException
import org.json.JSONObject

class ChatViewModel : ViewModel() {
    private val tag = ChatViewModel::class.java.simpleName
    /**
     * Read once from the ChatBotConfig singleton and dereferenced when the repository is built
     * below, so the config must already hold a context when this view model is created.
     */
    private val context = ChatBotConfig.getInstance().context

    /**
     * In-memory transcript of the chat; this class only reads it, in saveChatHistory, which
     * persists its newest entries.
     */
    val messageList = arrayListOf<UserMessage>()
    /**
     * Outgoing messages keyed by their ack id, waiting for the server's acknowledgement in
     * sendUserMessage; a concurrent map lets the socket callback remove entries while the welcome
     * handler iterates it.
     */
    val pendingMessages = ConcurrentHashMap<Int, UserMsgModel>()

    private val repository: ChatRepository = ChatRepository(context.applicationContext)
    /**
     * Bot ack strings already acknowledged; it is never cleared, so each ack is answered at most
     * once for the life of this view model.
     */
    private val ackSet = HashSet<String>()
    /**
     * Used as the ack id of the next outgoing message and bumped after each send, including
     * identity messages and resends of pending entries, so it counts sends rather than distinct
     * messages.
     */
    var sentCount: Int = 0
        private set
    /**
     * Set by getFileNameFromIntent, including to null when the intent carries no data.
     */
    var fileUri: Uri? = null
        private set

    /**
     * Most recent options payload parsed by the bot response mapping.
     */
    private var optionsModel: BotResponseOptionsModel? = null

    /**
     * Option entities of the latest autofill options message, keyed by their text lowercased with
     * the default locale; a lookup must lowercase the same way to match.
     */
    val optionsByText = HashMap<String, OptionsEntity>()
    private val chatBotConfig = ChatBotConfig.getInstance()
    /**
     * Holds transactionId, botRefId and userId saved when the bot asks for a file; transactionId
     * is read later by the file send methods.
     */
    private val userPrefs: SharedPreferences = context.getSharedPreferences("user_id", Context.MODE_PRIVATE)
    /**
     * Holds the saved transcript as one JSON string under "chatList".
     */
    private val chatHistoryPrefs: SharedPreferences = context.getSharedPreferences("ChatHistory", Context.MODE_PRIVATE)
    private val packageName = context.packageName

    /**
     * Serializes the config with nulls kept, then reparses the text into a JSONObject because the
     * socket emits org.json objects; if parsing fails or there is no socket, nothing is sent.
     */
    fun sendWelcomeMessage() {
        val welcomeUserIdResponse = WelcomeUserIdResponse(chatBotConfig)
        val userPushTokenMessage = GsonBuilder().serializeNulls().create().toJson(welcomeUserIdResponse)
        Log.d(tag, " $userPushTokenMessage")

        try {
            val jsonObject = JSONObject(userPushTokenMessage)
            repository.getSocket()?.emit("welcome_msg", jsonObject)
            Log.d(tag, "sending welcome_msg $jsonObject")
        } catch (e: JSONException) {
            Log.e(tag, "Exception ", e)
        }

    }

    /**
     * Wraps old-format carousel cards in the newer model with no style config; it is called only
     * after the old model is known to hold at least one card, since a null model or card list
     * would make the cast fail.
     */
    private fun toCarouselModel(carouselOldModel: BotResponseOldCarouselModel?): BotResponseCarouselModel {
        val carouselModel = BotResponseCarouselModel()
        val carousalCardModels: MutableList<CarousalCardModel> =
            carouselOldModel?.carouselDataModel as MutableList<CarousalCardModel>
        val data = CarouselData()
        data.setCarouselCards(carousalCardModels)
        data.setCarouselStyleConfig(null)
        carouselModel.setCarouselData(data)
        return carouselModel

    }

    /**
     * Copies payload, text and type one to one.
     */
    private fun toOptionUiModel(optionsEntity: OptionsEntity): OptionUIModel {
        val optionUIModel = OptionUIModel()
        optionUIModel.setPayload(optionsEntity.getPayload())
        optionUIModel.setText(optionsEntity.getText())
        optionUIModel.setType(optionsEntity.getType())
        return optionUIModel
    }

    /**
     * Sends at most one msg_received per ack string: a null ack or the literal text "null" is
     * skipped, and ackSet.add returns false for a repeat, so a second call for the same message
     * does nothing.
     */
    private fun acknowledgeBotMessage(message: BotResponseModel?) {
        if (message?.ack != null && message.ack != "null" && ackSet.add(message.ack)) {
            val ack = message.ack
            val botRef = message.bot_ref
            val userId = chatBotConfig.userId
            sendMessageAck(ack, botRef, userId)
        }

    }

    /**
     * Goes through the repository rather than a socket emit with a callback, so identity messages
     * never enter pendingMessages; sentCount still advances.
     */
    private fun sendIdentityMessage(textMessageModel: IdentitySkipMessageModel) {

        val userPushTokenMessage = GsonBuilder().serializeNulls().create().toJson(textMessageModel)
        Log.d(tag, " $userPushTokenMessage")
        repository.sendUserMessage(userPushTokenMessage)
        sentCount++
        Log.d(tag, "SENDING User message$userPushTokenMessage")
    }

    /**
     * Echoes the bot's ack and bot_ref together with the user id and bot key on the "msg_received"
     * event; a JSON parse failure is logged and nothing is emitted.
     */
    private fun sendMessageAck(ack: String, botRef: Int, userId: String) {
        val messageAckModel = MessageAckModel()
        messageAckModel.setAck(ack)
        messageAckModel.setBot_ref(botRef)
        messageAckModel.setUser_id(userId)
        messageAckModel.setBot_key(chatBotConfig.botId)
        val userPushTokenMessage = GsonBuilder().serializeNulls().create().toJson(messageAckModel)

        try {
            val jsonObject = JSONObject(userPushTokenMessage)
            repository.getSocket()?.emit("msg_received", jsonObject)
            Log.d(tag, " sending msg_received ack $jsonObject")

        } catch (e: JSONException) {
            Log.e(tag, "Exception ", e)
        }

    }

    fun getSentCountValue(): Int {
        return sentCount
    }

    fun disconnect() {
        repository.removeListeners()
    }

    fun getFileUriValue() : Uri? {
        return this.fileUri
    }

    fun getConnectionState(): LiveData<Boolean> {
        return repository.getConnectedLiveData()
    }

    fun getStatusLiveData(): LiveData<Boolean> {
        return repository.getConnectErrorLiveData()
    }

    fun connect() {
        repository.connect()
    }

    fun isConnected(): Boolean {
        val socket = repository.getSocket()
        // A missing socket counts as disconnected.
        return socket?.connected() ?: false
    }

    /**
     * Maps each raw bot event to a UserMessage. It maps to null when the array is empty, the JSON
     * fails to parse, the ack was already handled or there is no message body. Each call builds a
     * new mapped LiveData, and the mapping runs only while that LiveData has an active observer.
     */
    fun getBotResponseLiveData(): LiveData<Any> {
        return Transformations.map(repository.getBotResponseLiveData(), object : Function<Array<Any>, Any> {
            override fun apply(input: Array<Any>?): Any? {
                // Parsed as (input?.size ?: 0) > 0, so a null array counts as empty.
                if (input?.size ?: 0 > 0) {
                    // Only the first socket argument is read; its string form is the JSON text
                    // handed to Gson.
                    val botResponse = input!![0].toString()
                    Log.d(tag, "onBotResponse : $botResponse")
                    val gson = Gson()
                    val messageFromBot: BotResponseModel? = try {
                        gson.fromJson(botResponse, BotResponseModel::class.java)
                    } catch (e: Exception) {
                        Log.e(tag, "Exception ", e)
                        null
                    }
                    if (messageFromBot == null) {
                        Log.e(tag, "messageFromBot is null ")
                        return null
                    }

                    // An ack already in ackSet means this message was handled and acknowledged
                    // before, so it is dropped without creating a second UserMessage.
                    if (messageFromBot.ack != null && ackSet.contains(messageFromBot.ack)) {
                        Log.e(tag, " ack already present ${messageFromBot.ack}")
                        return null
                    }
                    val botMessage: BotResponseMessageModel? = messageFromBot.message
                    // A missing body returns null without sending an acknowledgement.
                    if (botMessage == null) {
                        Log.e(tag, "botMessage is null ")
                        return botMessage
                    }
                    // The timestamp is the device's receive time, not a server time.
                    val time = System.currentTimeMillis()
                    val user = User(chatBotConfig.botName)
                    val message = UserMessage()
                    message.setBotResponseMessageModel(botMessage)
                    message.setSender(user)
                    message.setMessageType(botMessage.type)
                    message.setDate(time)

                    // A typing indicator clears the saved transactionId, so a later file message
                    // or error goes out with no transaction id. It is acknowledged at once, and
                    // the final acknowledgement below then finds the ack in ackSet and does
                    // nothing.
                    if ("typing_indicator" == botMessage.type) {
                        val transaction_id_edit: SharedPreferences.Editor = userPrefs.edit()
                        transaction_id_edit.putString("transactionId", null)
                        transaction_id_edit.apply()
                        acknowledgeBotMessage(messageFromBot)
                    }

                    else if ("text" != botMessage.type) {

                        // Media URLs come from the first key present, in the order image_url,
                        // audio_url, video_url, whatever the type says: a video message carrying
                        // both audio_url and video_url gets the audio URL. Data that is not a map
                        // yields a null URL. Any exception, such as a non-string URL, is logged
                        // and leaves the message without an ImageMessage.
                        if (("image" == botMessage.type) ||
                            ("video" == botMessage.type) ||
                            ("audio" == botMessage.type)
                        ) {
                            val imageMessage = ImageMessage()

                            try {
                                val data = botMessage.getData()
                                // Gson reads untyped JSON objects into LinkedTreeMap, so a map
                                // here means the data field was an object.
                                val map = data as? LinkedTreeMap<*, *>

                                val url: String? = when {
                                    map?.get("image_url") != null -> map["image_url"] as String
                                    map?.get("audio_url") != null -> map["audio_url"] as String
                                    map?.get("video_url") != null -> map["video_url"] as String
                                    else -> null
                                }
                                imageMessage.setUrl(url)
                                message.setImageMessage(imageMessage)

                            } catch (e: Exception) {
                                Log.e(tag, e.message.toString())
                            }

                        } else if (botMessage.type == "options") {
                            // The options UI is attached only when the converted model, its data
                            // and its option list are all present. A JsonSyntaxException leaves
                            // the message with just its raw bot model, which is still acknowledged
                            // at the end.
                            try {
                                message.setBotResponseOptionsModel(BotUtils.convertModel(botMessage, BotResponseOptionsModel::class.java))
                                optionsModel = message.botResponseOptionsModel

                                if (optionsModel!= null){
                                    if (optionsModel!!.data != null){
                                        if ((optionsModel!!.data)!!.options != null){

                                            Log.d(tag, "Message : ${optionsModel!!.data?.message}")
                                            Log.d(tag, "Message : ${(optionsModel!!.data?.options)!!.size}")
                                            Log.d(tag, "AutoFill : ${optionsModel!!.isAutoFill}")


                                            val optionsMessage = OptionsMessage()

                                            // With autofill the options are indexed for text
                                            // lookup and the OptionsMessage carries only the
                                            // prompt; otherwise every option becomes an
                                            // OptionUIModel, in order.
                                            if( (optionsModel != null) && optionsModel!!.isAutoFill){ //autoFill is true

                                                val optionsList: MutableList<String> = ArrayList()
                                                // Cleared first so only the latest options can
                                                // match; options "Yes" and "No" give keys "yes" and
                                                // "no", and options with empty text are skipped.
                                                optionsByText.clear() // reset
                                                (optionsModel!!.data?.options as (MutableList<OptionsEntity>?))?.forEach { entity ->
                                                    if (!TextUtils.isEmpty(entity.text)){
                                                        optionsList.add(entity.text)
                                                        optionsByText[entity.text.lowercase(Locale.getDefault())] = entity
                                                    }
                                                }

                                            }

                                            else{ //autofill is false
                                                val optionsList: MutableList<OptionUIModel?> = ArrayList()
                                                for (option in (optionsModel!!.data?.options as List<OptionsEntity?>?)!!) {
                                                    optionsList.add(toOptionUiModel(option!!))
                                                }

                                                optionsMessage.setOptions(optionsList)
                                            }


                                            optionsMessage.setMessage(optionsModel?.data?.message)

                                            message.setOptionsMsg(optionsMessage)
                                        }

                                    }
                                }

                            } catch (e: JsonSyntaxException) {
                                Log.e(tag, "JSON Syntax Exception e")

                            }
                        } else if (("CAROUSEL" == botMessage.type)) {
                            // Starts as an empty model, so if neither format parses the card count
                            // below is zero and no carousel data is attached.
                            var newCarouselModel: BotResponseCarouselModel = BotResponseCarouselModel()
                            try {
                                newCarouselModel = BotUtils.convertModel(botMessage, BotResponseCarouselModel::class.java)

                            } catch (e: JsonSyntaxException) {
                                // fall back to the older carousel payload format
                                try {
                                    val oldCarouselModel =
                                        BotUtils.convertModel(botMessage, BotResponseOldCarouselModel::class.java)
                                    var oldCardsSize = 0
                                    if (oldCarouselModel != null && oldCarouselModel.carouselDataModel != null) {
                                        oldCardsSize = oldCarouselModel.carouselDataModel.size
                                    }
                                    // Old-format cards are also attached directly as a
                                    // CarouselMessage, in addition to the converted carousel data
                                    // set below.
                                    if (oldCardsSize > 0) {
                                        val carouselMessage = CarouselMessage()
                                        carouselMessage.setCarousels(oldCarouselModel?.carouselDataModel)
                                        message.setCarouselMessage(carouselMessage)
                                        newCarouselModel = toCarouselModel(oldCarouselModel)
                                    }
                                } catch (ex: JsonSyntaxException) {
                                    Log.e(tag, "JSON Syntax Exception e")

                                }
                            }
                            var cardsSize = 0
                            if (newCarouselModel.carouselData != null
                                && newCarouselModel.carouselData?.carousalCardModel != null
                            ) {
                                cardsSize = newCarouselModel.carouselData?.carousalCardModel?.size ?: 0
                            }
                            // With zero cards the message keeps only its raw bot model and no
                            // carousel data.
                            if (cardsSize > 0) {
                                Log.d(
                                    tag,
                                    "Message : " + newCarouselModel.carouselData?.carousalCardModel?.size
                                )
                                val carouselMessage = CarouselMessage()
                                carouselMessage.setCarousels(newCarouselModel.carouselData?.carousalCardModel)
                                message.setCarouselData(newCarouselModel.carouselData)
                            }
                        } else if (("autocomplete" == botMessage.type)) {
                            // Autocomplete, identity and web view messages are acknowledged right
                            // after conversion; when conversion throws JsonSyntaxException, they
                            // are still acknowledged by the final call below.
                            try {
                                message.setBotResponseAutoComplete(BotUtils.convertModel(botMessage, BotResponseAutoComplete::class.java))
                                acknowledgeBotMessage(messageFromBot)
                            } catch (e: JsonSyntaxException) {
                                Log.e(tag, "JSON Syntax Exception e")

                            }
                        }
                        else if ("identity" == botMessage.type) {
                            try {
                                message.setIdentityServerMessage(BotUtils.convertModel(botMessage, IdentityServerMessage::class.java))
                                acknowledgeBotMessage(messageFromBot)
                            } catch (e: JsonSyntaxException) {
                                Log.e(tag, "JSON Syntax Exception e")

                            }
                        } else if ("WEB_VIEW" == botMessage.type) {
                            try {
                                message.setBotResponseWebView(BotUtils.convertModel(botMessage, BotResponseWebView::class.java))
                                acknowledgeBotMessage(messageFromBot)
                            } catch (e: JsonSyntaxException) {
                                Log.e(tag, "JSON Syntax Exception e")

                            }
                        } else {

                            // Unknown types are shown as a text message with the
                            // unsupported-message string; the raw bot model set earlier stays
                            // attached.
                            message.setMessageType("text")
                            message.setMessage(context.getString(R.string.unsupported_message))

                            message.setDate(time)
                        }

                    } else {
                        // A text message asking for a file stores its transaction id, bot ref and
                        // user id, so the later file or error message can refer to this request.
                        if ("file" == botMessage.getInputType()) {
                            val transaction_id_edit: SharedPreferences.Editor = userPrefs.edit()
                            transaction_id_edit.putString("transactionId", botMessage.transactionId)
                            transaction_id_edit.putString("botRefId", messageFromBot.bot_ref.toString())
                            transaction_id_edit.putString("userId", messageFromBot.user_id)
                            transaction_id_edit.apply()

                        }
                        message.setMessage(botMessage.getText())
                        message.setDate(time)
                    }

                    // Acknowledges every message that reaches this point; for types already
                    // acknowledged above it is a no-op because of ackSet.
                    acknowledgeBotMessage(messageFromBot)
                    return message
                }
                return null
            }

        })
    }



    /**
     * Handles the welcome event: derives the unique id from the server's reply, sends the welcome
     * message, clears both pending flags and resends queued user messages. The flags are cleared
     * and the queue is resent even when the input is null or empty.
     */
    fun getWelcomeLiveData(): LiveData<Any> {
        return Transformations.map(repository.getWelcomeMsgLiveData(), object : Function<Array<Any>, Any> {
            override fun apply(input: Array<Any>?): Any {
                input?.let {
                    if (input.isNotEmpty()) {

                            val onWelcomeResponse = input[0].toString()
                            Log.d(tag, "onWelcomeMsg : $onWelcomeResponse")
                            // Quotes are stripped before splitting; the reply 'a+b+c' becomes the
                            // parts a, b and c, and fewer than three parts leaves the unique id
                            // unchanged.
                            val userIdResponse = onWelcomeResponse.replace("'", "")
                            // Trailing empty parts are dropped, so "a+b+c+" still yields three
                            // parts; the parts used are later trimmed of spaces and control
                            // characters.
                            val userIdParts =
                                userIdResponse.split("\\+".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            // the id is built from the first and third '+'-separated parts around the package name
                            if (userIdParts.size >= 3) {
                                chatBotConfig.setUniqueId(userIdParts[0].trim { it <= ' ' } + packageName + userIdParts[2].trim { it <= ' ' })
                            }
                    }

                }

                sendWelcomeMessage()
                chatBotConfig.setWelcomePending(false)
                chatBotConfig.setUserIdPending(false)

                // Messages queued before the welcome completed are sent now, in map iteration
                // order rather than ack order, posted 500 ms apart on the main thread. With three
                // entries the last goes out after about 1 s. Entries stay queued until the
                // server acknowledges them.
                if (pendingMessages.isNotEmpty()) {
                    var delay = 0L
                    for ((_, value) in pendingMessages) {
                        Handler(Looper.getMainLooper()).postDelayed({ sendUserMessage(value) }, delay)
                        delay += 500
                    }
                }

                // Returns the Int result of Log.d, so the mapped LiveData emits that number rather
                // than any message data.
                return Log.d(tag, "onWelcomeMsg Completed")
            }

        })

    }

    /**
     * Reports a failed file to the bot, reusing the saved transaction id without clearing it. It
     * is queued under the current sentCount before sending, so it stays pending until
     * acknowledged.
     */
    fun sendFileErrorMessage() {
        val transaction_id = userPrefs.getString("transactionId", null)
        val errorMessage = UserMsgMessageModel(null, "file", null, null, "error", null, transaction_id)
        val userId = chatBotConfig.userId
        val userMsgModel = UserMsgModel(sentCount, errorMessage, chatBotConfig.botId, userId)
        pendingMessages[userMsgModel.ack] = userMsgModel
        sendUserMessage(userMsgModel)
    }

    fun resumeSession(){
        repository.reconnect()
    }

    fun pauseSession() {
        repository.sendAskUserId()
    }

    override fun onCleared() {
        super.onCleared()

    }

    /**
     * Passed to repository.fetchBranding and observed through the mapping in
     * fetchBrandingLiveData.
     */
    private val brandingLiveData = MutableLiveData<Boolean>()

    fun uploadFile(uri: Uri): MutableLiveData<FileUploadResponse> {
        return repository.uploadAttachment(uri)
    }

    /**
     * Also stores the intent's URI in fileUri as a side effect. Returns the display name from the
     * content resolver, or an empty string when there is no URI, no cursor or any exception.
     */
    fun getFileNameFromIntent(data: Intent?): String {
        var fileName = ""
        fileUri = data?.data
        if (fileUri != null) {
            try {

                val returnFileInfo = File(fileUri.toString())
                val returnCursor = context
                    .contentResolver.query(fileUri!!, null, null, null, null)
                try {
                    val nameIndex = returnCursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME) ?: 0
                    // The result of moveToFirst is ignored; on an empty cursor the read below
                    // throws, and the outer catch leaves the name empty.
                    returnCursor?.moveToFirst()
                    fileName = if (returnCursor == null) {
                        ""
                    } else {
                        returnCursor.getString(nameIndex) ?: ""
                    }
                } finally {
                    // Closes the cursor even when reading the name throws.
                    returnCursor?.close()
                }
            } catch (e: Exception) {
                Log.e(tag, e.message)
            }
        }
        return fileName
    }

    /**
     * Returns the option texts in list order; an empty list gives an empty result.
     */
    fun getOptionTexts(options: ArrayList<OptionUIModel>): ArrayList<String> {
        val texts = arrayListOf<String>()
        if (options.size != 0) {
            for (option in options) {
                texts.add(option.getText())

            }
        }
        return texts
    }

    /**
     * Keeps only the newest getMessageLimit() messages: with 30 messages and a limit of 20 it
     * saves indices 10 through 29. Spannable sender texts are first copied into their plain
     * message field so the JSON keeps them. Because subList is a view, this edits the live message
     * objects. An empty messageList writes nothing, leaving any earlier history in place.
     */
    @SuppressLint("ApplySharedPref")
    fun saveChatHistory() {
        if(messageList.size != 0 ){
            val messageCount: Int = chatBotConfig.getMessageLimit()
            var chatList = listOf<UserMessage>()
            if (messageList.size > messageCount) {
                chatList = messageList.subList(messageList.size - (messageCount), messageList.size)
            } else {
                chatList = messageList.subList(0, messageList.size)
            }

            for (chat in chatList) {
                if ("SENDER_SPANNABLE_TEXT" == chat.getMessageType()) {

                    chat.setMessage(chat.getmSpannableString().toString())
                }

            }
            val chatList_edit = chatHistoryPrefs.edit()
            // The clear and the new list are written with two synchronous commits on the calling
            // thread.
            chatList_edit.clear().commit()
            val gson = Gson()
            chatList_edit.putString("chatList", gson.toJson(chatList))
            chatList_edit.commit()

        }

    }


    /**
     * Answers the bot's file request. The saved transaction id is read and then cleared, so it is
     * used once. The message is queued under the current sentCount before sending, so it stays
     * pending until acknowledged.
     */
    fun sendFileMessage(responseObject: ResponseObject) {


        val fileMessage = UserMsgMessageModel()
        fileMessage.mimeType = responseObject.getMimeType()
        fileMessage.name = responseObject.getName()
        fileMessage.transactionId = userPrefs.getString("transactionId", null)
        val transaction_id_edit = userPrefs.edit()
        transaction_id_edit.putString("transactionId", null)
        transaction_id_edit.apply()
        fileMessage.type = "file"
        fileMessage.url = responseObject.getUrl()



        val userMsgModel = UserMsgModel()
        userMsgModel.message = fileMessage

        userMsgModel.user_id = chatBotConfig.userId
        userMsgModel.ack = sentCount
        userMsgModel.bot_key = chatBotConfig.botId
        pendingMessages[userMsgModel.ack] = userMsgModel
        sendUserMessage(userMsgModel)

    }


    /**
     * Serializes with nulls kept and emits on "user_msg"; callers add the message to
     * pendingMessages first, so it can be resent on the next welcome.
     */
    fun sendUserMessage(textMessageModel: UserMsgModel) {
        val userPushTokenMessage = GsonBuilder().serializeNulls().create().toJson(textMessageModel)
        Log.d(tag, " $userPushTokenMessage")
        try {
            val jsonObject = JSONObject(userPushTokenMessage)
            // the server acknowledges with the message's ack id, which is then no longer pending
            repository.getSocket()?.emit("user_msg", jsonObject, Ack { args ->
                if (args != null) {
                    if (args.isNotEmpty()) {
                        // Only an Int first argument counts; any other reply leaves the entry
                        // pending for the next welcome resend.
                        if (args[0] is Int) {
                            val ackId = args[0] as Int
                            pendingMessages.remove(ackId)
                        }
                    }
                }

            })

            // Incremented whenever the JSON parses, even when there is no socket and nothing was
            // emitted: with sentCount at 4 and no socket, nothing goes out, the counter becomes 5
            // and the entry stays pending.
            sentCount++
            Log.d(tag, "SENDING User message$jsonObject")
        } catch (e: JSONException) {
            Log.e(tag, "Exception ", e)
        }

    }



    /**
     * Builds an identity reply whose action carries the skipped flag, stamped with sentCount as
     * its ack and the config's user data as its key; it is not added to pendingMessages.
     */
    fun skipIdentity(skipped: Boolean) {
        val clientMessageIdentitySkip = ClientResponseSkipIdentity()
        clientMessageIdentitySkip.setType("identity")
        clientMessageIdentitySkip.setAction(Action(skipped))

        val textMessageModel = IdentitySkipMessageModel()
        textMessageModel.setAck(sentCount)

        textMessageModel.setBot_key(chatBotConfig.botId)
        textMessageModel.setMessage(clientMessageIdentitySkip)
        textMessageModel.setUser_id(chatBotConfig.userId)
        textMessageModel.setKey(chatBotConfig.userData)
        sendIdentityMessage(textMessageModel)

    }

    /**
     * Loads saved branding into the config first, then passes brandingLiveData to
     * repository.fetchBranding. The config is saved back to preferences each time a value passes
     * through. That saving happens only while the returned LiveData is observed, and each call
     * starts a new fetch.
     */
    fun fetchBrandingLiveData(): LiveData<Boolean> {
        chatBotConfig.loadBrandingFromPrefs(context)
        repository.fetchBranding(brandingLiveData)
        return Transformations.map(brandingLiveData, object : Function<Boolean, Boolean> {
            override fun apply(input: Boolean?): Boolean? {
                chatBotConfig.saveBrandingToPrefs(context)

                return input
            }

        })
    }

    /**
     * Reads the transcript written by saveChatHistory; it returns null when nothing was saved,
     * since Gson returns null for null input.
     */
    fun loadChatHistory(): ArrayList<UserMessage>? {
        val gson = Gson()
        val json = chatHistoryPrefs.getString("chatList", null)
        val type: Type = ChatListTypeToken().type
        val prevChats = gson.fromJson<ArrayList<UserMessage>>(json, type)
        if(prevChats != null && prevChats.size != 0) {
            var i = 0

            while (i < prevChats.size) {
                // Spannable sender messages are rebuilt from the plain text saved by
                // saveChatHistory; one with empty text is left without a spannable.
                if ("SENDER_SPANNABLE_TEXT" == prevChats[i].getMessageType()) {
                    if (prevChats[i].getMessage().length > 0) {
                        prevChats[i].setmSpannableString(
                            BotUtils.createIconSpannable(context, prevChats[i].getMessage())
                        )
                    }
                }
                i ++
            }
        }

        return prevChats
    }


}
