/*
 * Shows a paged feed of announcements in a RecyclerView, with an optional header row on top and a
 * progress footer that asks for the next page. Rows run as headerCount header rows, then one row
 * per entry of announcements, then the footer. Every public method that takes a position expects
 * an index into announcements and adds headerCount before notifying the list. The host assigns the
 * lateinit helpers and calls setItemListeners and setDeleteAndEditListeners before rows are bound;
 * AnnouncementHolder then fills each row from its item and reports taps back as list indices. A
 * true or false payload rebuilds or refreshes only the reaction tags of a row.
 */
package com.elvavel.app.announcement.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.UiExtensions.setQuickProfileIdForImage as setQuickProfileIdForImageCompat
import com.elvavel.app.base.util.UiExtensions.setQuickProfileIdForText
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import com.elvavel.app.utils.SessionTokens
import kotlinx.android.extensions.LayoutContainer

import java.util.ArrayList
import java.util.HashMap

open class AnnouncementListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Turns attachment paths into full URLs for images, video and downloads; it must be assigned
     * before any row with an attachment binds.
     */
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * Supplies the audio check, the size text and the type icon for attachments; it must be
     * assigned before any attachment binds.
     */
    lateinit var mFileUtils: FileUtils

    /**
     * Set from the parent in onCreateViewHolder. Holders read it for strings, drawables and menus,
     * and for the casts to BaseActivity and AppCompatActivity.
     */
    var context: Context? = null
    /**
     * Called from the footer binding in onBindViewHolder to fetch the next page.
     */
    private var onLoadMore: (() -> Unit)? = null
    var onHeaderClick: (() -> Unit)? = null
    /**
     * Receives the list index and the id of the announcement chosen for editing from the row menu.
     */
    private var onEditClick: ((Int, Long?) -> Unit)? = null
    private var onDeleteClick: ((Int) -> Unit)? = null
    /**
     * Invoked with the list index when a row's ll_emoji_recognition area is tapped.
     */
    private lateinit var imageViewEmojiRecognitionListener: (Int) -> Unit
    /**
     * Invoked with the list index and the value TagGridHelper passes when a single reaction tag is
     * tapped.
     */
    private lateinit var emojiTagItemRecognitionListener: (Int, Int) -> Unit
    /**
     * Invoked with the list index when a reaction tag is long pressed.
     */
    private lateinit var emojiTagItemLongPressListener: (Int) -> Unit
    /**
     * Readable from outside, but assigned only through setItemListeners.
     */
    var onImageClick: ((Int) -> Unit)? = null
        private set
    private var commentCountClickListener: ((Int) -> Unit)? = null
    private var postCommentListener: ((Int, Long?, String) -> Unit)? = null
    /**
     * Number of rows above the first announcement and the offset between adapter positions and
     * indices into announcements. A header view type is produced only when it is 1.
     */
    var headerCount: Int = 0
    /**
     * While true, the footer row is not counted and binding it does not request another page.
     * Setting it tells the list that the footer row went or came.
     */
    var isLoading = false
        set(value) {
            // The count is taken before and after the change, so only a real footer change is
            // notified. Example: headerCount 1 and 10 items give 12 rows; setting true leaves 11,
            // so row 11, the old footer, is removed; setting false again inserts at 11. With an
            // empty list both counts match and nothing is notified.
            val rows = itemCount
            field = value
            if (itemCount < rows) notifyItemRemoved(itemCount) else if (itemCount > rows) notifyItemInserted(rows)
        }
    /**
     * When true, binding the footer no longer requests a page, though the footer row is still
     * counted.
     */
    var isLastPage = false
    /**
     * Receives the list index of the row whose pin icon was tapped.
     */
    var onPinClick: ((Int) -> Unit)? = null
    /**
     * Source of the stored access rights, the user object and the current userId; it must be
     * assigned before the first bind.
     */
    lateinit var mCustomPreference: PreferenceStore<Any>
    lateinit var helper: AppDisplayHelper
    /**
     * Read from the preference once, on first use, and kept for the life of the adapter. A stored
     * object of another type gives null, which grants no menu right.
     */
    private val accessRights: AccessRights? by lazy {
        mCustomPreference.getObject(
            "ACCESS_RIGHT_ID",
            AccessRights::class.java
        ) as? AccessRights
    }
    /**
     * Read once on first use, so the commenter avatar keeps the user found then; the header reads
     * the user again on each bind.
     */
    val user: User? by lazy {
        mCustomPreference.getObject("USER_OBJECT", User::class.java)
    }
    /**
     * A null list makes getItemCount return 0, so nothing is shown, not even the header.
     */
    var announcements: MutableList<AnnouncementContentListItem?>? = ArrayList()

    /**
     * Takes an index into announcements; an index out of range throws from removeAt. If the count
     * falls by more than one, the list became empty and the footer went too, so a second notify
     * removes it at its shifted position. Example: headerCount 1 and one item, not loading, give 3
     * rows. After removal 1 row is left, so row 1 is removed and then row 1 again.
     */
    fun removeItem(position: Int) {
        val rows = itemCount
        announcements?.removeAt(position)

        notifyItemRemoved(position + headerCount)
        if (itemCount < rows - 1) notifyItemRemoved(itemCount)
    }

    /**
     * Counts the header rows and one row per announcement, plus one footer row only when the list
     * is non-empty and no load is running. Example: headerCount 1 with 10 items, not loading,
     * gives 12; while loading it gives 11; with no items it gives 1, the header alone.
     */
    override fun getItemCount(): Int {
        var offSet = headerCount
        announcements ?: return 0
        if (announcements!!.isEmpty() || isLoading)
            offSet = headerCount
        else
            offSet++
        return offSet + announcements!!.size
    }

    /**
     * Stores the row and paging callbacks. The three reaction listeners have no default, so this
     * must run before users can touch reactions, or the lateinit access throws.
     */
    fun setItemListeners(
        onLoadMore: (() -> Unit)?,
        imageViewEmojiRecognitionPosition: ((Int) -> Unit),
        emojiTagItemRecognitionPosition: ((Int, Int) -> Unit),
        emojiTagItemLongPress: ((Int) -> Unit),
        imageClickListener: ((Int) -> Unit),
        commentCountClickListener: ((Int) -> Unit),
        annoucementPostCommentListener: ((Int, Long?, String) -> Unit)
    ) {
        this.onLoadMore = onLoadMore
        this.imageViewEmojiRecognitionListener = imageViewEmojiRecognitionPosition
        this.emojiTagItemRecognitionListener = emojiTagItemRecognitionPosition
        this.emojiTagItemLongPressListener = emojiTagItemLongPress
        this.onImageClick = imageClickListener
        this.commentCountClickListener = commentCountClickListener
        this.postCommentListener = annoucementPostCommentListener
    }

    /**
     * Position 0 is the header only when headerCount is 1. Any position equal to headerCount plus
     * the list size is the footer, and every other position is an item. Example: headerCount 1 and
     * 3 items give header at 0, items at 1 to 3 and the footer at 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> if (headerCount == 1) {
                TYPE_HEADER
            } else if (announcements?.size?.plus(headerCount) == position) {
                TYPE_PROGRESS
            } else {
                TYPE_ITEM
            }
            else -> if (announcements?.size?.plus(headerCount) == position) {
                TYPE_PROGRESS
            } else {
                TYPE_ITEM
            }
        }
    }

    /**
     * Either callback may be null; the matching menu choice then only logs its event.
     */
    fun setDeleteAndEditListeners(
        onDelete: ((Int) -> Unit)?,
        onEdit: ((Int, Long?) -> Unit)?
    ) {
        this.onDeleteClick = onDelete
        this.onEditClick = onEdit
    }

    /**
     * Takes an index into announcements and copies the pin state from item. The stored row changes
     * and rebinds only when its own isPinned is already non-null, so a row with no pin state is
     * left alone. A null isPinned in item shows the row as unpinned.
     */
    fun updatePinned(position: Int, item: AnnouncementContentListItem?) {
        var needUpdate = false
        announcements?.get(position)?.let {
            it.isPinned?.let {
                _ -> announcements?.get(position)?.isPinned = item?.isPinned
                needUpdate = true
            }
        }
        if (needUpdate) {
            notifyItemChanged(position + headerCount)
        }
    }

    /**
     * Takes an index into announcements. The rebind carries no payload, so the whole row binds
     * again and bindComment shows the new count, or 0 for null.
     */
    fun updateCommentCount(position: Int, count: Int?) {
        announcements?.get(position)?.commentCounts = count
        notifyItemChanged(position + headerCount)
    }

    /**
     * Item rows map the adapter position back to a list index by subtracting headerCount.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            TYPE_ITEM -> {
                val item = announcements?.get(position - headerCount)
                (holder as? AnnouncementHolder)?.bindItem(item)
            }
            TYPE_HEADER -> (holder as? HeaderHolder)?.bindHeader()
            // Binding the footer is what asks for the next page. It is skipped on the last page,
            // while a load is already running, and at position 0, where the footer would be the
            // only row. It asks after the layout, since the load's isLoading tells the list that the
            // footer went, which the list can't be told while it lays out.
            TYPE_PROGRESS -> if (!isLastPage && !isLoading && position != 0) {
                holder.itemView.post { onLoadMore?.invoke() }
            }
        }
    }

    /**
     * Only announcement rows use payloads, and only the first payload counts. True rebuilds the
     * reaction tags, false refreshes the existing ones, and any other value leaves the row
     * untouched. Header rows, footer rows and announcement rows without payloads fall through to
     * the full bind.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

        if (holder is HeaderHolder)
            // The base class sends this on to the two-argument onBindViewHolder.
            super.onBindViewHolder(holder, position, payloads)
        if (holder is AnnouncementHolder) {
            if (payloads.isNotEmpty()) {
                when (payloads[0]) {
                    true -> {
                        // bindReactions creates a fresh TagGridHelper for this holder.
                        holder.bindReactions(
                            announcements?.get(
                                position - headerCount
                            )
                        )
                    }
                    false -> {
                        // updateReactions reuses the TagGridHelper from an earlier bindReactions
                        // on this holder, so a false payload needs that earlier bind.
                        holder.updateReactions(
                            announcements?.get(
                                position - headerCount
                            )
                        )
                    }
                    else -> return
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
        if (holder is GridItemViewHolder)
            super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * The second parameter carries the view type from getItemViewType, not a position. Any type
     * other than header or item gets the progress footer layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        position: Int
    ): RecyclerView.ViewHolder {
        // Holders read this shared field while binding, so it is set before the holder is
        // returned.
        this.context = parent.context
        return when (position) {
            TYPE_HEADER -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_announcement_list_header, parent, false)
                HeaderHolder(v)

            }
            TYPE_ITEM -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_announcement_list, parent, false)
                AnnouncementHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(v)
            }
        }
    }

    /**
     * Holds one announcement row. Each click handler reads adapterPosition at tap time and
     * subtracts headerCount, so it reports the current list index even after rows above were
     * removed.
     */
    open inner class AnnouncementHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        /**
         * Created by bindReactions; updateReactions uses it but never creates it.
         */
        private lateinit var tagLayout: TagGridHelper

        /**
         * A non-empty announcementOwner right allows the menu on every row. A non-empty
         * announcementManage or announcementLead right allows it only where the announcer's userId
         * equals the stored userId. Example: manage rights alone on another user's post give
         * false, and so does a null item without owner rights.
         */
        private fun isOwnerOrManager(item: AnnouncementContentListItem?): Boolean {
            return when {
                accessRights?.announcementOwner?.isNotEmpty() == true -> true
                accessRights?.announcementManage?.isNotEmpty() == true
                        && item?.announcer?.userId == mCustomPreference.getLong("userId") -> true
                accessRights?.announcementLead?.isNotEmpty() == true
                        && item?.announcer?.userId == mCustomPreference.getLong("userId") -> true
                else -> false
            }
        }

        /**
         * Picks the display by the prefix of format. Image goes to bindImageAttachment;
         * application and text go to the file card; video and audio use the inline player only
         * when isAudioType accepts the format, and the file card otherwise. A null or other format
         * hides the attachment area.
         */
        private fun bindAttachment(
            attachment: Attachments,
            context: Context
        ) {
            when {
                attachment.format?.startsWith("image/") == true -> {
                    bindImageAttachment(attachment, context)
                }
                attachment.format?.startsWith("application/") == true || attachment.format?.startsWith("text/") == true -> {
                    bindFileAttachment(attachment)
                }
                attachment.format?.startsWith("video/") == true || attachment.format?.startsWith("audio/") == true -> {
                    if (mFileUtils.isAudioType(attachment.format)) {
                        // The file card and both image views are hidden, so only the player
                        // container and the play button show.
                        containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility =
                            View.GONE
                        containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.GONE
                        containerView.findViewById<ImageView>(R.id.img_announcement_attachment).visibility = View.GONE

                        this.containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility =
                            View.VISIBLE
                        this.containerView.findViewById<FrameLayout>(R.id.fl_img_container).visibility =
                            View.VISIBLE

                        //show video view and play button
                        val headers = HashMap<String, String>()
                        // Each session token is forced with !!, so a null token throws here. The
                        // same headers are reused when the source is set again after completion.
                        headers["accesstoken"] = SessionTokens.accessToken!!
                        headers["appkey"] = SessionTokens.appKey!!
                        headers["useridentifier"] =
                            SessionTokens.userIdentifier!!
                        headers["clientid"] = SessionTokens.clientId!!
                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                            .setVideoURI(
                                Uri.parse(
                                    attachment.url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())
                                ), headers
                            )
                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                            .seekTo(1)
                        this.containerView.findViewById<ImageView>(R.id.play_button).visibility =
                            View.VISIBLE
                        // The button hides itself. It calls resume when the view reports playing,
                        // and start otherwise.
                        this.containerView.findViewById<ImageView>(R.id.play_button)
                            ?.setOnClickListener {
                                this.containerView.findViewById<ImageView>(R.id.play_button).visibility =
                                    View.GONE
                                if (this.containerView.findViewById<VideoView>(R.id.announcement_video_view).isPlaying) {
                                    this.containerView.findViewById<VideoView>(R.id.announcement_video_view).resume()
                                } else {
                                    this.containerView.findViewById<VideoView>(R.id.announcement_video_view).start()
                                }
                            }
                        // Every touch is consumed by returning true. Only a finger lift during
                        // playback pauses and brings back the play button.
                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                            .setOnTouchListener { _, ev ->
                                if (ev.action == MotionEvent.ACTION_UP) {
                                    if (this.containerView.findViewById<VideoView>(R.id.announcement_video_view).isPlaying) {
                                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                                            .pause()
                                        this.containerView.findViewById<ImageView>(R.id.play_button).visibility =
                                            View.VISIBLE
                                    }
                                }
                                true
                            }
                        // When playback ends, the source is set again and sought to 1 ms, so the
                        // next tap on play starts from the beginning.
                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                            .setOnCompletionListener {
                                this.containerView.findViewById<ImageView>(R.id.stop_button).visibility =
                                    View.GONE
                                this.containerView.findViewById<ImageView>(R.id.play_button).visibility =
                                    View.VISIBLE
                                this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                                    .setVideoURI(
                                        Uri.parse(
                                            attachment.url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint())
                                        ), headers
                                    )
                                this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                                    .seekTo(1)
                            }
                        // Returning true marks the error as handled, so VideoView shows no error
                        // dialog and the completion listener is not called.
                        this.containerView.findViewById<VideoView>(R.id.announcement_video_view)
                            .setOnErrorListener { _, what, extra ->
                                timber.log.Timber.e("Unable to play video, what: %d, extra: %d", what, extra)
                                true
                            }
                    } else {
                        bindFileAttachment(attachment)
                    }
                }
                else -> hideAttachments()
            }
        }

        /**
         * Sets text or visibility in every branch, because a recycled view keeps whatever the
         * previous item left. A null item clears the texts and hides the optional parts.
         */
        open fun bindItem(
            item: AnnouncementContentListItem?
        ) {
            if (item?.title != null) {
                containerView.findViewById<TextView>(R.id.tv_announcement_title).text = item.title
            } else
                containerView.findViewById<TextView>(R.id.tv_announcement_title).text = null

            bindDescription(item)
            containerView.findViewById<ProfileImageView>(R.id.img_announcement)
                .bindUserProfile(
                    item?.announcer?.profileImg,
                    item?.announcer?.name, helper
                )

            val userId = item?.announcer?.userId
            // Quick profile links are set only when the announcer id is known and context is an
            // AppCompatActivity.
            letIfBothNotNull(userId, context as? AppCompatActivity) { id, activity ->
                setQuickProfileIdForImageCompat(
                    containerView.findViewById<ProfileImageView>(R.id.img_announcement),
                    id,
                    activity
                )
                setQuickProfileIdForText(
                    containerView.findViewById<TextView>(
                        R.id.tv_announcement_name
                    ), id, activity
                )
            }
            if(item?.announcer?.name != null) {
                // The let runs on a null result too, so a null context sets the name text to null.
                context?.resources?.getString(R.string.announcement_list_name, item.announcer?.name).let {
                    containerView.findViewById<TextView>(R.id.tv_announcement_name).text = it
                }
            } else containerView.findViewById<TextView>(R.id.tv_announcement_name).text = null
            if (item?.announceOn != null) {
                // announceOn is converted to Long before helper turns it into relative time text.
                containerView.findViewById<TextView>(R.id.tv_announcement_time).text =
                    helper.getRelativeTime(item.announceOn.toLong())
            } else {
                containerView.findViewById<TextView>(R.id.tv_announcement_time).text = null
            }

            // An empty or missing reaction map hides the tag area and clears its views.
            if (item?.reactions?.isNotEmpty() == true) {
                bindReactions(item)
            } else {
                containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder).visibility = View.GONE
                containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder).removeAllViews()
            }
            // Only the first attachment is shown, and a non-null list must hold at least one
            // entry, since get(0) throws on an empty list. hideAttachments runs when the
            // letIfBothNotNull call yields null.
            letIfBothNotNull(item?.attachments?.get(0), context) { attachmentItem, ctx ->
                bindAttachment(attachmentItem, ctx)
            } ?: hideAttachments()

            containerView.findViewById<LinearLayout>(R.id.ll_emoji_recognition)
                .setOnClickListener {
                    imageViewEmojiRecognitionListener.invoke(adapterPosition - headerCount)
                }

            // Both branches set the menu button's state, because the holder may be reused for a
            // row with other rights.
            if (isOwnerOrManager(item)) {
                containerView.findViewById<TextView>(R.id.tv_menu_options_announcement).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_menu_options_announcement).setOnClickListener {
                    // The popup shows before its item listener is set. The listener is set only
                    // when the item has an id, so without one the menu opens but a choice does
                    // nothing.
                    val popup = PopupMenu(context, it)
                    popup.menuInflater
                        .inflate(R.menu.menu_announcement_list, popup.menu)
                    popup.show()
                    item?.id?.let {
                        popup.setOnMenuItemClickListener {
                            when (it.itemId) {
                                // Edit passes the item id captured at bind time with the current
                                // list index. The casts to BaseActivity throw if context is any
                                // other kind of activity.
                                R.id.edit -> {
                                    (context as BaseActivity).logEventWithExtras("home_page_action","edit_click","Announcement")
                                    onEditClick?.invoke(adapterPosition - headerCount, item.id)
                                }
                                R.id.delete -> {
                                    (context as BaseActivity).logEventWithExtras("home_page_action","delete_click","Announcement")
                                    onDeleteClick?.invoke(adapterPosition - headerCount)

                                }
                            }
                            true
                        }
                    }
                }
            } else {
                containerView.findViewById<TextView>(R.id.tv_menu_options_announcement).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_menu_options_announcement).isClickable = false

            }

            // The pin icon is updated only when a context is known.
            context?.apply {
                setPinIcon(item?.isPinned, this)
            }

            // The tap is logged and reported; the icon changes only when the row binds again, as
            // updatePinned does.
            containerView.findViewById<ImageView>(R.id.img_pin).setOnClickListener {
                (context as BaseActivity).logEventWithExtras("home_page_action","pin_unpin","Announcement")
                onPinClick?.invoke(adapterPosition - headerCount)
            }
            containerView.findViewById<LinearLayout>(R.id.ll_annoucement_comment_holder)
                .setOnClickListener {

                    commentCountClickListener?.invoke(adapterPosition - headerCount)
                }

            // Blank or whitespace-only text is ignored. Otherwise the text goes out with the list
            // index and item id, and a progress bar replaces the send icon until bindComment
            // resets both on the next bind. The input itself is not cleared here.
            containerView.findViewById<ImageView>(R.id.img_post_comment).setOnClickListener {
                if (!containerView.findViewById<EditText>(R.id.et_annoucement_comment).text.toString()
                        .isBlank()
                ) {
                    postCommentListener?.invoke(
                        adapterPosition - headerCount,
                        item?.id,
                        containerView.findViewById<EditText>(R.id.et_annoucement_comment).text.toString()
                    )
                    containerView.findViewById<ImageView>(R.id.img_post_comment).visibility =
                        View.INVISIBLE
                    containerView.findViewById<ProgressBar>(R.id.pb_comment_post).visibility =
                        View.VISIBLE
                }
            }

            // Enabled comments show the whole comment area and let bindComment reset its state.
            // Disabled comments hide it, the progress bar included.
            if (item?.isCommentEnabled == true) {
                containerView.findViewById<ImageView>(R.id.img_post_comment).visibility = View.VISIBLE
                containerView.findViewById<EditText>(R.id.et_annoucement_comment).visibility = View.VISIBLE
                containerView.findViewById<ProfileImageView>(R.id.img_commenter).visibility =
                    View.VISIBLE
                containerView.findViewById<View>(R.id.recognize_item_divider_2).visibility =
                    View.VISIBLE
                containerView.findViewById<LinearLayout>(R.id.ll_annoucement_comment_holder).visibility =
                    View.VISIBLE
                containerView.findViewById<ImageView>(R.id.img_post_comment).visibility =
                    View.VISIBLE
                bindComment(item)
            } else {
                containerView.findViewById<ImageView>(R.id.img_post_comment).visibility = View.GONE
                containerView.findViewById<EditText>(R.id.et_annoucement_comment).visibility = View.GONE
                containerView.findViewById<ProfileImageView>(R.id.img_commenter).visibility =
                    View.GONE
                containerView.findViewById<View>(R.id.recognize_item_divider_2).visibility =
                    View.GONE
                containerView.findViewById<LinearLayout>(R.id.ll_annoucement_comment_holder).visibility =
                    View.GONE
                containerView.findViewById<ProgressBar>(R.id.pb_comment_post).visibility =
                    View.GONE
            }
        }

        /**
         * Rebuilds the tag area from scratch: a new TagGridHelper, old tag views removed,
         * listeners that report the current list index, a copy of the reaction entries and the
         * user's own reactions marked as selected. With a null context only the visibility
         * changes, and tagLayout keeps its earlier value.
         */
        fun bindReactions(
            item: AnnouncementContentListItem?
        ) {
            containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder).visibility = View.VISIBLE

            context?.let { ctx ->
                tagLayout = TagGridHelper(ctx)

                containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder).removeAllViews()

                tagLayout
                    .setListeners(
                        { emojiTagItemRecognitionListener.invoke(adapterPosition - headerCount, it) },
                        { emojiTagItemLongPressListener.invoke(adapterPosition - headerCount) })
                item?.reactions?.entries?.let {
                    tagLayout.setEntries(ArrayList(it))
                }
                tagLayout.setSelectedTags(item?.ownReactions)
                tagLayout.setContainer(containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder))
                tagLayout.refresh()
            }
        }

        /**
         * Refreshes the existing tags in place and keeps the listeners and container from
         * bindReactions. It hides the area when the reaction map is empty but never shows it
         * again. A null map leaves the entries as they were.
         */
        fun updateReactions(item: AnnouncementContentListItem?) {
            if (item?.reactions?.isEmpty() == true) {
                containerView.findViewById<LinearLayout>(R.id.rv_announcement_emoji_holder).visibility = View.GONE
            }
            tagLayout.setSelectedTags(item?.ownReactions)
            item?.reactions?.entries?.let {
                tagLayout.setEntries(ArrayList(it))
            }
            tagLayout.refresh()
        }

        /**
         * Shows the generic file card with the name, or the url when the name is missing, and the
         * size, 0.0 when unknown. Video and audio get fixed icons; every other format takes its
         * icon from mFileUtils.
         */
        open fun bindFileAttachment(attachment: Attachments) {
            containerView.findViewById<FrameLayout>(R.id.fl_img_container).visibility = View.VISIBLE
            containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_announcement_attachment).visibility = View.GONE
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.tv_attachment_name).text = attachment.name ?: attachment.url
            containerView.findViewById<TextView>(R.id.tv_attachment_size).text =
                mFileUtils.formatFileSize(attachment.size ?: 0.0)

            if (attachment.format?.startsWith("video/") == true) {
                containerView.findViewById<ImageView>(R.id.img_attachment_type)
                    .setImageResource(R.drawable.ic_video_upload)
            } else if (attachment.format?.startsWith("audio/") == true) {
                containerView.findViewById<ImageView>(R.id.img_attachment_type)
                    .setImageResource(R.drawable.ic_audio_upload)
            } else {
                containerView.findViewById<ImageView>(R.id.img_attachment_type).setImageResource(mFileUtils.getFileTypeIcon(attachment.format))
            }

            // A tap downloads the file from its full URL through helper, but only when both
            // context and url are known.
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).setOnClickListener {
                letIfBothNotNull(context, attachment.url) { context, uri ->
                    val url = Uri.parse(uri.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
                    helper.downloadFile(context, url, attachment.name)
                }
            }
        }

        /**
         * With no description the view is hidden and its text cleared, so a reused view shows
         * nothing stale.
         */
        open fun bindDescription(item: AnnouncementContentListItem?) {
            if (item?.description != null) {
                containerView.findViewById<TextView>(R.id.tv_announcement_description).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.tv_announcement_description).text = item.description
            } else {
                containerView.findViewById<TextView>(R.id.tv_announcement_description).visibility = View.GONE
                containerView.findViewById<TextView>(R.id.tv_announcement_description).text = null
            }
        }

        /**
         * Shows a loader image with 4 dp rounded corners in img_placeholder while the real image
         * loads into img_announcement_attachment. A tap on the image container reports the list
         * index through onImageClick.
         */
        open fun bindImageAttachment(
            attachment: Attachments,
            context: Context
        ) {
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.fl_img_container).setOnClickListener {
                onImageClick?.invoke(adapterPosition - headerCount)
            }
            containerView.findViewById<FrameLayout>(R.id.fl_img_container).visibility = View.VISIBLE
            context.let { it ->
                it.let {
                    containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.VISIBLE
                    GlideRequestManagers.with(it).load(
                        R.drawable.comment_loader
                    ).transform(RoundedCorners(DimensionUtils.dpToPx(it, 4f)))
                        .into(containerView.findViewById<ImageView>(R.id.img_placeholder))
                    containerView.findViewById<ImageView>(R.id.img_announcement_attachment).visibility = View.VISIBLE
                    GlideRequestManagers.with(it)
                        .load(attachment.url.getFullUrl(mBaseUrlProvider.provideBaseUrlEndPoint()))
                        .listener(object :
                            RequestListener<Drawable> {
                            // Hides the loader and returns false, so Glide still puts the image
                            // into the target view.
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                containerView.findViewById<ImageView>(R.id.img_placeholder).visibility =
                                    View.GONE
                                return false
                            }

                            // Returning true tells Glide the failure is handled, so the target
                            // gets no error drawable and the loader image stays visible.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                e?.logRootCauses("ERROR IMAGE LOAD")
                                timber.log.Timber.e("ERROR IMAGE %s", e.toString())
                                return true
                            }
                        })
                        .transform(RoundedCorners(DimensionUtils.dpToPx(it, 4f)))
                        .into(containerView.findViewById<ImageView>(R.id.img_announcement_attachment))
                }
            }
        }

        /**
         * Hides all five attachment views: image container, loader, image, file card and video
         * container.
         */
        open fun hideAttachments() {
            containerView.findViewById<FrameLayout>(R.id.fl_img_container).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_announcement_attachment).visibility = View.GONE
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE
        }

        /**
         * Only true shows the pinned icon; false and null both show the unpinned one.
         */
        private fun setPinIcon(
            pinned: Boolean?,
            context: Context
        ) {
            if (pinned == true) {
                containerView.findViewById<ImageView>(R.id.img_pin).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_pinned_item
                    )
                )
            } else {
                containerView.findViewById<ImageView>(R.id.img_pin).setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.ic_pin_item
                    )
                )
            }
        }

        /**
         * Resets the comment row for this bind. It sets the commenter avatar from the cached user,
         * shows the send icon and hides the progress bar. It restores the cached draft text or
         * leaves the field empty, and shows the count, 0 for null.
         */
        private fun bindComment(item: AnnouncementContentListItem?) {
            containerView.findViewById<ProfileImageView>(R.id.img_commenter).bindUserProfile(
                user?.userProfile?.profileImg,
                user?.userProfile?.name, helper
            )
            // The blink plays once, because the flag is cleared as soon as the animation starts
            // and the next bind of the same item finds it false.
            if (item?.commentApiInProgress == true) {
                containerView.findViewById<ImageView>(R.id.img_comment_status).startAnimation(
                    AnimationFactory.createBlinkAnimation()
                )
                item.commentApiInProgress = false
            }
            containerView.findViewById<ProfileImageView>(R.id.img_commenter).bindUserProfile(
                user?.userProfile?.profileImg,
                user?.userProfile?.name, helper
            )
            containerView.findViewById<ImageView>(R.id.img_post_comment).visibility = View.VISIBLE
            containerView.findViewById<ProgressBar>(R.id.pb_comment_post).visibility =
                View.INVISIBLE
            containerView.findViewById<EditText>(R.id.et_annoucement_comment)
                .setText(item?.cacheCommentText ?: "")
            containerView.findViewById<TextView>(R.id.tv_recognize_comment_count).text =
                context?.getString(R.string.count, item?.commentCounts ?: 0)
        }
    }

    /**
     * Header row that shows the current user's avatar and reports taps through onHeaderClick.
     */
    inner class HeaderHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bindHeader() {
            bindUserProfile()
        }

        /**
         * Reads the user from the preference on every bind, so a changed stored user shows when
         * the header binds again.
         */
        private fun bindUserProfile() {
            val user: User? =
                mCustomPreference.getObject("USER_OBJECT", User::class.java)
            containerView.findViewById<ProfileImageView>(R.id.img_header_profile).bindUserProfile(
                user?.userProfile?.profileImg,
                user?.userProfile?.name, helper
            )
            containerView.findViewById<LinearLayout>(R.id.ll_announcement_header).setOnClickListener {
                onHeaderClick?.invoke()
            }
        }
    }

    /**
     * View type ids returned by getItemViewType. onCreateViewHolder treats any value other than
     * TYPE_HEADER and TYPE_ITEM as the progress footer.
     */
    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_PROGRESS = 1
        private const val TYPE_HEADER = 2
    }
}
