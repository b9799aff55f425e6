package com.elvavel.app.features.chathum.view.fragment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog

import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.logBreadcrumb
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.setSafeOnClickListener as setOnClickListenerWithDisable
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.base.features.expendablefab.FabUtils
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.chathum.adapter.ConversationAdapter
import com.elvavel.app.chathum.viewmodel.ChatHumConversationViewModel
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.features.chathum.model.BasicUserInfoModel
import com.elvavel.app.features.chathum.model.ConversationModel
import com.elvavel.app.features.chathum.model.SendMessagePayload
import com.elvavel.app.socket.SocketManager
import com.elvavel.app.utils.SpacingItemDecoration

import io.socket.client.Socket
import io.socket.emitter.Emitter

import java.util.ArrayList
import java.util.Collections

import javax.inject.Inject

import kotlinx.android.synthetic.main.channel_chat_view.*

import org.json.JSONObject
import timber.log.Timber

class ChannelChatListFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var chatListViewModel: ChatHumConversationViewModel
    @Inject
    lateinit var chatListAdapter: ConversationAdapter
    @Inject
    lateinit var socketProvider: SocketManager

    private var socket: Socket? = null

    private var channelId: Long? = null
    private var channelName: String? = null
    private var channelActive = true
    private var isUserPartOfChannel = true
    private var messages: MutableList<ConversationModel?> = ArrayList()
    private var members = ArrayList<BasicUserInfoModel>()
    private var layoutManager: LinearLayoutManager? = null
    private var pageNo = 0
    private var swipePosition: Int = 0
    /**
     * Whether the socket got disconnected.
     */
    private var socketDisconnected: Boolean = false

    /**
     * Whether fetching the next page failed.
     */
    private var fetchFailed: Boolean = false

    /**
     *  Holds all the unread messages.
     */
    private var unreadMessages: MutableList<ConversationModel> = mutableListOf()

    companion object {
        private val TAG: String = ChannelChatListFragment::class.java.simpleName

        /**
         * Creates Channel chat list fragment.
         *
         * @param channelId of type Long.
         * @param channelName of type String.
         * @param isActive Flag of type boolean.
         */
        fun create(channelId: Long, channelName: String, isActive: Boolean): ChannelChatListFragment {
            val args = Bundle()
            args.putLong("CHANNEL_ID", channelId)
            args.putString("CHANNEL_NAME", channelName)
            args.putBoolean("CHANNEL_ACTIVE", isActive)
            val fragment = ChannelChatListFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Fetches channel's chat messages.
     *
     * @param page of type Int as current page no to be called for next set of data.
     */
    private fun fetchMessages(page: Int) {
        val customerId = AppController.getInstance().customerId
        chatListAdapter.setLoading(true)
        layout_list_exception_view.visibility = View.GONE
        logBreadcrumb(TAG, "pageNo : $page", "fetchList", lifecycle.currentState)
        chatListViewModel.fetchChannelMessages(
            page,
            customerId,
            channelId
        ).observe(this@ChannelChatListFragment, Observer { channelMessageModelResource ->
            logBreadcrumb(TAG, "pageNo : $page", "statusCode: ${channelMessageModelResource?.data?.status?.code} fetchList", lifecycle.currentState)
            hideProgressBar()
            chatListAdapter.setLoading(false)
            rv_custom_loader.visibility = View.GONE
            if (channelMessageModelResource != null && !channelMessageModelResource.isError) {
                if (channelMessageModelResource.data?.status?.code == 1000) {
                    messages.clear()
                    channelMessageModelResource.data?.responseObject?.let { responseObject ->
                        responseObject.isUserPartOfChannel?.let {
                            this.isUserPartOfChannel = it
                        }
                        responseObject.channelUsersModel?.let {
                            addChannelMembers(it)
                        }
                        updateChannelVisibility()
                        responseObject.conversationModels?.let {
                            it.content?.let { content ->
                                Collections.reverse(content)
                                messages.addAll(content)
                            }
                        }
                    }
                    pageNo = 0
                    updateLoadMoreState(messages)
                    refreshAdapter()
                    channel_chat_list.smoothScrollToPosition(0)
                } else {
                    showChannelError(channelMessageModelResource.data?.status?.desc)
                    showApiException(
                        layout_list_exception_view,
                        channelMessageModelResource.data?.status?.desc,
                        retryName = "fetchList"
                    )
                }
            } else {
                showApiException(
                    layout_list_exception_view,
                    retryName = "fetchList"
                )
            }
        })

    }

    /**
     * Fetches the next page of the channel's chat messages.
     *
     * @param page of type Int as the page to be fetched.
     */
    private fun fetchNextPageAt(page: Int) {
        val customerId = AppController.getInstance().customerId
        chatListAdapter.setLoading(true)
        logBreadcrumb(TAG, "pageNo : $page", "FetchNextPage", lifecycle.currentState)
        chatListViewModel.fetchChannelMessages(
            page,
            customerId,
            channelId
        ).observe(this@ChannelChatListFragment, Observer { channelMessageModelResource ->
            chatListAdapter.setLoading(false)
            logBreadcrumb(TAG, "pageNo : $page", "statusCode: ${channelMessageModelResource?.data?.status?.code} FetchNextPage", lifecycle.currentState)
            if (channelMessageModelResource != null && !channelMessageModelResource.isError) {
                if (channelMessageModelResource.data?.status?.code == 1000) {
                    setErrorViewVisible(false)
                    fetchFailed = false
                    val list = channelMessageModelResource.data?.responseObject?.conversationModels?.content
                    if (list != null) {
                        Collections.reverse(list)
                        messages.addAll(list)
                    }
                    updateLoadMoreState(list)
                    chatListAdapter.notifyDataSetChanged()
                } else {
                    pageNo--
                    fetchFailed = true
                    showChannelError(channelMessageModelResource.data?.status?.desc)
                    setErrorViewVisible(true)
                }
            } else {
                pageNo--
                fetchFailed = true
                setErrorViewVisible(true)
            }
        })
    }

    /**
     * refreshes the adapter with new data.
     */
    private fun refreshAdapter() {
        if (channel_chat_list.adapter != null) {
            chatListAdapter.notifyDataSetChanged()
        } else {
            chatListAdapter.setMessages(messages)
            channel_chat_list.adapter = chatListAdapter
        }
    }

    /**
     * Adds all valid members in members list.
     * A valid member is :
     * who is active
     * who is a member of the channel
     */
    private fun addChannelMembers(users: List<BasicUserInfoModel?>) {
        for (member in users) {
            if (member != null) {
                if (member.isMember == true && member.status != "INACTIVE") {
                    members.add(member)
                }
            }
        }
    }

    /**
     * Connects the socket and listens to its events.
     */
    private fun observeChannelStatus() {
        socket = socketProvider.getSocket()
        socket?.let { iSocket ->
            if (iSocket.connected()) {
                Timber.e("Socket is already connected")
            } else {
                iSocket.on("connecting", ConnectingListener)
                iSocket.on("connect", Emitter.Listener {
                    setErrorViewVisible(false)
                    socketDisconnected = false
                    Timber.e("EVENT_CONNECT")
                    val data = JSONObject()
                    data.put("userId", AppController.getInstance().preference.getLong("userId").toString())
                    iSocket.emit("storeClientInfo", data)
                })
                iSocket.on("disconnect", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_DISCONNECT")
                })
                iSocket.on("error", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_ERROR")
                })
                iSocket.on("connect_error", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_CONNECT_ERROR")
                })
                iSocket.on("connect_timeout", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_CONNECT_TIMEOUT")
                })
                iSocket.on("reconnect_error", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_RECONNECT_ERROR")
                })
                iSocket.on("reconnect_failed", Emitter.Listener {
                    setErrorViewVisible(true)
                    socketDisconnected = true
                    Timber.i("EVENT_RECONNECT_FAILED")
                })
                iSocket.on("reconnecting", ReconnectingListener)
                iSocket.on("chathum", Emitter.Listener { args ->
                    socketDisconnected = false
                    setErrorViewVisible(false)
                    Timber.e("CHATHUM_EVENT")
                    args?.let {
                        chatListViewModel.onSocketMessage(it[0].toString())
                    }
                })
                iSocket.connect()
            }
        }
    }

    /**
     * Marks the channel's messages as read.
     */
    private fun refreshChannelStatus() {
        channelId?.let { id ->
            chatListViewModel.markConversationRead(AppController.getInstance().customerId, id)
                .observe(this@ChannelChatListFragment, MarkReadObserver)
        }
    }

    /**
     * Observes new messages coming form server.
     */
    private fun observeNewMessages() {
        chatListViewModel.conversation.observe(this@ChannelChatListFragment, Observer { conversationModel ->
            if (channelId != conversationModel.channelId) {
                Timber.d("channel id mismatch")
                return@Observer
            }

            when (conversationModel.messageType) {
                "CHATHUM_NEW_MESSAGE" -> {
                    addNewMessage(conversationModel)
                }
                "CHATHUM_DELETE_MESSAGE" -> {
                    var deletedMessageIndex = -1
                    messages.forEachIndexed { itemIndex, message ->
                        if (message?.id == conversationModel.id) {
                            deletedMessageIndex = itemIndex
                        }
                    }
                    if (deletedMessageIndex != -1) removeMessageAt(deletedMessageIndex)
                }
                "CHATHUM_USER_REMOVE", "NOTIFY_USER_REMOVE" -> {
                    addNewMessage(conversationModel)
                }
                "CHATHUM_USER_ADD" -> {
                    addNewMessage(conversationModel)
                }
                "CHAT" -> {
                    addNewMessage(conversationModel)
                }
            }
        })
    }

    /**
     * This creates message object form the text given in edit text field.
     */
    private fun createOutgoingMessage(message: String): ConversationModel {
        val conversationModel = ConversationModel()
        conversationModel.channelId = channelId
        conversationModel.senderId = AppController.getInstance().preference.getLong("userId")
        conversationModel.customerId = AppController.getInstance().customerId
        conversationModel.messageType = "CHAT"
        conversationModel.chatMessage = message
        conversationModel.messageTime = System.currentTimeMillis()
        conversationModel.clientMessageTime = System.currentTimeMillis()
        val basicUserInfoModel = BasicUserInfoModel()
        basicUserInfoModel.userId = AppController.getInstance().preference.getLong("userId")
        basicUserInfoModel.userName = AppController.getInstance().preference.getString("userName")
        val user = (customPreference.getObject("USER_OBJECT", User::class.java) as User?)
        if (user != null) {
            basicUserInfoModel.userId = user.userProfile?.userId
            basicUserInfoModel.userName = user.userProfile?.name
            basicUserInfoModel.profileImg = user.userProfile?.profileImg
        }
        conversationModel.basicUserInfoModel = basicUserInfoModel
        return conversationModel
    }

    /**
     * Sends the text typed in the edit text field, if any.
     */
    private fun sendMessageFromInput() {
        val message = edit_message.text
        if (message != null && !message.isBlank()) {
            sendMessageToServer(message.toString(), createOutgoingMessage(message.toString()), 0)
            edit_message.text.clear()
        }
    }

    /**
     * Sends message to server.
     *
     * @param message of type String.
     * @param newMessage of type ConversationModel to be added to to top of the list.
     * @param indexToBeDeleted of type Int to be reverted back.
     */
    private fun sendMessageToServer(
        message: String,
        newMessage: ConversationModel,
        indexToBeDeleted: Int
    ) {
        val customerId = AppController.getInstance().customerId
        val sourceApplication = 0L
        val userId = AppController.getInstance().preference.getLong("userId")
        val payload = SendMessagePayload(channelId, message, customerId, sourceApplication, userId)
        val payloads = ArrayList<SendMessagePayload>()
        payloads.add(payload)
        chatListViewModel.sendMessages(payloads).observe(this@ChannelChatListFragment, Observer { sendMessageModelListResource ->
            if (sendMessageModelListResource != null && !sendMessageModelListResource.isError) {
                if (sendMessageModelListResource.data?.status?.code == 1000) {
                    val responseObjects = sendMessageModelListResource.data?.responseObject
                    if (responseObjects != null && responseObjects.isNotEmpty()) {
                        markMessageDelivered(newMessage, indexToBeDeleted)
                        messages.add(0, responseObjects[0])
                        chatListAdapter.notifyItemInserted(0)
                        channel_chat_list.smoothScrollToPosition(0)
                    }
                } else if (isChannelUnavailable(sendMessageModelListResource.data?.status?.desc)) {
                    channel_not_present.visibility = View.VISIBLE
                    editor_layout.visibility = View.INVISIBLE
                } else {
                    insertMessageIfAbsent(newMessage, indexToBeDeleted)
                    channel_not_present.visibility = View.GONE
                    editor_layout.visibility = View.VISIBLE
                }
            } else {
                insertMessageIfAbsent(newMessage, indexToBeDeleted)
            }
        })
    }

    /**
     * Inserts the message at the top of the list if absent.
     *
     * @param conversationModelResponse of type ConversationModel to be added.
     * @param indexToBeDeleted of type Int as the position notified to the adapter.
     */
    private fun insertMessageIfAbsent(
        conversationModelResponse: ConversationModel,
        indexToBeDeleted: Int
    ) {
        conversationModelResponse.isMessageDelivered = false
        if (!messages.contains(conversationModelResponse)) {
            messages.add(0, conversationModelResponse)
            chatListAdapter.notifyItemInserted(indexToBeDeleted)
            channel_chat_list.smoothScrollToPosition(0)
        }

    }

    /**
     * Adds new public message at the top of the list.
     *
     * @param conversationModel of type ConversationModel.
     */
    private fun addNewMessage(conversationModel: ConversationModel) {
        messages.add(0, conversationModel)
        chatListAdapter.notifyItemInserted(0)

        addUnreadMessage(conversationModel)
    }

    /**
     * Adds the message to the unread messages and updates the unread badge.
     *
     * @param conversationModel of type ConversationModel.
     */
    private fun addUnreadMessage(conversationModel: ConversationModel) {
        unreadMessages.add(conversationModel)
        if (unreadMessages.size > 0) {
            chat_unread_message_view.visibility = View.VISIBLE
            chat_unread_message_view.text = unreadMessages.size.toString()
        } else {
            chat_unread_message_view.visibility = View.GONE
        }
    }

    /**
     * Marks the message at the given position as deleted.
     *
     * @param position of type Int.
     */
    private fun removeMessageAt(position: Int) {
        val conversationModel = messages[position]
        conversationModel?.isDeleted = true
        messages[position] = conversationModel
        chatListAdapter.notifyItemChanged(position)
    }

    /**
     * Deletes the message at the given position on the server, or locally if it was never sent.
     *
     * @param position of type Int.
     */
    private fun deleteMessageAt(position: Int) {
        val conversationModel = messages[position]
        if (conversationModel != null) {
            val messageId = conversationModel.id
            if (messageId != null) {
                chatListViewModel.markMessageRead(conversationModel.channelId, messageId)
                    .observe(this@ChannelChatListFragment, Observer { deleteMessageResource ->
                        if (deleteMessageResource != null && !deleteMessageResource.isError) {
                            if (deleteMessageResource.data?.status?.code == 1000) {
                                deleteMessageResource.data?.responseObject?.let {
                                    if (it) {
                                        removeMessageAt(position)
                                        Timber.e("Message deleted successfully")
                                    } else {
                                        chatListAdapter.notifyItemChanged(position)
                                        Timber.i("Delete messagereturned false")
                                    }
                                }
                            } else {
                                Timber.i("Error, delete message fail ,status code :" + deleteMessageResource.data?.status?.code + " , description :" + deleteMessageResource.data?.status?.desc)
                                chatListAdapter.notifyItemChanged(position)
                            }
                        } else {
                            Timber.i("Error, delete message server error ,status code :" + deleteMessageResource.code + " , description :" + deleteMessageResource.message)
                            chatListAdapter.notifyItemChanged(position)
                        }
                    })
            } else {
                messages.removeAt(position)
                chatListAdapter.notifyItemRemoved(position)
                chatListAdapter.notifyItemRangeChanged(0, position)
            }
        }
    }

    /**
     * Marks the message delivered after server confirmation.
     *
     * @param conversationModel of type ConversationModel which to be marked.
     * @param indexToBeDeleted of type Int where the item lies.
     */
    private fun markMessageDelivered(conversationModel: ConversationModel, indexToBeDeleted: Int) {
        conversationModel.isMessageDelivered = true
        val indexesToBeDeleted = ArrayList<Int>()
        messages.forEachIndexed { index, messageItem ->
            if (messageItem != null && conversationModel.clientMessageTime == messageItem.clientMessageTime) {
                indexesToBeDeleted.add(index)
            }

        }
        indexesToBeDeleted.forEach {
            messages.removeAt(it)
            chatListAdapter.notifyItemRemoved(it)
            chatListAdapter.notifyItemRangeChanged(0, it)
        }

    }

    /**
     * Reads arguments, sets all accordingly.
     */
    private fun readArguments() {
        arguments?.let {
            channelId = it.getLong("CHANNEL_ID")
            channelName = it.getString("CHANNEL_NAME")
            channelActive = it.getBoolean("CHANNEL_ACTIVE", true)
        } ?: Timber.e("No arguments passed")
    }

    /**
     * Initializes view model.
     */
    private fun initViewModel() {
        chatListViewModel = ViewModelProvider(this, viewModelFactory).get(ChatHumConversationViewModel::class.java)
    }

    /**
     * Sets up the send button, the error view, the emoji filter and the unread badge.
     */
    private fun setupInputListeners() {
        send_button.setOnClickListenerWithDisable {
            sendMessageFromInput()
        }
        chat_list_error_view.setOnClickListenerWithDisable {
            if (socket != null) {
                if (socketDisconnected && !socket!!.connected()) {
                    socketProvider.disconnect()
                    observeChannelStatus()
                }
                if (fetchFailed) {
                    pageNo += 1
                    fetchNextPageAt(pageNo)
                }
            }
        }

        val emojiFilter = EmojiInputFilter()
        emojiFilter.setBlockedCharacterListener {
            Toast.makeText(baseActivity, getString(R.string.chathum_emoji_not_allowed), Toast.LENGTH_SHORT).show()
        }
        edit_message.filters = arrayOf<InputFilter>(emojiFilter)

        //Scrolls to top when clicked on unread badge
        chat_unread_message_view.setOnClickListener {
            unreadMessages.clear()
            updateUnreadBadge()
            channel_chat_list.smoothScrollToPosition(0)
            refreshChannelStatus()
        }
    }

    /**
     * Shows or hides the error view that lets the user retry.
     *
     * @param isErrorVisible of type Boolean which if true then shows the view.
     */
    private fun setErrorViewVisible(isErrorVisible: Boolean) {
        baseActivity.runOnUiThread {
            if (chat_list_error_view != null) {
                if (isErrorVisible) {
                    if (chat_list_error_view.visibility != View.VISIBLE) {
                        chat_list_error_view.visibility = View.VISIBLE
                    }
                } else {
                    chat_list_error_view.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Inits the recycler view.
     */
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, true)
        layoutManager?.isItemPrefetchEnabled = true
        layoutManager?.initialPrefetchItemCount = 6
        channel_chat_list.layoutManager = layoutManager
        setupSwipeHandler()
        setupScrollListener(layoutManager)
        setupEmptyView()
        channel_chat_list.setEmptyStateToRecyclerView(layout_list_empty_view)
        channel_chat_list.addItemDecoration(SpacingItemDecoration(appUtils.dpToPx(baseActivity, 8f).toInt()))
        chatListAdapter.setCurrentUserId(AppController.getInstance().preference.getLong("userId"))
        chatListAdapter.setCallbacks(loadMore = {
            pageNo += 1
            fetchNextPageAt(pageNo)
        }, onItemClick = { position ->
            if (position != -1 && position < messages.size) {
                val conversationModel = messages[position]
                if (conversationModel != null && !conversationModel.isMessageDelivered) {
                    conversationModel.chatMessage?.let {
                        sendMessageToServer(it, conversationModel, position)
                    }
                }

            }
        })
    }

    /**
     * Clears the unread messages that get scrolled into view.
     *
     * @param layoutManager of type LinearLayoutManager of the chat list.
     */
    private fun setupScrollListener(layoutManager: LinearLayoutManager?) {
        channel_chat_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (!recyclerView.canScrollVertically(1)) {
                    Timber.d("Reached bottom")
                    unreadMessages.clear()
                    chat_unread_message_view.visibility = View.GONE
                    refreshChannelStatus()
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition()
                Timber.d("firstVisibleItemPosition$firstVisibleItemPosition")
                Timber.d("lastVisibleItemPosition$lastVisibleItemPosition")
                if (firstVisibleItemPosition != null && lastVisibleItemPosition != null && unreadMessages.size > 0) {
                    for (position in firstVisibleItemPosition..lastVisibleItemPosition) {
                        if (position >= 0 && position < messages.size) {
                            val conversationModel = messages[position]
                            if (conversationModel != null && unreadMessages.contains(conversationModel)) {
                                unreadMessages.remove(conversationModel)
                                refreshChannelStatus()
                            }
                        }
                    }
                    updateUnreadBadge()
                }
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Sets the text and image of the empty view.
     */
    private fun setupEmptyView() {
        empty_tv.text = resources.getString(R.string.chathum_no_message)
        empty_iv.setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.ic_no_channels))
    }

    /**
     * Lets the user swipe a message to the left to delete it.
     */
    private fun setupSwipeHandler() {
        val swipeCallback = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            private val deleteIcon: Bitmap? = FabUtils.drawableToBitmap(
                ContextCompat.getDrawable(baseActivity, R.drawable.ic_delete_accent)
            )

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (channelActive && isUserPartOfChannel && viewHolder is ConversationAdapter.SelfMessageHolder) {
                    swipePosition = viewHolder.adapterPosition
                    showDeleteConfirmation(swipePosition)
                } else {
                    swipePosition = -1
                }
            }

            override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                if (channelActive && isUserPartOfChannel) {
                    // Items of view type 111 can not be swiped
                    if (viewHolder.itemViewType == 111) {
                        return 0
                    }
                    val position = viewHolder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) {
                        return 0
                    }
                    val conversationModel = messages[position]
                    if (conversationModel != null && conversationModel.isDeleted) {
                        return 0
                    }
                    return super.getSwipeDirs(recyclerView, viewHolder)
                }
                return 0
            }

            override fun onChildDraw(
                canvas: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    val position = viewHolder.adapterPosition
                    if (position == RecyclerView.NO_POSITION) {
                        return
                    }
                    val isHeaderVisible = chatListAdapter.shouldShowDate(position, messages[position])
                    val itemView = viewHolder.itemView
                    val iconOffset = (itemView.bottom.toFloat() - itemView.top) / 3
                    if (dX < 0) {
                        val left = itemView.right.toFloat() - FabUtils.convertDpToPixel(baseActivity, 100f)
                        val right = FabUtils.convertDpToPixel(baseActivity, 36f) + left
                        var top = itemView.top + iconOffset
                        if (isHeaderVisible) {
                            top += iconOffset / 2
                        }
                        val bottom = FabUtils.convertDpToPixel(baseActivity, 36f) + top
                        val iconRect = RectF(left, top, right, bottom)
                        val icon = deleteIcon
                        if (icon != null) {
                            canvas.drawBitmap(icon, null, iconRect, null)
                        }
                    }
                }
                super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                return false
            }
        }
        ItemTouchHelper(swipeCallback).attachToRecyclerView(channel_chat_list)
    }

    /**
     * Asks the user to confirm deleting the message at the given position.
     *
     * @param position of type Int.
     */
    private fun showDeleteConfirmation(position: Int) {
        val dialog = MaterialDialog(baseActivity)
        dialog.message(R.string.chathum_delete_message)
        dialog.cancelable(false)
        dialog.positiveButton(R.string.yes) { materialDialog ->
            deleteMessageAt(position)
            materialDialog.dismiss()
        }
        dialog.negativeButton(R.string.no) { materialDialog ->
            chatListAdapter.notifyItemChanged(position)
            materialDialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Tells the adapter whether all pages are loaded.
     *
     * @param list of type List as the last loaded page.
     */
    private fun updateLoadMoreState(list: List<ConversationModel?>?) {
        chatListAdapter.setEndReached(false)
        if ((list?.size ?: 0) < 6) {
            chatListAdapter.setEndReached(true)
        }
    }

    /**
     * This sets visibility of edit text based on channel inactiveness or members not part of channel.
     */
    private fun updateChannelVisibility() {
        if(isUserPartOfChannel && channelActive) {

            channel_not_present.visibility = View.GONE
            editor_layout.visibility = View.VISIBLE
        } else {
            channel_not_present.visibility = View.VISIBLE
            editor_layout.visibility = View.INVISIBLE
        }

    }

    /**
     * Checks if the error description says the channel can not be used.
     */
    private fun isChannelUnavailable(desc: String?): Boolean {
        return desc == "PH_CHANNEL_NOT_FOUND" || desc == "PH_CHANNEL_INACTIVE" ||
                desc == "PH_USER_NOT_CHANNEL_MEMBER"
    }


    /**
     * Inits the toolbar.
     */
    private fun setupToolbar() {
        if (baseActivity.findViewById<Toolbar>(R.id.toolbar) != null) {
            baseActivity.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.action_chat_group_list) {
                    safeLet(members, channelName) { list, name ->
                        logEvent("chathum_group_members", "group_members_chat", "Chathum")
                        showDialogFragment(
                            ChatMembersFragment.newInstance(list, name),
                            fragmentManager,
                            "ChatMembersFragment"
                        )
                    }
                }
                true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.channel_chat_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        readArguments()
        initViewModel()
        setupToolbar()
        setupInputListeners()
        setupRecyclerView()
        observeChannelStatus()
        fetchMessages(pageNo)
        refreshChannelStatus()
        observeNewMessages()
        logEvent("opened_chat_screen", null, "Chathum")
    }

    override fun onStop() {
        if (edit_message != null && edit_message.windowToken != null) {
            hideKeyboard(edit_message.windowToken)
            edit_message.clearFocus()
        }
        super.onStop()
    }

    override fun onRetryWithName(actionName: String?) {
        if ("fetchList" == actionName){
            fetchMessages(0)
        }

    }

    override fun onDestroy() {
        socketProvider.disconnect()
        super.onDestroy()
    }

    /**
     * Shows the inactive channel message instead of the editor when the error says the channel can not be used.
     */
    private fun showChannelError(errorText: String?) {
        if (isChannelUnavailable(errorText)) {
            channel_not_present.visibility = View.VISIBLE
            editor_layout.visibility = View.INVISIBLE
        } else {
            channel_not_present.visibility = View.GONE
            editor_layout.visibility = View.VISIBLE
        }
    }

    /**
     * This updates the message count displayed on the chip.
     */
    private fun updateUnreadBadge() {
        if (unreadMessages.size > 0) {
            chat_unread_message_view.visibility = View.VISIBLE
            chat_unread_message_view.text = unreadMessages.size.toString()
        } else {
            chat_unread_message_view.visibility = View.GONE
        }
    }

}
