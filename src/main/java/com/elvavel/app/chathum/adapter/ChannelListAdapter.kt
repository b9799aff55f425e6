/*
 * Shows a paged list of chat channels, one row per channel, followed by a progress footer while
 * more pages may exist. Binding that footer is the load trigger: it calls loadMoreCallback unless
 * the caller has set loading or endReached. The caller owns both flags, must assign helper before
 * any row is bound, and must notify the adapter after setData. Each row shows the channel's name,
 * an icon for its entity type, its member count, a preview of its first conversation entry and its
 * unread count.
 */
package com.elvavel.app.chathum.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.features.chathum.model.BasicUserInfoModel
import com.elvavel.app.features.chathum.model.ChannelContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_channel_list.*

class ChannelListAdapter : RecyclerView.Adapter<ViewHolder>() {
    // When true, getItemCount drops the footer row, so no further load is requested.
    var endReached = false
    // The caller sets this while a page is being fetched, so rebinding the footer does not fire
    // duplicate load requests.
    var loading = false
    // Must be assigned before the first channel row is bound, because bind reads its date and time
    // formats and passes it to bindUserProfile.
    lateinit var helper: AppDisplayHelper
    // Holds the caller's list reference as given; null is treated like an empty list by
    // getItemCount.
    private var channels: MutableList<ChannelContent>? = mutableListOf()

    // Null until the first onCreateViewHolder call; rows use it for string lookups and skip the
    // text when it is null.
    private var context: Context? = null
    private var loadMoreCallback:(() -> Unit)? = null
    private var itemClickCallback:((position:Int) -> Unit)? = null
    private var membersClickCallback:((memberList:MutableList<BasicUserInfoModel?>,groupName:String) -> Unit)? = null

    // Only swaps the reference; the caller must call a notify method for the change to show.
    fun setData(data: MutableList<ChannelContent>?) {
        channels = data
    }

    // Any callback may be null, and the matching action then does nothing.
    fun setCallbacks(loadMoreCallback:(()->Unit)?, itemClickCallback:((position:Int)->Unit)?,
                     membersClickCallback:((memberList:MutableList<BasicUserInfoModel?>,groupName:String) -> Unit)?){
        this.loadMoreCallback = loadMoreCallback
        this.itemClickCallback = itemClickCallback
        this.membersClickCallback = membersClickCallback
    }

    // One extra row for the loading footer while more pages can be loaded
    override fun getItemCount(): Int {
        // With 5 channels and endReached false this returns 6, the sixth row being the footer;
        // with endReached true it returns 5; an empty or null list returns 0, so an empty list
        // never shows a footer.
        return if (channels?.size == 0 || endReached) channels?.size ?: 0 else channels?.let { it.size + 1 } ?: 0
    }

    // The row after the last channel is the loading footer
    override fun getItemViewType(position: Int): Int {
        // With 5 channels, position 5 is type 1 (footer) and positions 0 to 4 are type 0; a null
        // list never equals a position, so every row is type 0.
        return if (position == channels?.size) 1 else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val channel = channels?.get(position)
                val contentHolder = holder as? ChannelViewHolder
                contentHolder?.bind(channel)
            }
            1 ->  {
                // Binding the footer means the user has scrolled to the end, so this is where the
                // next page is requested.
                if (!loading && !endReached && position != 0) {
                    loadMoreCallback?.invoke()
                }
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Overwritten on every create; all holders share this one reference.
        context = parent.context
        when (viewType) {
            0 -> {
                return ChannelViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_channel_list,
                        parent, false))
            }
            else -> {
                // Every view type other than 0 gets the progress bar layout.
                return GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar,
                        parent, false
                    ))
            }
        }
    }

    // Inner so it can reach the adapter's helper, context and callbacks; the synthetic view
    // references resolve against containerView through LayoutContainer.
    inner class ChannelViewHolder(override val containerView: View) : ViewHolder(containerView), LayoutContainer {
        fun bind(channel: ChannelContent?) {
            // A null channel leaves whatever a recycled view last showed.
            if (channel !== null) {
                channel.channelName?.let {
                    chat_group_name.text = it
                } ?: kotlin.run {
                    chat_group_name.text = context?.getString(R.string.long_dash)
                }

                // An unknown type clears the icon, but a null entityType leaves the previous icon
                // in place.
                channel.entityType?.let {
                    when (it) {
                        "SURVEY" -> channel_icon.setImageResource(R.drawable.ic_nav_survey)
                        "DIRECT_REPORTEE" -> channel_icon.setImageResource(R.drawable.ic_direct_reportee)
                        "IDEA" -> channel_icon.setImageResource(R.drawable.ic_nav_ideate)
                        "TASK" -> channel_icon.setImageResource(R.drawable.ic_nav_task)
                        "APPLICANTS" -> channel_icon.setImageResource(R.drawable.ic_nav_application)
                        "IDEA_BOARD" -> channel_icon.setImageResource(R.drawable.ic_challenges)
                        else -> channel_icon.setImageDrawable(null)
                    }
                }

                // The member count and its click handler appear only for a non-empty list; a null
                // or empty list hides the count.
                channel.basicUserInfoModels?.let { members ->
                    if(members.isNotEmpty()){
                        tv_group_members_count.visibility = View.VISIBLE
                        tv_group_members_count.setSafeOnClickListener {
                            // The members click fires only when the channel has a name.
                            channel.channelName?.let { name ->
                                membersClickCallback?.invoke(members as MutableList<BasicUserInfoModel?>, name)
                            }
                        }
                        tv_group_members_count.text = members.size.toString()
                    } else {
                        tv_group_members_count.visibility = View.GONE
                    }
                } ?: kotlin.run {
                    tv_group_members_count.visibility = View.GONE
                }

                // Only the first conversation entry is shown as the preview; a null list, an empty
                // list or a null first entry all end in the same "no message" state.
                channel.conversationModels?.let {
                    if(it.isNotEmpty()){
                        val messageObject = it.get(0)
                        if (messageObject != null) {
                            messageObject.messageTime?.let {
                                val timeStamp = it.toLong()
                                channel_date.visibility = View.VISIBLE
                                channel_date.text = helper.dateFormat.format(timeStamp)
                            } ?: kotlin.run {
                                channel_date.visibility = View.GONE
                            }
                            // CHAT entries use the chat_message area, with the sender's avatar and
                            // a sender-plus-time line; any other type is shown as plain group text
                            // by showGroupMessage.
                            if(messageObject.messageType == "CHAT"){
                                chat_group_message.visibility = View.GONE
                                // A deleted chat message shows the delete icon and a placeholder
                                // instead of its text; the placeholder is skipped if context is
                                // null.
                                if(messageObject.isDeleted){
                                    chat_message_delete_channel_img.visibility = View.VISIBLE
                                    chat_message.visibility = View.VISIBLE
                                    context?.let {
                                        chat_message_text.text = it.getString(R.string.chathum_message_deleted)
                                    }
                                }
                                else messageObject.chatMessage?.let {
                                    val message = it
                                    chat_message.visibility = View.VISIBLE
                                    chat_message_delete_channel_img.visibility = View.GONE
                                    chat_message_text.text = message
                                } ?: kotlin.run {
                                    chat_message_delete_channel_img.visibility = View.GONE
                                    chat_message.visibility = View.GONE
                                }

                                messageObject.basicUserInfoModel?.let {
                                    val userModel = it
                                    group_message_img.visibility = View.VISIBLE
                                    group_message_img.bindUserProfile(userModel.profileImg, userModel.userName,helper)

                                    messageObject.messageTime?.let {
                                        val timeStamp = it.toLong()
                                        chat_message_date.visibility = View.VISIBLE
                                        // The name and time are joined by a comma with no space,
                                        // so the user name "Ann" gives "Ann," followed by the
                                        // formatted time.
                                        chat_message_date.text = String.format("%s,%s", userModel.userName,
                                            helper.timeFormat.format(timeStamp))
                                    } ?: kotlin.run {
                                        chat_message_date.visibility = View.GONE
                                    }
                                } ?: kotlin.run {
                                    chat_message_date.visibility = View.GONE
                                    group_message_img.visibility = View.GONE
                                }

                            }else {
                                // This branch never changes chat_message_date, so a recycled view
                                // can keep that line's earlier visibility.
                                messageObject.basicUserInfoModel?.let {
                                    group_message_img.visibility = View.VISIBLE
                                    group_message_img.bindUserProfile(it.profileImg,it.userName,helper)
                                } ?: kotlin.run {
                                    group_message_img.visibility = View.GONE
                                }
                                showGroupMessage(messageObject.chatMessage)
                            }
                        } else {
                            group_message_img.visibility = View.GONE
                            channel_date.visibility = View.GONE
                            showGroupMessage(context?.getString(R.string.chathum_no_message))
                        }
                    } else {
                        group_message_img.visibility = View.GONE
                        channel_date.visibility = View.GONE
                        showGroupMessage(context?.getString(R.string.chathum_no_message))
                    }
                } ?: kotlin.run {
                    group_message_img.visibility = View.GONE
                    channel_date.visibility = View.GONE
                    showGroupMessage(context?.getString(R.string.chathum_no_message))
                }

                // The unread badge is shown only for a non-zero count; zero and null both hide it.
                channel.unReadMsgCount?.let {
                    val count = it
                    if (count == 0) {
                        chat_unread_text.visibility = View.GONE
                    } else {
                        chat_unread_text.visibility = View.VISIBLE
                        chat_unread_text.text = count.toString()
                    }
                } ?: kotlin.run {
                    chat_unread_text.visibility = View.GONE
                }

                containerView.setOnClickListener {
                    // adapterPosition is read when the click happens, so it matches the row's
                    // current place after inserts or removals, and it is -1 (NO_POSITION) while
                    // the holder is detached.
                    itemClickCallback?.invoke(adapterPosition)
                }
            }

        }

        /**
         * Switches the row to group-message mode; a null message keeps the text the view already
         * had.
         */
        private fun showGroupMessage(message: String?){
            chat_message.visibility = View.GONE
            chat_group_message.visibility = View.VISIBLE
            message?.let {
                chat_group_message.text = it
            }
        }

    }
}
