/*
 * Shows a chat conversation in a RecyclerView, with rows for the current user's messages, rows for
 * other users' messages and a trailing progress row. getItemViewType picks the row kind by
 * comparing each message's senderId with currentUserId. onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands the message to a holder whose bind fills its views through
 * the shared bindDate and bindMessage. Binding the trailing row asks the caller for more messages,
 * gated by the isLoading and isEndReached flags that the caller updates through the setters.
 * helper must be assigned before any row with a message time is bound.
 */
package com.elvavel.app.chathum.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.chathum.model.ConversationModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class ConversationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setMessages. A null entry still takes a row but its holder binds
     * nothing.
     */
    private var messages: List<ConversationModel?> = ArrayList()
    /**
     * Receives the holder's adapterPosition when a self-message row is tapped. Other-user rows
     * never set a listener.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var loadMoreCallback: (() -> Unit)? = null
    private var currentUserId: Long? = null
    private var isLoading: Boolean = false
    /**
     * When true, getItemCount drops the progress row, so onBindViewHolder never reaches the
     * load-more call.
     */
    private var isEndReached: Boolean = false
    /**
     * Captured in onCreateViewHolder, so it is set before any bind. It is read only for the
     * deleted-message string.
     */
    private var context: Context? = null
    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper


    fun setCallbacks(loadMore: () -> Unit, onItemClick: (Int) -> Unit) {
        this.loadMoreCallback = loadMore
        this.onItemClickListener = onItemClick
    }

    fun setCurrentUserId(userId: Long) {
        this.currentUserId = userId
    }

    fun setLoading(loading: Boolean) {
        this.isLoading = loading
    }

    fun setEndReached(reached: Boolean) {
        this.isEndReached = reached
    }

    /**
     * Only swaps the list reference and calls no notify method, so the caller must notify the
     * adapter itself.
     */
    fun setMessages(data: List<ConversationModel?>) {
        messages = data
    }


    companion object {
        private const val TYPE_SELF = 110
        private const val TYPE_OTHER = 111
        /**
         * Any view type other than the two message types gets the progress-bar layout in
         * onCreateViewHolder.
         */
        private const val TYPE_LOADING = 1
    }


    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // This position exists only when getItemCount has added the extra row past the last
            // message.
            messages.size -> TYPE_LOADING
            else -> {
                val message = messages[position]
                // A null message gives a null senderId, so it is classed as self only if
                // currentUserId is also null.
                if (message?.senderId == currentUserId) TYPE_SELF else TYPE_OTHER
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            TYPE_SELF -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_channel_chat_self, parent, false)
                SelfMessageHolder(view)
            }
            TYPE_OTHER -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_channel_chat_other, parent, false)
                OtherMessageHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_SELF -> {
                val msg = messages[position]
                (holder as? SelfMessageHolder)?.bind(msg)
            }
            TYPE_OTHER -> {
                val msg = messages[position]
                (holder as? OtherMessageHolder)?.bind(msg)
            }
            TYPE_LOADING -> {
                // With 20 messages and the end not reached, binding position 20 calls
                // loadMoreCallback. Every rebind of that row calls it again until the caller sets
                // isLoading or isEndReached. The position 0 check matters only when the list is
                // empty.
                if (!isLoading && !isEndReached && position != 0) {
                    loadMoreCallback?.invoke()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // For example, 20 messages with more to load give 21 rows. An empty list gives 0 rows, so
        // no progress row and no load request.
        return if (messages.size != 0 && !isEndReached) messages.size + 1 else messages.size
    }


    inner class SelfMessageHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(model: ConversationModel?) {
            model?.let {
                // adapterPosition is read when the tap happens, not at bind time, so it follows
                // later moves of the row.
                containerView.setOnClickListener {
                    onItemClickListener?.invoke(adapterPosition)
                }
                // The error icon shows whenever the message is not marked delivered.
                if (model.isMessageDelivered) {
                    (containerView.findCachedView(R.id.self_send_message_error) as ImageView)
                        .visibility = View.GONE
                } else {
                    (containerView.findCachedView(R.id.self_send_message_error) as ImageView)
                        .visibility = View.VISIBLE
                }
                bindDate(adapterPosition, containerView.findCachedView(R.id.chat_date_self) as TextView, model)
                // Arguments go in order: the disclaimer text becomes myTextMessage and the bubble
                // layout becomes mThumbnailAttchmentLayout. The message text becomes
                // channelChatDeleted, the bubble time becomes channelListChatTime, then come the
                // avatar and the delete icon.
                bindMessage(
                    model,
                    containerView.findCachedView(R.id.chat_message_disclaimer_self) as TextView,
                    containerView.findCachedView(R.id.chat_message_view_self) as RelativeLayout,
                    containerView.findCachedView(R.id.chat_message_self_text) as TextView,
                    containerView.findCachedView(R.id.chat_message_self_date) as TextView,
                    containerView.findCachedView(R.id.chat_user_img_self) as ProfileImageView,
                    containerView.findCachedView(R.id.chat_self_message_delete) as ImageView
                )
            }
        }


        /**
         * Cache for this holder, keyed only by view id, so the receiver of findCachedView plays no
         * part in the key.
         */
        private var viewCache: HashMap<Int, View?>? = null

        /**
         * getOrPut treats a stored null as absent, so an id that findViewById cannot find is
         * searched again on every call. Found views are searched only once per holder.
         */
        fun View.findCachedView(id: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            return viewCache!!.getOrPut(id) {
                findViewById(id)
            }
        }


    }

    inner class OtherMessageHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(model: ConversationModel?) {
            model?.let {
                // Same as the self row, minus the delivery icon and the click listener.
                bindDate(adapterPosition, containerView.findCachedView(R.id.chat_date_other) as TextView, model)
                bindMessage(
                    model,
                    containerView.findCachedView(R.id.chat_message_disclaimer_other) as TextView,
                    containerView.findCachedView(R.id.chat_message_view_other) as RelativeLayout,
                    containerView.findCachedView(R.id.chat_message_other_text) as TextView,
                    containerView.findCachedView(R.id.chat_message_other_date) as TextView,
                    containerView.findCachedView(R.id.chat_user_img_other) as ProfileImageView,
                    containerView.findCachedView(R.id.chat_other_message_delete) as ImageView
                )
            }
        }

        private var viewCache: HashMap<Int, View?>? = null

        fun View.findCachedView(id: Int): View? {
            if (viewCache == null) viewCache = HashMap()
            return viewCache!!.getOrPut(id) {
                findViewById(id)
            }
        }

    }

    /**
     * Hides the label when the message has no time or when shouldShowDate returns false.
     */
    private fun bindDate(position: Int, tvDateTime: TextView, msg: ConversationModel) {
        val time = msg.messageTime
        if (time != null && shouldShowDate(position, msg)) {
            tvDateTime.text = helper.dateFormat.format(time)
            tvDateTime.visibility = View.VISIBLE
        } else {
            tvDateTime.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatMatches")
    private fun bindMessage(
        msg: ConversationModel,
        myTextMessage: TextView,
        mThumbnailAttchmentLayout: RelativeLayout,
        channelChatDeleted: TextView,
        channelListChatTime: TextView,
        channelOtherUserAvatar: ProfileImageView,
        channelChatDeletedImg: ImageView
    ) {
        // For these two types the content goes into the bubble layout and the disclaimer is
        // hidden. Any other type takes the else branch.
        if (msg.messageType == "CHAT" || msg.messageType == "CHATHUM_NEW_MESSAGE") {
            mThumbnailAttchmentLayout.visibility = View.VISIBLE
            myTextMessage.visibility = View.GONE
            msg.messageTime?.let {
                channelListChatTime.visibility = View.VISIBLE
                // No space follows the comma. A userName of Ann with a formatted time of 10:30
                // gives "Ann,10:30".
                channelListChatTime.text = String.format(
                    "%s,%s", msg.basicUserInfoModel?.userName,
                    helper.timeFormat.format(
                        it.toLong()
                    )
                )
            }
                ?: run {
                    channelListChatTime.visibility = View.GONE
                }

            // The deleted state wins over any chatMessage text. It shows the fixed string and the
            // delete icon.
            if (msg.isDeleted) {
                context?.let {
                    channelChatDeleted.text = it.getString(R.string.chathum_message_deleted)
                }
                channelChatDeletedImg.visibility = View.VISIBLE
                channelOtherUserAvatar.bindUserProfile(
                    msg.basicUserInfoModel?.profileImg,
                    msg.basicUserInfoModel?.userName, helper
                )
                channelChatDeleted.visibility = View.VISIBLE
            } else if (!msg.chatMessage.isNullOrEmpty()) {
                channelOtherUserAvatar.bindUserProfile(
                    msg.basicUserInfoModel?.profileImg,
                    msg.basicUserInfoModel?.userName, helper
                )
                channelChatDeleted.visibility = View.VISIBLE
                channelChatDeletedImg.visibility = View.GONE

                channelChatDeleted.text = msg.chatMessage

            } else {
                channelChatDeletedImg.visibility = View.GONE
                channelChatDeleted.visibility = View.GONE
                // With no text, the time label set above is hidden too, so the bubble shows only
                // its layout.
                channelListChatTime.visibility = View.GONE
            }
        } else {
            // Other types show only the disclaimer text view, and only when chatMessage is
            // non-empty.
            mThumbnailAttchmentLayout.visibility = View.GONE
            if (!msg.chatMessage.isNullOrEmpty()) {
                myTextMessage.visibility = View.VISIBLE
                myTextMessage.text = msg.chatMessage
            } else {
                myTextMessage.visibility = View.GONE
            }
        }
    }

    /**
     * Compares a row with the row after it, at position + 1, which this code calls previous. The
     * last row always shows its date.
     */
    fun shouldShowDate(position: Int, current: ConversationModel?): Boolean {
        if (position == messages.size - 1) return true

        val previous = messages[position+1]

        // A missing time on either message counts as 0L.
        val previousTimestamp = previous?.messageTime?.toLong() ?: 0L
        val currentTimestamp = current?.messageTime?.toLong() ?: 0L

        // Messages at positions 3 and 4 a day or more apart make position 3 show its date. If they
        // fall on the same day, the label is hidden.
        val daysDiff = helper.getDaysBetween(previousTimestamp, currentTimestamp)
        return daysDiff >= 1  // Show date if at least 1 day difference
    }

}
