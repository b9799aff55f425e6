/*
 * Binds a paged list of recognition cards into a RecyclerView. One extra loader row is added at
 * the end while more pages may come. Binding that loader row fires the pagination callback,
 * guarded by the `loading` and `endOfList` flags that the caller sets. Each card's clicks, emoji
 * taps, long presses and comment posts go out through the lambdas given to `setListeners`, so
 * those lambdas must be set before the first bind. Partial refreshes go through payloads: a list
 * updates the description, a Boolean updates the emoji tags or reactions, and an Int updates the
 * comment count.
 */
package com.elvavel.app.features.recognize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.recognize.text.RecognizeTextFormatter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_recognize_home.*

open class RecognizeListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Like the other lateinit callbacks below, this one is assigned only by setListeners. Invoking
    // it before that call throws UninitializedPropertyAccessException.
    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIEditRecognitionPositionValue: (Int) -> Unit
    private lateinit var mICommentRecognitionPositionValue: (Int) -> Unit
    // This listener is nullable, unlike the others, so a post click with no listener set is
    // silently ignored.
    private var recognizeListCommentListener: ((Int, Long?, String) -> Unit?)? = null
    private lateinit var mImageViewEmojiRecognitionPosition: (Int) -> Unit
    private lateinit var mEmojiTagItemRecognitionPosition: (Int, Int) -> Unit
    private lateinit var mEmojiTagItemLongPress: (Int) -> Unit
    private lateinit var quickProfileViewListener: (Long) -> Unit
    lateinit var helper: AppDisplayHelper
    lateinit var customPreference: PreferenceStore<Any>
    lateinit var mBaseUrlProvider: BaseUrlProvider
    // This is read from the preference store on first access and then cached for the adapter's
    // lifetime, so customPreference must be assigned before the first card binds. A later change
    // to the stored user is not seen.
    val currentUser: User?
            by lazy { customPreference.getObject("USER_OBJECT", User::class.java) }

    // This is captured from the parent in onCreateViewHolder. It stays null until the first holder
    // is created, and the holders read it for formatting, images and quick-profile links.
    var context: Context? = null

    // The list may hold null entries; a null item binds a card with only the defaults filled.
    var recognizeItems: List<RecognizeListItem?>? = ArrayList()

    // Together with loading, this is set by the caller. When true, the loader row is dropped from
    // the count and pagination stops.
    var endOfList = false
    var loading = false

    // This must run before any card or loader row is bound, since those binds and clicks invoke
    // the lateinit callbacks.
    fun setListeners(
        iNoArgumentEventListener: () -> Unit,
        iEditRecognitionPositionValue: (Int) -> Unit,
        imageViewEmojiRecognitionPosition: (Int) -> Unit,
        emojiTagItemRecognitionPosition: (Int, Int) -> Unit,
        emojiTagItemLongPress: (Int) -> Unit,
        iCommentRecognitionPositionValue: (Int) -> Unit,
        iQuickProfileViewListener: (Long) -> Unit,
        iRecognizeListCommentListener: (Int, Long?, String) -> Unit?
    ) {
        mINoArgumentEventListener = iNoArgumentEventListener
        mIEditRecognitionPositionValue = iEditRecognitionPositionValue //edit recognition
        mImageViewEmojiRecognitionPosition =
            imageViewEmojiRecognitionPosition
        mEmojiTagItemRecognitionPosition =
            emojiTagItemRecognitionPosition //when selecting emojiTag from list.
        mEmojiTagItemLongPress = emojiTagItemLongPress
        mICommentRecognitionPositionValue =
            iCommentRecognitionPositionValue //to add comment on recognition card
        quickProfileViewListener = iQuickProfileViewListener
        recognizeListCommentListener = iRecognizeListCommentListener
    }

    // The item is changed in place and notified without a payload, so the whole card rebinds
    // through bindData. A position outside the list throws from get.
    fun updateCommentCount(position: Int, commentCount: Int?) {
        recognizeItems?.get(position)?.commentCount = commentCount
        notifyItemChanged(position)
    }

    // Only the message is copied from the given item. A null item clears the message, and the full
    // rebind then redraws the description.
    fun updateMessage(position: Int, item: RecognizeListItem?) {
        recognizeItems?.get(position)?.message = item?.message
        notifyItemChanged(position)
    }

    // One extra row is added for the loader unless the list is empty or fully loaded. For example,
    // 5 items with endOfList false gives 6 rows, with position 5 as the loader; with endOfList
    // true it gives 5. A null list gives 0.
    override fun getItemCount(): Int {
        return if (recognizeItems?.size == 0 || endOfList) recognizeItems?.size ?: 0
        else recognizeItems?.size?.plus(1) ?: 0
    }

    // 0: recognition card, 1: loader shown after the last card
    override fun getItemViewType(position: Int): Int {
        return when {
            // The only position equal to the size is the extra loader row that getItemCount adds.
            position == recognizeItems?.size -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val elvaVelData = recognizeItems?.get(position)?.let {
                    return@let it
                }
                (holder as? RecognizeViewHolder)?.bindData(elvaVelData)
            }
            // The loader row requests the next page only when no load is running and more pages
            // exist. The position check keeps a lone row at index 0 from triggering a fetch.
            1 -> {
                if (!loading && !endOfList && position != 0) {
                    //Should have pagination
                    mINoArgumentEventListener.invoke()
                }
            }
        }
    }

    // A partial bind looks only at the first payload. Its runtime type chooses which part of the
    // card is refreshed, so anyone who notifies with a payload must use one of these three shapes.
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is RecognizeViewHolder) {
            if (payloads.isNotEmpty()) {
                when (payloads[0]) {
                    is ArrayList<*> -> {
                        // The description string is expected as the first element of the list
                        // payload.
                        val updatedObj = payloads[0] as ArrayList<Any>
                        holder.bindDescription(updatedObj[0] as String)
                    }
                    is Boolean -> {
                        // True rebuilds the whole tag grid. False only refreshes the existing
                        // grid, which needs bindEmojiTags to have run on this holder first.
                        if (payloads[0] == true) {
                            holder.bindEmojiTags(recognizeItems?.get(position))
                        } else if (payloads[0] == false) {
                            holder.bindReactions(recognizeItems?.get(position))
                        }
                    }
                    is Int -> {
                        holder.bindCommentCount(payloads[0] as Int)
                    }
                }
            } else {
                // With no payload, the base implementation falls through to the full
                // onBindViewHolder.
                super.onBindViewHolder(holder, position, payloads)
            }
        }
        // Loader rows always take the full bind, so a partial notify on the loader still runs the
        // pagination check.
        if (holder is GridItemViewHolder) {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        // Any view type other than 0 or 1 falls back to the loader layout and holder.
        val itemView = when (viewType) {
            0 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.item_recognize_home, parent, false)
            1 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_progress_bar, parent, false)
        }
        return when (viewType) {
            0 -> RecognizeViewHolder(itemView)
            1 -> GridItemViewHolder(itemView)
            else -> GridItemViewHolder(itemView)
        }
    }

    // This is an inner class, so it reads the adapter's context, helper, currentUser and callbacks
    // directly.
    open inner class RecognizeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * The tag grid is created in bindEmojiTags. bindReactions uses it without creating it, so
         * it throws if that has not happened yet.
         */
        private lateinit var tagLayout: TagGridHelper

        open fun bindData(item: RecognizeListItem?) {
            // Only these two recognition types set the recognizee name and picture. Any other type
            // leaves whatever a recycled view last showed.
            when (item?.recognitionType) {
                "TEAMS" -> {
                    tv_recognize_user_name.text = item.recognizeeTeamResponse?.teamName
                    fl_recognize_user_profile.bindUserProfile(
                        item.recognizeeTeamResponse?.profileImg,
                        item.recognizeeTeamResponse?.teamName,
                        helper
                    )
                }
                "INDIVIDUALS" -> {
                    tv_recognize_user_name.text = item.recognizeUserResponse?.name
                    fl_recognize_user_profile.bindUserProfile(
                        item.recognizeUserResponse?.profileImg,
                        item.recognizeUserResponse?.name,
                        helper
                    )
                    // The quick-profile link is added only when there is a user id and the context
                    // is an AppCompatActivity. Otherwise the call is skipped.
                    letIfBothNotNull(
                        item.recognizeUserResponse?.userId,
                        context as? AppCompatActivity
                    ) { userId, activity ->
                        fl_recognize_user_profile.setQuickProfileIdForImage(
                            userId,
                            activity
                        )
                        tv_recognize_user_name.setQuickProfileIdForText(userId, activity)
                    }
                }
            }
            // The edit icon is shown only when the current user wrote this recognition and the
            // helper reports recognition access.
            if (item?.recognizerUserResponse?.userId == currentUser?.id && helper.hasRecognitionAccess()) {
                img_recognize_edit.visibility = View.VISIBLE
            } else {
                img_recognize_edit.visibility = View.GONE
            }

            img_recognize_edit.setOnClickListener {
                // Each click reads adapterPosition when it happens, not the position from bind
                // time, so it stays correct after items move.
                mIEditRecognitionPositionValue.invoke(adapterPosition)
            }
            letIfBothNotNull(
                item?.recognizerUserResponse?.userId,
                context as? AppCompatActivity
            ) { userId, activity ->
                fl_recognizer_profile_pic_holder.setQuickProfileIdForImage(
                    userId,
                    context as AppCompatActivity
                )
                tv_recognized_by_name.setQuickProfileIdForText(userId, activity)
            }
            tv_recognized_by_name.text = item?.recognizerUserResponse?.name
            fl_recognizer_profile_pic_holder.bindUserProfile(
                item?.recognizerUserResponse?.profileImg,
                item?.recognizerUserResponse?.name,
                helper
            )
            if (item != null) {
                bindDescription(item.message)
            }
            context?.let { safeContext ->
                img_recognize_category.visibility = View.VISIBLE
                tv_recognize_category.visibility = View.VISIBLE
                // A missing category is passed to the formatter as an empty string.
                tv_recognize_category.text =
                    RecognizeTextFormatter.localizeCategory(safeContext, item?.category ?: "")
                // The same default drawable is used while loading, on error and for a null URL, so
                // the category icon is never left blank.
                GlideRequestManagers.with(safeContext)
                    .load(item?.categoryImageUrl.resolveApiUrl(mBaseUrlProvider.baseUrl))
                    .placeholder(R.drawable.ic_recognition_default)
                    .error(R.drawable.ic_recognition_default)
                    .fallback(R.drawable.ic_recognition_default)
                    .into(img_recognize_category)
            }

            if (item?.createdOn != null) {
                item.createdOn?.let { date ->
                    date.toLong()
                    tv_recognize_date.text = helper.formatMediumDate(date.toLong())
                }
            }

            // A missing count is shown as 0 through the same format string.
            if (item?.commentCount == null) {
                tv_recognize_comment_count.text = context?.getString(R.string.count, 0)
            } else {
                tv_recognize_comment_count.text =
                    context?.getString(R.string.count, item.commentCount)
            }
            // Only an empty reactions map hides and clears the grid. A null map is not equal to 0,
            // so it goes through bindEmojiTags and shows an empty grid.
            if (item?.reactions?.size == 0) {
                rv_recognize_emoji_holder.visibility = View.GONE
                rv_recognize_emoji_holder.removeAllViews()
            } else {
                bindEmojiTags(item)
            }
            linearLayoutEmojiRecognition.setOnClickListener {
                mImageViewEmojiRecognitionPosition.invoke(adapterPosition)
            }

            linearLayoutRecognitionComment.setOnClickListener {
                mICommentRecognitionPositionValue.invoke(adapterPosition)
            }
            // The blink plays once per request: clearing the flag stops later rebinds of the same
            // item from replaying it.
            if (item?.commentApiInProgress == true) {
                item.commentApiInProgress = false
                imageViewRecognitionComment.startAnimation(
                    AnimationFactory.createBlinkAnimation()
                )
            }
            imageViewProfileTextComment.bindUserProfile(
                currentUser?.userProfile?.profileImg,
                currentUser?.userProfile?.name,
                helper
            )
            // Every bind resets the comment box to idle: post button shown, spinner hidden, input
            // enabled. This undoes the busy state set by a post click once the card is rebound.
            img_post_comment.visibility = View.VISIBLE
            pb_comment_post.visibility = View.INVISIBLE
            // Unsent text cached on the item survives recycling. Without a cache, the field is
            // cleared so text from another card does not leak in.
            if (item?.cacheCommentText != null) {
                et_recognize_comment.setText(item.cacheCommentText.toString())
            } else {
                et_recognize_comment.setText("")
            }
            et_recognize_comment.isEnabled = true
            img_post_comment.setOnClickListener {
                // Blank text is not sent. After a send, the box stays disabled with the spinner
                // shown until the card is rebound, for example by updateCommentCount.
                if (et_recognize_comment.text.toString().isNotBlank()) {
                    recognizeListCommentListener?.invoke(
                        adapterPosition,
                        item?.id,
                        et_recognize_comment.text.toString()
                    )
                    img_post_comment.visibility = View.INVISIBLE
                    pb_comment_post.visibility = View.VISIBLE
                    et_recognize_comment.isEnabled = false
                }
            }
            // The listener returns false on every event, so the EditText still handles the touch
            // itself.
            et_recognize_comment.setOnTouchListener { view, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    view.isFocusable = true
                    view.isFocusableInTouchMode =
                        true //to be able to write after clicking on EditText
                    false
                } else false
            }
        }

        /**
         * A new TagGridHelper replaces any earlier one each time, and the container's old views
         * are removed first. Nothing happens when context is null.
         */
        fun bindEmojiTags(item: RecognizeListItem?) {
            rv_recognize_emoji_holder.visibility = View.VISIBLE
            context?.let {
                tagLayout = TagGridHelper(it)
                rv_recognize_emoji_holder.removeAllViews()
                // A tap reports both the card position and the tag's index, while a long press
                // reports only the card position.
                tagLayout.setListeners({ pos ->
                    mEmojiTagItemRecognitionPosition.invoke(adapterPosition, pos)
                }, {
                    mEmojiTagItemLongPress.invoke(adapterPosition)
                })
                item?.reactions?.let { entries ->
                    tagLayout.setEntries(ArrayList(entries.entries))
                }
                tagLayout.setSelectedTags(item?.ownReactions)
                tagLayout.setContainer(rv_recognize_emoji_holder)
                tagLayout.refresh()
            }
        }

        /**
         * Unlike bindEmojiTags, this keeps the existing grid and container and only resets the
         * selection and entries before refreshing. An empty map also hides the container.
         */
        fun bindReactions(item: RecognizeListItem?) {
            if (item?.reactions?.size == 0) {
                rv_recognize_emoji_holder.visibility = View.GONE
            }
            tagLayout.setSelectedTags(item?.ownReactions)
            item?.reactions?.let { entries ->
                tagLayout.setEntries(ArrayList(entries.entries))
            }
            tagLayout.refresh()
        }

        /**
         * Skipped when context is null, which leaves the old text in place.
         */
        fun bindDescription(description: String?) {
            context?.let {
                tv_recognize_desciption.text =
                    RecognizeTextFormatter.buildQuoteSpan(it, description, helper)
            }
        }

        fun bindCommentCount(
            commentCount: Int?
        ) {
            // A null count sets the text to null, unlike bindData, which shows 0 for a missing
            // count.
            tv_recognize_comment_count.text = commentCount?.toString()
        }
    }
}
