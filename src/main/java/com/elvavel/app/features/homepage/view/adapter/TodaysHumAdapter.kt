/*
 * Drives a list of event cards (marriage anniversary, job anniversary, birthday), each showing the
 * person, a comment box and emoji reaction tags, plus one trailing slot that asks the host for
 * more data when it is bound. The host must assign mHelper and customPreference, call setListeners
 * and setParentWidth, and then fill todaysHums before cards are created or bound. A full bind sets
 * up every card view, while a bind with a Boolean payload rebuilds or refreshes only the reaction
 * tags. The update methods change an item in todaysHums in place and then request a full rebind of
 * that position.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setHeaderCardsMargin
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.base.util.setTailCardsMargin
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.homepage.model.ReactionCountModel
import com.elvavel.app.features.homepage.model.TodaysHumModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_todayshum.view.*
import timber.log.Timber

class TodaysHumAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both the list and its entries may be null; bind and the update methods reach entries by
     * adapter position, so positions here must match the list indices.
     */
    var todaysHums: MutableList<TodaysHumModel?>? = mutableListOf()
    private var parentWidth: Int? = null

    fun setParentWidth(width: Int) {
        parentWidth = width
    }

    /**
     * Set by the host; while true, getItemCount drops the load-more slot, and the load-more
     * callback is also blocked at bind time.
     */
    var isLoading: Boolean = false
    var isEndReached: Boolean = false
    private var loadMoreListener: (() -> Unit)? = null
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var commentListener: ((Int, Long?, String) -> Unit)? = null

    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first holder is
     * created, and bind skips the event views until then.
     */
    private var context: Context? = null

    lateinit var mHelper: AppDisplayHelper

    lateinit var sessionStore: BaseUrlProvider

    lateinit var customPreference: PreferenceStore<Any>

    /**
     * These lateinit callbacks are only assigned in setListeners, so emoji clicks and long presses
     * before that call throw.
     */
    private lateinit var mImageViewEmojiRecognitionPosition: (position: Int) -> Unit
    private lateinit var mEmojiTagItemRecognitionPosition: (position: Int, tagPosition: Int) -> Unit
    private lateinit var mEmojiTagItemLongPress: (position: Int) -> Unit

    fun setListeners(
        onLoadMoreListener: (() -> Unit)?,
        onItemClickListener: ((position: Int) -> Unit)?,
        todaysHumListCommentListener: ((Int, Long?, String) -> Unit),
        imageViewEmojiRecognitionPosition: (position: Int) -> Unit,
        emojiTagItemRecognitionPosition: (position: Int, tagPosition: Int) -> Unit,
        emojiTagItemLongPress: (position: Int) -> Unit,
    ) {
        loadMoreListener = onLoadMoreListener
        itemClickListener = onItemClickListener
        commentListener = todaysHumListCommentListener
        mImageViewEmojiRecognitionPosition = imageViewEmojiRecognitionPosition
        mEmojiTagItemRecognitionPosition = emojiTagItemRecognitionPosition
        mEmojiTagItemLongPress = emojiTagItemLongPress
    }

    var footerClickListener: ((position: Int) -> Unit)? = null

    /**
     * Read from the preference store once, on first access, so customPreference must be set before
     * the first bind. A user stored later is not picked up.
     */
    val currentUser: User? by lazy {
        customPreference.getObject(
            "USER_OBJECT",
            User::class.java
        )
    }

    inner class TodaysHumViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private lateinit var tagLayout: TagGridHelper

        /**
         * Only a reaction map that is present and empty clears the tag container. A null map still
         * goes to bindEmojiTags, which shows the container but sets no entries.
         */
        private fun bindReactions(todayHumItem: TodaysHumModel?) {
            if (todayHumItem?.reactionCountModel?.reactions?.size == 0) {
                containerView.rv_todayhum_emoji_holder.removeAllViews()
            } else {
                bindEmojiTags(todayHumItem)
            }
            containerView.emoji_icon.setOnClickListener {
                mImageViewEmojiRecognitionPosition.invoke(adapterPosition)
            }
        }

        fun bind(todayHumItem: TodaysHumModel?) {
            // An event string not handled below, or a null item, leaves the event icon, label and
            // year as they were from the recycled view's previous binding.
            context?.let { context ->
                when (todayHumItem?.event) {
                    "MARRIAGE_ANNIVERSARY" -> {
                        containerView.tv_item_event_year.visibility = View.GONE
                        containerView.imgEvent.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_marriage_anniversary
                            )
                        )
                        containerView.tv_event_type.text =
                            context.getString(R.string.wedding_anniversary)
                    }
                    "JOB_ANNIVERSARY" -> {
                        containerView.tv_item_event_year.visibility = View.VISIBLE
                        todayHumItem?.year?.let {
                            containerView.tv_item_event_year.text = "$it"
                        }
                        containerView.imgEvent.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_work_anniversary
                            )
                        )
                        containerView.tv_event_type.text =
                            context.getString(R.string.job_anniversary)
                    }
                    "BIRTHDAY" -> {
                        containerView.tv_item_event_year.visibility = View.GONE
                        containerView.imgEvent.setImageDrawable(
                            ContextCompat.getDrawable(
                                context,
                                R.drawable.ic_birthday
                            )
                        )
                        containerView.tv_event_type.text =
                            context.getString(R.string.birthday)
                    }
                }
            }
            // The cast yields null when the context is not an AppCompatActivity, and the
            // quick-profile handlers are attached only through letIfBothNotNull with that value.
            todayHumItem?.userId.letIfBothNotNull(context as? AppCompatActivity) { userId, context ->
                containerView.profile_img_user.setQuickProfileIdForImage(userId, context)
                containerView.tv_user_name.setQuickProfileIdForText(userId, context)
            }
            containerView.tv_user_name.text = todayHumItem?.eventData?.name

            containerView.profile_img_user.bindUserProfile(
                todayHumItem?.eventData?.profileImage,
                todayHumItem?.eventData?.name, mHelper
            )

            // For example, designation "Manager" and location "Berlin" give "Manager, Berlin".
            // Location alone gives "Berlin" with no leading comma, and neither value hides the
            // line.
            val stringBuilder = StringBuilder()
            todayHumItem?.eventData?.designation?.let {
                stringBuilder.append(it)
            }
            todayHumItem?.eventData?.location?.let {
                if (stringBuilder.isNotEmpty()) {
                    stringBuilder.append(", ")
                }
                stringBuilder.append(it)
            }

            if (stringBuilder.isNotEmpty()) {
                containerView.tv_user_description.visibility = View.VISIBLE
                containerView.tv_user_description.text = stringBuilder
            } else {
                containerView.tv_user_description.visibility = View.GONE
            }

            // A null count is treated as 0 for both the plural choice and the number shown.
            containerView.tv_todayshum_comment_count.text =
                context?.resources?.getQuantityString(R.plurals.count_comment, todayHumItem?.commentCount ?: 0, todayHumItem?.commentCount ?: 0)

            bindReactions(todayHumItem)

            containerView.posts_content.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
            // The flag is cleared after starting the blink, so a later rebind of the same item
            // does not restart the animation.
            if (todayHumItem?.commentApiInProgress == true) {
                containerView.commentLoader.startAnimation(AnimationFactory.createBlinkAnimation())
                todayHumItem.commentApiInProgress = false
            }
            containerView.user_img.bindUserProfile(
                currentUser?.userProfile?.profileImg,
                currentUser?.userProfile?.name, mHelper
            )
            // Each full bind resets the comment box to its idle state and restores the cached
            // draft. A notifyItemChanged after a post, for example from updateCommentCount,
            // therefore clears the sending state set by the click below.
            containerView.img_post_comment.visibility = View.VISIBLE
            containerView.pb_comment_post.visibility = View.INVISIBLE
            containerView.et_todayshum_comment.apply {
                setText(todayHumItem?.cacheCommentText)
                isEnabled = true
            }
            containerView.img_post_comment.setOnClickListener {
                // Whitespace-only text is ignored. Otherwise the position is read at click time
                // through adapterPosition, so it reflects the holder's current place in the list.
                if (containerView.et_todayshum_comment.text.toString().isBlank()) {
                    return@setOnClickListener
                } else {
                    commentListener?.invoke(
                        adapterPosition,
                        todayHumItem?.id,
                        containerView.et_todayshum_comment.text.toString()
                    )
                    containerView.img_post_comment.visibility = View.INVISIBLE
                    containerView.pb_comment_post.visibility = View.VISIBLE
                    containerView.et_todayshum_comment.isEnabled = false
                }
            }
            itemView.setOnClickListener {
                footerClickListener?.invoke(adapterPosition)
            }
        }

        fun bindEmojiTags(reactionRequestModel: TodaysHumModel?) {

            containerView.rv_todayhum_emoji_holder.visibility = View.VISIBLE
            // A new TagGridHelper is created on every call and the container is emptied first, so
            // old tag views are not kept.
            context?.let { context ->
                tagLayout = TagGridHelper(context)
                containerView.rv_todayhum_emoji_holder.removeAllViews()
                tagLayout.setListeners(
                    {
                        mEmojiTagItemRecognitionPosition.invoke(adapterPosition, it)
                    },
                    {
                        mEmojiTagItemLongPress.invoke(adapterPosition)
                    }
                )
                reactionRequestModel?.reactionCountModel?.reactions?.let {
                    // converting map to list
                    tagLayout.setEntries(ArrayList(it.entries))
                }
                tagLayout.setSelectedTags(reactionRequestModel?.reactionCountModel?.ownReactions)
                tagLayout.setContainer(containerView.rv_todayhum_emoji_holder)
                tagLayout.refresh()
            }
        }

        /**
         * This reuses the tagLayout created by an earlier bindEmojiTags on this holder, so it must
         * not be the first reaction bind for that holder. An empty map hides the container, but
         * entries are still pushed and refreshed.
         */
        fun updateEmojiTags(todayHumItem: TodaysHumModel?) {
            Timber.d("todayHumItem?.reactionCountModel :" + todayHumItem?.reactionCountModel)
            if (todayHumItem?.reactionCountModel?.reactions?.size == 0) {
                containerView.rv_todayhum_emoji_holder.visibility = View.GONE
            }
            tagLayout.setSelectedTags(todayHumItem?.reactionCountModel?.ownReactions)
            // converting map to list
            todayHumItem?.reactionCountModel?.reactions?.let {
                tagLayout.setEntries(ArrayList(it.entries))
            }
            tagLayout.refresh()
        }

    }

    // One extra slot for the load-more item unless the list is empty or loading
    override fun getItemCount(): Int {
        // For example, 3 items and not loading give 4, with position 3 as the load-more slot. A
        // null list gives 0.
        return if (todaysHums?.size == 0 || isLoading) {
            todaysHums?.size ?: 0
        } else {
            todaysHums?.size?.plus(1) ?: 0
        }
    }

    // 1: load-more slot after the last item, 2: first card, 0: other cards
    override fun getItemViewType(position: Int): Int {
        val viewType = when {
            // The size check comes first, so for an empty list position 0 would be type 1.
            // getItemCount reports no positions in that case.
            position == todaysHums?.size -> 1
            position == 0 -> 2
            else -> 0
        }
        return viewType
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // Cards of types 0 and 2 both bind from the list at the same position. The load-more
            // slot has no list entry to read.
            0, 2 -> {
                val item = todaysHums?.get(position)
                (holder as? TodaysHumViewHolder)?.bind(item)
            }
            1 -> {
                // Type 1 only occurs at position == size, so position 0 would mean an empty list.
                // Nothing is requested in that case, nor while loading or after the end is
                // reached.
                if (!isEndReached && !isLoading && (position != 0)) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int,
        payloads: MutableList<Any>
    ) {
        // A payload of true rebuilds the reaction tags and false only refreshes them. Any other
        // payload value does nothing, and an empty payload list falls through to a full bind.
        if (holder is TodaysHumViewHolder) {
            if (payloads.isNotEmpty()) {
                when (payloads[0]) {
                    true -> {
                        holder.bindEmojiTags(todaysHums?.get(position))
                    }
                    false -> {
                        holder.updateEmojiTags(todaysHums?.get(position))
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
        if (holder is GridItemViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        // Every view type, the load-more slot included, gets the same card layout and a
        // TodaysHumViewHolder. Types 1 and 2 differ only in margins.
        context = parent.context
        val layoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(
            R.layout.item_home_todayshum, parent, false
        )

        // The card is 80% of the parent width, so 1000 px gives 800 px. Without setParentWidth the
        // width is 0.
        val width = parentWidth ?: 0
        val layoutparams = view.layoutParams
        layoutparams.width = (width * .80).toInt()
        view.layoutParams = layoutparams

        context?.let { context ->
            when (viewType) {
                // Regular cards and the first card get the header margins, while the load-more
                // slot gets the tail margins.
                0 -> {
                    view.setHeaderCardsMargin(context)
                }
                1 -> {
                    view.setTailCardsMargin(context)
                }
                2 -> {
                    view.setHeaderCardsMargin(context)
                }
                else -> view.setTailCardsMargin(context)
            }
        }
        return TodaysHumViewHolder(view)
    }

    /**
     * The count is written into the list item, and the unpayloaded notify triggers a full bind
     * that redraws the count and resets the comment box.
     */
    fun updateCommentCount(position: Int, commentCount: Int?) {
        todaysHums?.get(position)?.commentCount = commentCount
        notifyItemChanged(position)
    }

    /**
     * Only reactionCountModel is copied from the given item, and a null item sets it to null.
     */
    fun updateReactions(position: Int, item: TodaysHumModel?) {
        todaysHums?.get(position)?.reactionCountModel = item?.reactionCountModel
        notifyItemChanged(position)
    }

    /**
     * Replaces the reaction model directly. Because no payload is passed, the whole card is
     * rebound rather than just its tags.
     */
    fun updateReactionCount(position: Int, item: ReactionCountModel?) {
        todaysHums?.get(position)?.reactionCountModel = item
        notifyItemChanged(position)
    }
}
