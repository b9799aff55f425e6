/*
 * Runs the bot chat screen. It loads saved history into the view model's message list, then
 * observes the ChatViewModel's LiveData for branding, bot responses, connection success and
 * connection errors. Each bot response is switched on its type to reshape the input area (free
 * text, option label, autocomplete dropdown, file upload, date picker) and is then added to the
 * list the MessageListAdapter draws. User input leaves through sendMessageToBot or
 * sendOptionPayload, which build a UserMsgModel, record it in pendingMessages and hand it to the
 * view model. buttonState is shared state: setButtonState writes it and the send button's click
 * handler branches on it.
 */
package com.en.botsdk.ui

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.en.botsdk.CarouselActionListener
import com.en.botsdk.R
import com.en.botsdk.Constants.ButtonState
import com.en.botsdk.Constants.LanguageAlignment
import com.en.botsdk.MessageListAdapter
import com.en.botsdk.chat.ChatViewModel
import com.en.botsdk.models.BotResponseOptionsModel
import com.en.botsdk.models.CallToActionsItem
import com.en.botsdk.models.CarouselButton
import com.en.botsdk.models.ChatResult
import com.en.botsdk.models.FileUploadResponse
import com.en.botsdk.models.UserMsgMessageModel
import com.en.botsdk.models.UserMsgModel
import com.en.botsdk.ui.models.OptionUIModel
import com.en.botsdk.ui.models.User
import com.en.botsdk.ui.models.UserMessage
import com.en.botsdk.util.BotUtils
import com.en.botsdk.util.CallbackTextWatcher
import com.en.botsdk.util.ColoredTypefaceSpan
import com.en.botsdk.util.hide
import com.en.botsdk.util.loadImageUrl
import com.en.botsdk.util.show
import kotlinx.android.synthetic.main.fragment_chat.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Needs its host activity for request results (identity, speech, file picker) and finishes that
 * activity when a carousel button or the done button is tapped.
 */
class ChatFragment : Fragment() {

    /**
     * Takes ChatActivity's simple name, so this fragment's log lines carry that activity's tag.
     */
    private val TAG = ChatActivity::class.java.simpleName
    /**
     * Singleton read at each use for ids, branding values and feature flags, so changes made
     * elsewhere show up on the next read.
     */
    private val chatBotConfig = ChatBotConfig.getInstance()
    private val customer: User = User("User")
    /**
     * Created in initViews; the LiveData observers check isInitialized before touching it.
     */
    private lateinit var mMessageAdapter: MessageListAdapter
    private lateinit var chatHistoryPreference: SharedPreferences
    private lateinit var fileUploadDetailPreference: SharedPreferences
    /**
     * Latest "options" response. performNetworkCallBasedOnOptionSize and the text watcher read it,
     * and it is reset to null after a selected option is sent.
     */
    private var options: BotResponseOptionsModel? = null
    /**
     * Step counter for handleReconnectButton's backoff. 0 means no countdown is running; it is
     * reset on connect and in onStop.
     */
    private var reconnectCount = 0
    /**
     * Built with the no-argument constructor, so it runs posts on the looper of the thread that
     * creates the fragment. It holds the reconnect steps and the delayed connect from
     * onActivityResult.
     */
    private val mainThreadHandler = Handler()
    /**
     * startTimer and stopTimer only feed the onResume log line that shows the time from view
     * creation to resume.
     */
    private var startTimer: Long = 0
    private var stopTimer: Long = 0
    private lateinit var viewModel: ChatViewModel

    /**
     * Public so other classes can set them. While isItemSelected is true, the send button sends
     * selected's text, type and payload instead of the typed text.
     */
    var isItemSelected = false
    var selected: OptionUIModel? = null

    /**
     * Decides what the send button does: send text, pick a file, request options or open the date
     * picker.
     */
    private var buttonState: ButtonState = ButtonState.SEND_MSG
    /**
     * True once setOptionsForAutoCompleteTextView has attached a dropdown. Typed text that matches
     * an optionsByText key is then sent as that option.
     */
    private var isAutoSuggestedOption: Boolean = false
    /**
     * Set when the bot asks for a date; cleared by sendDateToBot and refresh.
     */
    private var shouldInputDate = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.fragment_chat,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets this fragment take part in the host's options menu.
        setHasOptionsMenu(true)
        val conf = resources.configuration
        // For RTL alignment, the layout direction is taken from an Arabic-script locale tag, which
        // resolves to right-to-left.
        if(chatBotConfig.languageAlignment == LanguageAlignment.RTL) {
            conf.setLayoutDirection(Locale.Builder().setLanguageTag("ar-SA-u-nu-arab").build())
            activity?.createConfigurationContext(conf)
        }

        Log.e(TAG, Locale.getDefault().displayLanguage)
        // Marks the start of the interval that onResume logs.
        startTimer = SystemClock.uptimeMillis()
        Log.d(TAG, "*********onCreate: $startTimer ********")

        // Order matters. The view model must exist before anything reads it. initViews must create
        // mMessageAdapter before populate notifies it. performApiRequest reads the last restored
        // message through the adapter's itemCount, so history has to be loaded first.
        initViewModel()
        initSharedPreferences()
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the input row stays above
        // it.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_IS_FORWARD_NAVIGATION
        )
        initReadExternalPermission()
        checkConfig()
        initViews()
        // A null history leaves the list as it is.
        viewModel.loadChatHistory()?.let { populate(it) }
        performApiRequest()
        // Observers for bot responses, welcome, connect and connection error are attached last,
        // once the views they update exist.
        setSocketEmitterListener()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
    }

    /**
     * Request code 1 is the identity screen, 0 is speech recognition and 2 is the file picker.
     * Results other than RESULT_OK only reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK ->
                when (requestCode) {
                    1 -> {
                        // skipIdentity is only called when the extra is true, so it always
                        // receives true.
                        if(data != null && data.getBooleanExtra("SkipLogin",false))
                            viewModel.skipIdentity(data.getBooleanExtra("SkipLogin",false))
                        // disconnect runs at once and connect follows 300 ms later. Because the
                        // connect is posted on mainThreadHandler, onStop or a connect emission
                        // within that window removes it.
                        if(data != null && data.getBooleanExtra("IS_SOCKET_RECONNECT",false)) {
                            mainThreadHandler.postDelayed({
                                viewModel.connect()
                            },300)
                            viewModel.disconnect()
                        }
                    }
                    0 -> {
                        // Only the first (best) recognition result is sent. An empty result list
                        // sends nothing.
                        data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.let { result ->
                            if (result.size > 0) {
                                result[0]?.let { sendMessageToBot(it) }
                            }
                        }
                    }
                    2 -> {
                        // Shows the picked file's name. The upload itself starts on the next send
                        // tap.
                        modifyTextViewWithFileName(data)
                    }
                }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Wraps the text view's current text in one coloured typeface span. Text set later replaces
     * the span. INCLUSIVE_INCLUSIVE makes text inserted at either end take on the span.
     */
    private fun applyFontToTextView(textView: TextView, fontName: String?, weight: String?, color: Int) {
        // Load the custom font
        val customTypeface = BotUtils.loadFont(activity, fontName, weight)

        val spannableString = SpannableString(textView.text)
        // Set the text color
        val typefaceSpan = ColoredTypefaceSpan("", customTypeface, color)
        // Apply the custom font to the entire text
        spannableString.setSpan(typefaceSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.text = spannableString
    }

    /**
     * Same span approach as applyFontToTextView, applied to a menu title. A null item does
     * nothing, although the font is still loaded.
     */
    private fun applyFontToMenuItem(menuItem: MenuItem?, fontName: String?, weight: String?, color: Int) {
        val customTypeface = BotUtils.loadFont(activity,fontName,weight)
        if (menuItem != null) {
            val spannableString = SpannableString(menuItem.title)
            val typefaceSpan = ColoredTypefaceSpan("",customTypeface,color)
            // Apply the custom font to the entire text
            spannableString.setSpan(typefaceSpan, 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            menuItem.title = spannableString
        }
    }

    override fun onDestroy() {
        // Disconnects only when the activity is not being recreated, so a rotation keeps the view
        // model's connection. A null activity also disconnects.
        if (activity?.isChangingConfigurations != true) viewModel.disconnect()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Logs the milliseconds between view creation and resume.
        stopTimer = SystemClock.uptimeMillis()
        Log.d(TAG, "*************onResume: " + (stopTimer - startTimer) + "*****************")
    }

    override fun onStop() {
        // Saves history, then clears the backoff counter and every pending callback, so a running
        // countdown stops. After that, the next connection error starts again from step 1.
        viewModel.saveChatHistory()
        reconnectCount = 0
        mainThreadHandler.removeCallbacksAndMessages(null)
        super.onStop()
    }



    /**
     * Each call bumps reconnectCount and reschedules itself. Waits are 2 s, 5 s, then 10 s, and
     * step 4 reveals the reconnect button. Example: an error at 0 s gives step 1, step 2 at 2 s,
     * step 3 at 7 s and the button at 17 s. Counts above 4 match no branch and do nothing. The
     * steps make no connection call themselves; btn_block_reconnect's resumeSession does that.
     */
    private fun handleReconnectButton() {
        reconnectCount += 1
        when (reconnectCount) {
            1 -> {
                mainThreadHandler.postDelayed({
                    handleReconnectButton()
                }, 2000)
                Toast.makeText(
                    context,
                    "Oops! Problem connecting to Bot, please wait for Two seconds",
                    Toast.LENGTH_SHORT
                ).show()
            }
            2 -> {
                mainThreadHandler.postDelayed({
                    handleReconnectButton()
                }, 5000)
                Toast.makeText(
                    context,
                    "Oops! Problem connecting to Bot, please wait for Five seconds",
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> {
                mainThreadHandler.postDelayed({
                    handleReconnectButton()
                }, 10000)
                Toast.makeText(
                    context,
                    "Oops! Problem connecting to Bot, please wait for Ten seconds",
                    Toast.LENGTH_SHORT
                ).show()
            }
            4 -> {
                btn_block_reconnect.show()
                Toast.makeText(
                    context,
                    "Oops! Problem connecting to Bot, click reconnect",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * True only on API 23 and up with the permission granted. Older APIs, or a null context, give
     * false.
     */
    private fun checkPermissionForReadExternalStorage(): Boolean {
        val result: Int?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result = context?.checkSelfPermission(READ_EXTERNAL_STORAGE)
            return result == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    /**
     * Asks with request code 3. If the fragment has no activity, the cast throws and the catch
     * logs it.
     */
    private fun requestPermissionForReadExternalStorage() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityCompat.requestPermissions(
                    activity as Activity, arrayOf(READ_EXTERNAL_STORAGE),
                    3
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a popup anchored on iv_web_menu, with one item per call-to-action title. A click is
     * matched back by title, so every action sharing that title runs. "web_url" items open
     * ChatWebViewActivity; every other type goes to the bot through triggerWebMenuPath.
     */
    fun setOptionsForWebMenu(callToActions: List<CallToActionsItem>) {
        val popup = PopupMenu(activity, iv_web_menu)
        callToActions.forEach {
            popup.menu.add(it.title)
        }
        for (i in 0 until popup.menu.size()) {
            val menuItem = popup.menu.getItem(i)
            applyFontToMenuItem(menuItem,chatBotConfig.themeFont,chatBotConfig.fontWeight, Color.BLACK)
        }
        popup.setOnMenuItemClickListener {
            callToActions.forEach { item ->
                if (item.title == it.title.toString()) {
                    if (item.type == "web_url") {
                        val intent = Intent(context, ChatWebViewActivity::class.java)
                        intent.putExtra("URL", item.url)
                        startActivity(intent)
                    } else {
                        triggerWebMenuPath(item)
                    }
                }
            }
            // Returning false reports the click as not consumed.
            false
        }
        popup.show()
    }

    /**
     * Shows the picked file's name. Tapping it (see initViews) switches the send button to upload
     * mode.
     */
    private fun showFileNameInBot(fileName: String) {
        textview_option.text =""
        textview_option.text = ""
        textview_upload.show()
        textview_upload.text = fileName
    }

    /**
     * Brings the text field back when an autocomplete response arrives while the option label is
     * showing.
     */
    private fun rechangeTextViewToAutoComplete() {
        edittext_chatbox.show()
        edittext_chatbox.hint = getString(R.string.options_input_message)
        textview_option.hide()
    }

    /**
     * Web menu messages are sent with a null key and are not put in pendingMessages, unlike
     * typed messages.
     */
    private fun triggerWebMenuPath(item: CallToActionsItem) {
        // The action's payload, type and title become the outgoing message body.
        val message = UserMsgMessageModel(item.payload, item.type, item.title)
        val userMsgModel = UserMsgModel(viewModel.sentCount, message, chatBotConfig.botId, chatBotConfig.userId, null)
        viewModel.sendUserMessage(userMsgModel)
    }

    /**
     * Echoes the user's text locally as a SENDER_TEXT message from customer, stamped with the
     * current time.
     */
    private fun addMessageToChat(message: String) {
        val userMessage = UserMessage(customer, System.currentTimeMillis(), message, "SENDER_TEXT")
        updateView(userMessage)
    }

    /**
     * Clears the pending and shown messages and any autocomplete state, re-enables input and asks
     * for the voice button, then pauses the session. setButtonState turns SEND_VOICE into SEND_MSG
     * when branding has voice off.
     */
    private fun refresh() {
        viewModel.pendingMessages.clear()
        viewModel.messageList.clear()
        mMessageAdapter.notifyDataSetChanged()
        chatBotConfig.isEnabled = true
        shouldInputDate = false
        edittext_chatbox.setAdapter(null)
        viewModel.optionsByText.clear()
        isAutoSuggestedOption = false
        edittext_chatbox.isEnabled = true
        setButtonState(ButtonState.SEND_VOICE)
        viewModel.pauseSession()
    }

    /**
     * Keeps at most one typing indicator at the end of the list. A real message replaces a
     * trailing indicator in place, so [.., typing] plus a text message becomes [.., text]. A
     * second indicator is dropped, and anything else is appended.
     */
    private fun hideTypingIndicatorView(botMsgModel: UserMessage) {
        if (viewModel.messageList.size > 0 && viewModel.messageList[viewModel.messageList.size - 1].messageType == "typing_indicator" ) {
            if (botMsgModel.messageType != "typing_indicator") {
                viewModel.messageList.removeAt(viewModel.messageList.size - 1)
                viewModel.messageList.add(botMsgModel)
            }
        } else {
            viewModel.messageList.add(botMsgModel)
        }
    }

    private fun initSharedPreferences() {
        // The !! throws if the fragment has no context. The "user_id" file holds the transactionId
        // that the send button checks to pick the upload path.
        chatHistoryPreference = context?.getSharedPreferences("ChatHistory", Context.MODE_PRIVATE)!!
        fileUploadDetailPreference = context?.getSharedPreferences("user_id", Context.MODE_PRIVATE)!!
    }

    private fun initReadExternalPermission() {
        if(!checkPermissionForReadExternalStorage()) {
            try {
                requestPermissionForReadExternalStorage()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun performApiRequest() {
        // Each branding emission re-applies the full header, background and menu setup; the
        // fragment is the lifecycle owner.
        viewModel.fetchBrandingLiveData().observe(this, Observer<Boolean> {
            configureBotOnBrandingResponse()
        })
        // With restored history, the type of the last message decides whether input starts
        // blocked.
        if (viewModel.messageList.size != 0) {
            val data = viewModel.messageList[mMessageAdapter.itemCount - 1]
            setViewFocusable(data.messageType)
        }
    }

    /**
     * finish() only schedules the activity's end, so the rest of onViewCreated still runs
     * afterwards.
     */
    private fun checkConfig() {
        if (chatBotConfig == null) {
            Toast.makeText(context, "Please initialize Chat SDK", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
        if (chatBotConfig?.botId?.length == 0) {
            Toast.makeText(context, "Please provide all the configuration param", Toast.LENGTH_SHORT).show()
            activity?.finish()
        }
    }

    private fun initViews() {
        // resumeSession asks for a new connection; the connect observer hides this button again on
        // success.
        btn_block_reconnect.setOnClickListener { viewModel.resumeSession()
            Toast.makeText(context, "Trying reconnect", Toast.LENGTH_SHORT).show() }
        // Applies the starting SEND_MSG icon.
        setButtonState(buttonState)

        // The adapter gets the view model's own messageList, so the fragment's in-place edits
        // followed by notifyDataSetChanged are what it draws.
        mMessageAdapter = MessageListAdapter(
            context,
            viewModel.messageList,
            object : CarouselActionListener {
                // Option and carousel choices go to the bot as option payloads.
                override fun onActionSelected(value: String?, type: String, payload: String?) {
                    sendOptionPayload(value, type, payload)
                }

                // Returns a ChatResult carrying the button's URL as exitUrl to the caller, then
                // closes the screen.
                override fun onButtonClicked(carouselButton: CarouselButton?) {
                    carouselButton?.let { button ->
                        val chatResult = ChatResult().apply {
                            exitUrl = button.url
                        }
                        activity?.setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("RESULT_DATA", chatResult)
                            putExtra("RESULT_DATA", chatResult)
                        })
                        activity?.finish()
                    }
                }
            }
        )
        val recyclerViewLayoutManager = LinearLayoutManager(context)
        // stackFromEnd keeps a short conversation pinned to the bottom.
        recyclerViewLayoutManager.stackFromEnd = true
        reyclerview_message_list.layoutManager = recyclerViewLayoutManager
        reyclerview_message_list.adapter = mMessageAdapter
        setTextChangeListenerToAutoCompleteTv()
        // Opens the platform URL of the branding text in a browser
        brandedtextView.setOnClickListener {
            if (chatBotConfig.websiteUrl2!=null && !TextUtils.isEmpty(chatBotConfig.websiteUrl2)) {
                try {
                    var url: String = chatBotConfig.websiteUrl2
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        url = "http://$url"
                    }
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.e(TAG, "Exception $e")
                }
            }
        }
        // Swaps the file-name label for the upload prompt and sets UPLOAD_FILE, so the next send
        // opens the picker again.
        textview_upload.setOnClickListener {
            setButtonState(ButtonState.UPLOAD_FILE)
            it.visibility = View.GONE
            textview_option.visibility = View.VISIBLE
            textview_option.text = getString(R.string.upload_file)
        }
        // Tapping the option label, or an empty text field, may ask the bot for suggestions when
        // the option list is too large or empty.
        textview_option.setOnClickListener {
            performNetworkCallBasedOnOptionSize()
        }
        edittext_chatbox.setOnClickListener {
            if(edittext_chatbox.text.isNullOrBlank()) {
                performNetworkCallBasedOnOptionSize()
            }
        }
        // What the send button does depends on the current buttonState.
        button_chatbox_send.setOnClickListener {
            when (buttonState) {
                ButtonState.SEND_MSG -> {
                    // A dropdown selection takes precedence over typed text. After sending, the
                    // selection, the text and options are all cleared.
                    if (isItemSelected) {
                        sendOptionPayload(
                            selected?.text,
                            selected?.type ?: "",
                            selected?.payload
                        )
                        edittext_chatbox.setText("")
                        edittext_chatbox.hint = chatBotConfig.inputAreaSuggestionText
                        isItemSelected = false
                        setButtonState()
                        options = null
                    } else {
                        // A stored transactionId switches to the upload path. viewModel.fileUri is
                        // uploaded, and each response is passed to sendFileUploadMessageToBot. A
                        // null fileUri uploads nothing, but the input area is still reset.
                        if(fileUploadDetailPreference.getString("transactionId", null) != null) {
                            setButtonState()
                            textview_upload.hide()
                            textview_option.hide()
                            edittext_chatbox.show()
                            try {
                                viewModel.fileUri?.let {
                                    viewModel.uploadFile(it).observe(
                                        this,
                                        Observer<FileUploadResponse> {
                                            sendFileUploadMessageToBot(
                                                it
                                            )
                                        })
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            // Extract the trimmed message
                            val text = edittext_chatbox.text.toString().trim { it <= ' ' }
                            setButtonState()
                            // Typed text is matched against the dropdown's options ignoring case,
                            // so "YES" finds the key "yes" and sends that option's type and
                            // payload instead of plain text.
                            if (isAutoSuggestedOption && viewModel.optionsByText.containsKey(text.lowercase(Locale.getDefault()))) {
                                val option = viewModel.optionsByText[text.lowercase(Locale.getDefault())]
                                sendOptionPayload(
                                    option?.text,
                                    option?.type.orEmpty(),
                                    option?.payload.orEmpty()
                                )
                                edittext_chatbox.setText("")
                                edittext_chatbox.setAdapter(null)
                                isAutoSuggestedOption = false
                                viewModel.optionsByText.clear()
                            } else {
                                // Empty text is caught inside sendMessageToBot, which then focuses
                                // the field.
                                sendMessageToBot(text)
                            }
                        }
                    }
                }

                ButtonState.UPLOAD_FILE -> {
                    // Any MIME type can be picked. The result comes back with request code 2.
                    val intentGetContent = Intent(Intent.ACTION_GET_CONTENT).apply {
                        type = "*/*"
                    }
                    startActivityForResult(intentGetContent, 2)
                }

                ButtonState.SEND_OPTIONS -> {
                    if(!isItemSelected) {
                        // With nothing selected, sends an empty autocomplete request to fetch
                        // suggestions. It is not echoed because its type is "autocomplete".
                        sendOptionPayload("", "autocomplete", null)
                    }
                }

                ButtonState.SEND_DATE -> {
                    showDatePickerDialog()
                }

                else -> {

                }
            }
        }
    }

    /**
     * The option count is only used in SEND_OPTIONS. More than 250 options triggers a suggestion
     * request. Otherwise a request goes out only when options exists with an empty list. Example:
     * SEND_OPTIONS with 300 options requests; 10 options do nothing.
     */
    private fun performNetworkCallBasedOnOptionSize() {
        val size = if (buttonState == ButtonState.SEND_OPTIONS) options?.data?.options?.size ?:0 else 0
        if (size > 250) {
            sendOptionPayload("", "autocomplete", null)
            return
        }
        val validationState = options != null && options?.data?.options?.size == 0
        if (validationState) {
            sendOptionPayload("", "autocomplete", null)
        }
    }

    private fun modifyTextViewWithFileName(data: Intent?) {
        // Resets to SEND_MSG so the next send tap reaches the transactionId upload branch.
        setButtonState()
        showFileNameInBot(viewModel.getFileNameFromIntent(data))
    }

    private fun populate(chatModel: MutableList<UserMessage>) {
        // Replaces the contents in place rather than reassigning, so the adapter keeps its
        // reference to the same list.
        viewModel.messageList.clear()
        viewModel.messageList.addAll(chatModel)
        mMessageAdapter.notifyDataSetChanged()
    }

    // Disables input and starts the reconnect countdown when the connection fails
    private fun handleOnConnectionErrorResponse() {
        // Every emission, whatever its value, disables clicks and input. The backoff starts only
        // if none is running and the reconnect button is hidden.
        viewModel.getStatusLiveData().observe(this, Observer<Boolean> { state ->
            if (this::mMessageAdapter.isInitialized) {
                mMessageAdapter.clickEnabled = false
                edittext_chatbox.isEnabled = false
            }
            if (reconnectCount == 0 && btn_block_reconnect.visibility != View.VISIBLE) {
                handleReconnectButton()
            }
        })
    }


    /**
     * A connect emission re-enables input, cancels every pending post on mainThreadHandler, resets
     * the backoff and hides the reconnect button.
     */
    private fun handleOnConnectResponse() {
        viewModel.getConnectionState().observe(this, Observer<Boolean> {
            if (this::mMessageAdapter.isInitialized) {
                mMessageAdapter.clickEnabled = true
                edittext_chatbox.isEnabled = true
            }
            mainThreadHandler.removeCallbacksAndMessages(null)
            reconnectCount = 0
            btn_block_reconnect.hide()
        })
    }

    private fun handleWelcomeResponse() {
        // The empty observer keeps the welcome LiveData active without changing the UI. A null
        // LiveData is skipped.
        viewModel.getWelcomeLiveData()?.observe(this, Observer { })
    }

    /**
     * The file name's first character is replaced by a space before the icon span is added, so
     * "Areport.pdf" shows as " report.pdf". A null responseObject triggers sendWelcomeMessage
     * instead.
     */
    private fun sendFileUploadMessageToBot(body: FileUploadResponse?) {
        val responseObject = body?.responseObject
        if (responseObject != null) {
            val message = " " + responseObject.name.substring(1)
            val spannableString = BotUtils.createIconSpannable(context, message)
            addFile(spannableString)
            viewModel.sendFileMessage(responseObject)
        } else {
            viewModel.sendWelcomeMessage()
        }
    }

    /**
     * Sends nothing while disconnected. Otherwise it clears the field, echoes the text, drops
     * autocomplete state and registers the message in pendingMessages before sending.
     */
    private fun sendMessageToBot(message: String) {
        if (!viewModel.isConnected()) {
            Toast.makeText(context, "Please check your internet connectivity", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Socket not connected. Not sending data")
            return
        }
        if (message.toString().isEmpty()) {
            edittext_chatbox.requestFocus()
            return
        }
        edittext_chatbox.setText("")
        addMessageToChat(message)
        edittext_chatbox.setAdapter(null)
        isAutoSuggestedOption = false
        viewModel.optionsByText.clear()
        val userMsgModel = UserMsgModel(
            viewModel.sentCount,
            UserMsgMessageModel(null, "text", message),
            chatBotConfig.botId,
            chatBotConfig.userId,
            chatBotConfig.userData
        )
        // Keyed by the model's ack. refresh clears the whole map.
        viewModel.pendingMessages.put(userMsgModel.ack, userMsgModel)
        viewModel.sendUserMessage(userMsgModel)
    }

    /**
     * Echoes the message only when it is non-null and its type is not "autocomplete". Either way
     * it is registered as pending and sent, so ("", "autocomplete", null) is sent without showing
     * up.
     */
    private fun sendOptionPayload(
            message: String?,
            type: String,
            payload: String?
    ) {
        if (!viewModel.isConnected()) {
            Toast.makeText(context, "Please check your internet connectivity", Toast.LENGTH_SHORT).show()
            Log.e(TAG, "Socket not connected. Not sending data")
            return
        }
        val userMsgModel = UserMsgModel(
            viewModel.sentCount,
            UserMsgMessageModel(payload, type, message),
            chatBotConfig.botId,
            chatBotConfig.userId,
            chatBotConfig.userData
        )
        message?.let { if (type != "autocomplete") addMessageToChat(it) }
        viewModel.pendingMessages[userMsgModel.ack] = userMsgModel
        viewModel.sendUserMessage(userMsgModel)
    }

    /**
     * With voice on, the done button shows and refresh hides; with voice off, done hides. Done
     * returns RESULT_OK with no data, saves history and closes.
     */
    private fun handleCallbackVisibility() {
        when (ChatBotConfig.getInstance().isVoiceEnabled) {
            false -> {
                tv_callback_done.hide()
            }
            else -> {
                tv_callback_done.show()
                applyFontToTextView(tv_callback_done,chatBotConfig.themeFont,chatBotConfig.fontWeight, BotUtils.contrastColor(chatBotConfig.themeColor2))
                iv_refresh.hide()
            }
        }
        iv_refresh.setOnClickListener {
            refresh()
        }
        tv_callback_done.setOnClickListener {
            activity?.setResult(Activity.RESULT_OK, null)
            viewModel.saveChatHistory()
            activity?.finish()
        }
    }

    /**
     * Central handler for bot responses. Identity and autocomplete responses return early and
     * never join the list; every other type goes through updateView.
     */
    private fun setSocketEmitterListener() {
        viewModel.getBotResponseLiveData().observe(this, Observer { response ->
            if (this::mMessageAdapter.isInitialized) {
                // Any bot response re-enables message clicks.
                mMessageAdapter.clickEnabled = true
            }
            response?.let {
                val botMsgModel = it as UserMessage
                // Input blocking is decided before the type-specific handling below.
                setViewFocusable(botMsgModel.botResponseMessageModel.type)
                when (botMsgModel.botResponseMessageModel.type) {
                    "identity" -> {
                        val identityServerMessage = botMsgModel.identityServerMessage
                        val attributes = identityServerMessage?.data?.attributes
                        val attrSize = attributes?.size ?: 0
                        // IdentityActivity opens only when there is at least one attribute. Its
                        // result arrives with request code 1.
                        if (attrSize > 0) {
                            val attrArrayList =
                                    identityServerMessage.data?.attributes
                            val identityIntent =
                                    Intent(context, IdentityActivity::class.java).apply {
                                        putParcelableArrayListExtra("Attributes", attrArrayList)
                                        putExtra("Title", identityServerMessage.data?.title)
                                        putExtra("SkipLogin", identityServerMessage.data?.isSkipLogin)
                                    }
                            startActivityForResult(identityIntent, 1)
                        }
                        return@Observer
                    }
                    "autocomplete" -> {
                        setButtonState()
                        if (!edittext_chatbox.isShown) {
                            rechangeTextViewToAutoComplete()
                        }
                        val autocompleteResponse = botMsgModel.botResponseAutoComplete
                        val mOptions = ArrayList<OptionUIModel>()
                        autocompleteResponse?.let { autoCompleteObject ->
                            autoCompleteObject.data?.let { autoCompleteData ->
                                mOptions.addAll(autoCompleteData.options)
                            }
                        }
                        // Only lists of 1 to 250 options fill the dropdown. Empty or larger lists
                        // leave it as it was.
                        if (mOptions.size != 0 && mOptions.size <= 250) {
                            val textList = viewModel.getOptionTexts(mOptions)
                            setOptionsForAutoCompleteTextView(textList, mOptions)
                        }
                        return@Observer
                    }

                    "options" -> {
                        setButtonState()
                        options = botMsgModel.botResponseOptionsModel
                        // When a response is both autofill and search, the text field is replaced
                        // by the option label in SEND_OPTIONS mode.
                        if (botMsgModel.botResponseOptionsModel.isAutoFill && botMsgModel.botResponseOptionsModel.isSearch) {
                            modifyAutoCompleteText(null)
                        }
                    }

                    "typing_indicator" -> {

                    }
                    "text" -> {
                        // An inputType of "file" shows the upload prompt; "date" opens the date
                        // picker.
                        if("file" == botMsgModel.botResponseMessageModel.inputType) {
                            modifyAutoCompleteText(botMsgModel.botResponseMessageModel.inputType)
                        }
                        if(!TextUtils.isEmpty(botMsgModel.botResponseMessageModel.inputType) &&
                                botMsgModel.botResponseMessageModel.inputType == "date") {
                            showDatePickerDialog()
                            shouldInputDate = true
                        }
                    }

                    "image", "audio", "video" -> {
                        // rendered by the message list
                    }

                    "CAROUSEL" -> {
                        // Carousels go back to plain text input.
                        setButtonState()
                        textview_option.hide()
                        edittext_chatbox.show()
                    }
                    "WEB_VIEW" -> {
                        // Opens the page, and the message is still added to the list below.
                        val webViewModel = botMsgModel.botResponseWebView
                        if (webViewModel != null) {
                            val intent = Intent(context, ChatWebViewActivity::class.java)
                            // The extra key is read from a string resource; its text, "URL", is the key ChatWebViewActivity reads.
                            intent.putExtra(getString(R.string.web_view_url_extra_key), webViewModel.data?.url)
                            startActivity(intent)
                        }
                    }
                }
                // Typing indicators reach here too; hideTypingIndicatorView merges them.
                updateView(botMsgModel)

            }
        })
        handleWelcomeResponse()
        handleOnConnectResponse()
        handleOnConnectionErrorResponse()
    }

    /**
     * Only acts when isBlockInputWithOptions is set. An "options" message disables the field and
     * the button and dims the icon to alpha 75 of 255. Any other type re-enables them at alpha
     * 200.
     */
    private fun setViewFocusable(type: String) {
        if (chatBotConfig.isBlockInputWithOptions) {
            edittext_chatbox.isEnabled = type != "options"
            button_chatbox_send.isEnabled = type != "options"
            if (type != "options") {
                edittext_chatbox.hint = chatBotConfig.inputAreaSuggestionText
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return
                button_chatbox_send.imageAlpha = 200
            } else {
                edittext_chatbox.isEnabled = false
                edittext_chatbox.show()
                textview_option.hide()
                if (edittext_chatbox.text.isNotEmpty()) edittext_chatbox.setText("")
                edittext_chatbox.hint = getString(R.string.choose_option_hint)
                button_chatbox_send.isEnabled = false
                // Resets the icon to SEND_MSG while input is blocked.
                setButtonState()
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return
                button_chatbox_send.imageAlpha = 75
            }
        } else {
            edittext_chatbox.hint = chatBotConfig.inputAreaSuggestionText
        }
    }

    /**
     * lastIndex is the list size after the new message has been added; the new message is at
     * lastIndex - 1.
     */
    private fun updateView(botMsgModel: UserMessage) {
        hideTypingIndicatorView(botMsgModel)
        val lastIndex = viewModel.messageList.size
        Log.d(TAG, "onBotResponse")
        // The whole list is redrawn, not just the new row.
        mMessageAdapter.notifyDataSetChanged()
        if (lastIndex > 0) {
            reyclerview_message_list.scrollToPosition(lastIndex - 1)
        }
    }

    /**
     * Only null versus non-null matters here. Null gives the option label in SEND_OPTIONS; any
     * other value gives the upload prompt in UPLOAD_FILE.
     */
    private fun modifyAutoCompleteText(message: String?) {
        edittext_chatbox.hide()
        textview_option.show()
        if (message == null) {
            setButtonState(ButtonState.SEND_OPTIONS)
            textview_option.text = getString(R.string.select_option)
        } else {
            setButtonState(ButtonState.UPLOAD_FILE)
            textview_option.text = getString(R.string.upload_file)
        }
    }

    private fun addFile(message: SpannableString) {
        // SENDER_SPANNABLE_TEXT keeps the icon span that createIconSpannable added.
        val userMessage = UserMessage(customer, System.currentTimeMillis(), message, "SENDER_SPANNABLE_TEXT")
        updateView(userMessage)
    }

    private fun setOptionsForAutoCompleteTextView(
            mOptionTexts: List<String>,
            mOptions: ArrayList<OptionUIModel>
    ) {
        Log.d(TAG, "Adding options")
        context?.let {
            val mAdapter = ArrayAdapter(it, android.R.layout.simple_list_item_1, mOptionTexts)
            edittext_chatbox.setAdapter(mAdapter)
            isAutoSuggestedOption = true

            //Set the Height of the dropdown based on number of items
            edittext_chatbox.apply {
                if (mOptionTexts.isNotEmpty()) {
                    // 100 px per option up to five; more than five is capped at 500 px. Three
                    // options give 300 px, eight give 500 px.
                    dropDownHeight = if (mOptionTexts.size > 5) 500 else mOptionTexts.size * 100
                    showDropDown()
                }
            }
            // The listener gets the fragment, the adapter and both lists so a tap can be mapped
            // back to its option.
            edittext_chatbox.onItemClickListener = OptionItemClickListener(mAdapter,this,mOptionTexts,mOptions)
        }
    }

    /**
     * Defaults to SEND_MSG, and SEND_VOICE falls back to SEND_MSG when branding has voice off.
     * buttonState is always stored. SEND_DATE keeps the starting drawable, and a state with no
     * branch here returns before the icon is set.
     */
    fun setButtonState(state: ButtonState = ButtonState.SEND_MSG) {
        var drawable = if(chatBotConfig.sessionTimeout == 0) R.drawable.ic_send_default else chatBotConfig.sessionTimeout
        val newState = if (!chatBotConfig.isVoiceEnabledByBranding && state == ButtonState.SEND_VOICE) {
            ButtonState.SEND_MSG
        } else state
        buttonState = newState

        when (newState) {
            ButtonState.SEND_MSG -> {
                drawable = R.drawable.ic_send_message
            }
            ButtonState.UPLOAD_FILE -> {
                drawable = R.drawable.ic_upload
            }
            ButtonState.SEND_OPTIONS -> {
                drawable = R.drawable.ic_options
            }
            ButtonState.SEND_DATE -> {
                // keeps the configured or default icon
            }
            else -> return
        }
        button_chatbox_send.setImageResource(drawable)
    }

    private fun setTextChangeListenerToAutoCompleteTv() {
        // After a dropdown pick, further typing sets buttonState back to SEND_MSG directly,
        // without changing the icon.
        val callback: (eventCharacter: CharSequence) -> Unit = {
            if (isItemSelected) {
                buttonState = ButtonState.SEND_MSG
            }
        }
        edittext_chatbox.addTextChangedListener(CallbackTextWatcher(callback, object :
                (Editable) -> Unit {
            override fun invoke(editable: Editable) {
                val text = edittext_chatbox.text
                // Text typed under a search prompt switches to SEND_MSG; the input prompt switches
                // to SEND_OPTIONS. A null options message matches neither.
                if (text != null && text.toString().isNotEmpty() && options?.data?.message.equals(
                                getString(
                                        R.string.options_search_message
                                )
                        )
                ) {
                    setButtonState()
                } else if (options?.data?.message == getString(R.string.options_input_message)) {
                    setButtonState(ButtonState.SEND_OPTIONS)
                }
                // Request suggestions for short input when the option list is too large or empty
                options?.data?.options?.let {
                    // With 300 options or none, each edit shorter than 4 characters in
                    // SEND_OPTIONS sends a request; typing "ab" sends one for "a" and one for
                    // "ab".
                    if (editable.toString().length < 4
                            && buttonState == ButtonState.SEND_OPTIONS
                            && (it.size > 250 || it.size == 0)
                    ) {
                        sendOptionPayload(editable.toString(), "autocomplete", null)
                    }
                }
            }
        }))
    }

    /**
     * Applies branding from chatBotConfig: toolbar, header colours and fonts, background, branding
     * text and web menu.
     */
    private fun configureBotOnBrandingResponse() {
        val config = chatBotConfig
        initActionBar()
        setBrandingText()
        handleCallbackVisibility()
        // Refresh appears only when configured and voice is off.
        if (config.isRefreshChat && !ChatBotConfig.getInstance().isVoiceEnabled)
            iv_refresh.show()
        val backgroundOption = config.backgroundOption
        // A background URL takes precedence over a gradient.
        if (backgroundOption.url.isNotEmpty()) {
            iv_bg.loadImageUrl(backgroundOption.url)
        } else if (backgroundOption.gradient != null) {
            iv_bg.setImageDrawable(backgroundOption.gradient)
        }
        iv_bg.alpha = chatBotConfig.backgroundTransparency
        // An empty header colour falls back to themeColor2.
        val header = if(config.headerColor.isNullOrEmpty())
            config.themeColor2 else config.headerColor

            toolbar.setBackgroundColor(BotUtils.parseColorSafe(header))

        if(!config.chatHeaderIconUrl.isNullOrBlank()) {
            iv_toolbar.show()
            iv_toolbar.loadImageUrl(chatBotConfig.chatHeaderIconUrl)
        }
        // Left alignment re-anchors the title block to the end of the back arrow with zero bias
        // and a 5 dp start margin.
        if(config.headerAlignment?.lowercase(Locale.getDefault()) == "left"
        ) {
            ConstraintSet().apply {
                clone(chatRoot)
                connect(R.id.header_title_layout, ConstraintSet.START, R.id.iv_back, ConstraintSet.END)
                setHorizontalBias(R.id.header_title_layout, 0.0f)
                setMargin(R.id.header_title_layout, ConstraintSet.START, BotUtils.dipToPx(context, 5))
                applyTo(chatRoot)
            }
        }

        title.text = chatBotConfig.botName
        // Uses headerTextColor if set, otherwise a colour that contrasts with themeColor2.
        title.setTextColor(
            if (!config.headerTextColor.isNullOrEmpty()) BotUtils.parseColorSafe(
                config.headerTextColor
            ) else BotUtils.contrastColor(chatBotConfig.themeColor2)
        )
        // A preloaded typeface is preferred over loading one by name and weight.
        val primaryFont = chatBotConfig.primaryTypeface ?: BotUtils.loadFont(
            activity,
            chatBotConfig.themeFont,
            chatBotConfig.fontWeight
        )
        title.typeface = primaryFont
        // A null description leaves the view unchanged; a blank one hides it.
        config.headerDescription?.let {
            if (it.isBlank()) {
                description.hide()
            } else {
                description.show()
                description.setTextColor(
                    if (config.headerTextColor != null) BotUtils.parseColorSafe(
                        config.headerTextColor
                    ) else BotUtils.contrastColor(config.themeColor2)
                )
                description.text = chatBotConfig.headerDescription
                val secondaryFont =
                    chatBotConfig.secondaryTypeface ?: BotUtils.loadFont(
                        activity,
                        chatBotConfig.themeFont,
                        chatBotConfig.fontWeight
                    )
                description.typeface = secondaryFont

            }
        }

        val textAreaColor = config.textAreaColor

        tv_header.setBackgroundColor(BotUtils.parseColorSafe(textAreaColor))
        brandedtextView.setBackgroundColor(BotUtils.parseColorSafe(textAreaColor))
        // The web menu shows only when there is at least one call-to-action.
        if (config.callToActions2?.size ?: 0 > 0) {
            iv_web_menu.show()
            iv_web_menu.setOnClickListener(OptionsMenuClickListener(config.callToActions2,this))
        }else{
            iv_web_menu.hide()
        }
    }

    private fun setBrandingText() {
        // Hidden entirely when branding is removed. An empty platform name leaves the existing
        // text.
        if(chatBotConfig.isRemoveBranding) {
            brandedtextView.hide()
        } else if(!TextUtils.isEmpty(chatBotConfig.platformName2)) {
            val baseText = resources.getString(R.string.powered_by)
            val poweredByText = "$baseText ${chatBotConfig.platformName2}" // string resource followed by the platform name
            brandedtextView.text = poweredByText
        }
    }

    private fun initActionBar() {
        // The cast requires an AppCompatActivity host.
        val appCompatActivity = activity as AppCompatActivity
        appCompatActivity.setSupportActionBar(toolbar)
        iv_back?.setOnClickListener {
            activity?.onBackPressed()
        }
        // Picks the back icon that matches the contrast colour: white when it is white, black
        // otherwise.
        val color = BotUtils.contrastColor(chatBotConfig.themeColor2)
        context?.let { cxt ->
            iv_back.setImageDrawable(ContextCompat.getDrawable(cxt, if(color == Color.WHITE) R.drawable.ic_back_white else R.drawable.ic_back_black))
        }
        toolbar?.let {
            it.title = chatBotConfig.botName
        }
    }

    /**
     * Opens on today's date and cannot be dismissed without a choice. Text input stays disabled
     * until sendDateToBot re-enables it.
     */
    private fun showDatePickerDialog() {
        context?.let {
            setButtonState(ButtonState.SEND_DATE)
            edittext_chatbox.isEnabled = false
            val today = Calendar.getInstance()
            val year = today[Calendar.YEAR]
            val month = today[Calendar.MONTH]
            val day = today[Calendar.DAY_OF_MONTH]
            DatePickerDialog(it, DatePickerListener(it,this), year, month, day).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }.show()
        }
    }

    /**
     * Acts only while the picker's view is shown. The date is formatted as dd/MM/yyyy; Calendar
     * months count from zero, so month 0 prints as "01" and day 5 as "05". The date is sent as
     * plain text, then input and SEND_MSG are restored.
     */
    fun sendDateToBot(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        if (view != null && view.isShown) {
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, dayOfMonth)
            }
            val dtFormat = sdf.format(calendar.time)
            sendMessageToBot(dtFormat)
            shouldInputDate = false
            edittext_chatbox.isEnabled = true
            setButtonState()
        }
    }
}
