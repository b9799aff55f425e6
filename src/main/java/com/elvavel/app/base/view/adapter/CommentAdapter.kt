/*
 * Adapts a nullable list of task comments to a RecyclerView and appends one footer row after the
 * comments unless the list is empty or the footer is hidden. The footer is either a progress row,
 * whose binding fires the load-more callback, or, at access level 8, a "view more" row that calls
 * the optional view-more listener. setComments and setListeners supply the data, user, access
 * level and callbacks, and bind reads them, so both must run before any row binds. Each comment
 * row resets its recycled views and then shows the author, text, first attachment, relative time,
 * and edit/delete buttons. Which comments show those buttons depends on the access level.
 */
package com.elvavel.app.base.view.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.elvavel.app.R
import com.elvavel.app.base.ClickableViewHolder
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.CustomCommentAttachmentItem
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.usertagview.TagTextView
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

/**
 * Row positions 0 to size-1 map directly to list indices, and the footer sits at index size.
 * removeComment, getItemViewType and the click callbacks all rely on that mapping.
 */
class CommentAdapter constructor(customPreference: PreferenceStore<Any>) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * These callbacks are lateinit, so a click or footer bind before setListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var commentEditListener: (Int) -> Unit

  private lateinit var commentDeleteListener: (Int) -> Unit

    private lateinit var noArgumentEventListener: () -> Unit
    private lateinit var onImageClickedListener: (Int) -> Unit
    /**
     * viewMoreListener may be null. The "view more" holder receives it as given.
     */
    private var viewMoreListener: (() -> Unit)? = null
    /**
     * Neither flag notifies the adapter when it changes, so a new value only takes effect on the
     * next getItemCount call or footer bind.
     */
    private var hideFooter = false
    private var loadingMore = false

    /**
     * The injected fields are lateinit, so they must be filled before the first comment row binds.
     */
    @Inject
    lateinit var helper: AppDisplayHelper

    @Inject
    lateinit var mFileUtils: FileUtils

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * Captured from the parent in onCreateViewHolder and reused by every holder. It stays null
     * until the first holder is created.
     */
    private var context: Context? = null
    private var comments: MutableList<CommentContentItem?>? = ArrayList()
    private lateinit var user: User
    /**
     * Ranges over 0 to 9 in isEditable. The default of -1 disables edit and delete, and only 8
     * switches the footer to "view more".
     */
    private var userAccessLevel : Int = -1

    private val accessRights by lazy {
        mCustomPreference.getObject("ACCESS_RIGHT_ID", HashMap::class.java)
                as HashMap<String, Boolean>?
    }
    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter. The
     * list is kept by reference, and later removals change the caller's list too.
     */
    fun setComments(
        comments: MutableList<CommentContentItem?>?, userResponse : User,
        permissionType : Int
    ) {
        this.comments = comments
        user = userResponse
        userAccessLevel = permissionType
    }

    /**
     * entityId is used as a list index and an adapter position. With one comment plus a footer
     * there are 2 rows; removing index 0 empties the list, getItemCount drops to 0, and the
     * footer's removal at 0 is reported too. Without that second notice the adapter's count would
     * disagree with the notifications.
     */
    fun removeComment(entityId: Int) {
        comments?.removeAt(entityId)
        notifyItemRemoved(entityId)
        if (comments?.isEmpty() == true && !hideFooter) notifyItemRemoved(0)
    }

    fun setHideFooter(hideFooter: Boolean) {
        this.hideFooter = hideFooter
    }

    fun setListeners(
        commentActionsListener: (Int) -> Unit,
        commentDeleteListener: (Int) -> Unit,
        noArgumentEventListener: () -> Unit,
        onImageClicked: (Int) -> Unit,
        viewMoreListener: (() -> Unit)?
    ) {
        commentEditListener = commentActionsListener
        this.commentDeleteListener = commentDeleteListener
        this.noArgumentEventListener = noArgumentEventListener
        this.onImageClickedListener = onImageClicked
        this.viewMoreListener = viewMoreListener

    }

    /**
     * Set this to true while a page is loading. Otherwise every rebind of the progress footer
     * calls the load-more callback again.
     */
    fun setLoadingMore(loading: Boolean) {
        loadingMore = loading
    }

    /**
     * With 5 comments and a visible footer this returns 6. An empty list returns 0, so no footer
     * is ever shown alone. A null list also gives 0, since null == 0 is false and the size+1
     * branch falls back to 0.
     */
    override fun getItemCount(): Int {
        return if ((comments?.size == 0) || hideFooter)
            comments?.size ?: 0
        else
            comments?.size?.plus(1) ?: 0
    }

    // 0 - comment, 1 - progress footer, 3 - "view more" footer
    override fun getItemViewType(position: Int): Int {
        // Only the extra row at index size can match here, because comment rows stop at size-1.
        return if (position == comments?.size) {
            if(userAccessLevel == 8) 3 else 1
        } else {
            0
        }
    }

    /**
     * Comment rows get their item by position, and the holder check guards against a mismatched
     * holder type.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val comment = comments?.get(position)
                if (holder is CommentViewHolder)
                    holder.bind(comment)
            }
            1 -> {
                // Binding the progress footer means it has scrolled into view, and that is the
                // load-more trigger. The position check stops a footer at row 0 from requesting
                // more with no comments loaded.
                if (!loadingMore && !hideFooter && position != 0) {
                    noArgumentEventListener()
                }
            }
            // The safe cast leaves a non-clickable holder untouched.
            3 -> {
                (holder as? ClickableViewHolder)?.bindClickListener()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Kept for the holders' later use in loading drawables, strings, images and downloads.
        context = parent.context
        var viewHolder: ViewHolder
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_task_comment, parent, false)
                viewHolder = CommentViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                viewHolder = GridItemViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_view_more, parent, false)
                viewHolder = ClickableViewHolder(view,viewMoreListener)
            }
            else ->
                run {
                    // Any unknown view type falls back to the progress layout without a listener.
                    val v = LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                    viewHolder = GridItemViewHolder(v)
                }
        }

        return viewHolder
    }


    /**
     * All child views are looked up once per holder, and bind then overwrites each of them. Every
     * visibility and listener is set on both paths because holders are reused.
     */
    inner class CommentViewHolder(override val containerView: View) :
        ViewHolder(containerView), LayoutContainer {

        private val profileImage = itemView.findViewById<ProfileImageView>(R.id.post_comment_profile_image)
        private val profileName = itemView.findViewById<TextView>(R.id.post_comment_profile_name)
        private val commentDescription = itemView.findViewById<TagTextView>(R.id.post_comment_description)
        private val createdOn = itemView.findViewById<TextView>(R.id.comment_created_on)
        private val editButton = itemView.findViewById<TextView>(R.id.comment_edit_button)
        private val deleteButton = itemView.findViewById<TextView>(R.id.comment_delete_button)

        fun bind(comment: CommentContentItem?) {
            // Anonymous comments show a fixed drawable in place of the initials. The drawable is
            // skipped while the adapter has no context.
            if (comment?.isAnonymous == true) {
                profileImage.findViewById<TextView>(R.id.tv_user_profile_initials).visibility =
                    View.GONE
                profileImage.findViewById<ImageView>(R.id.img_user_profile).visibility =
                    View.VISIBLE
                context?.let { ctx ->
                    profileImage.findViewById<ImageView>(R.id.img_user_profile)
                        .setImageDrawable(
                            ContextCompat.getDrawable(
                                ctx,
                                R.drawable.vector_anonymous
                            )
                        )
                }
            } else {
                // profileImg, name or the whole comment may be null here, and the profile view
                // receives those nulls unchanged.
                profileImage.bindUserProfile(
                    comment?.user?.profileImg,
                    comment?.user?.name,
                    helper
                )
            }

            // Holders are recycled, so the previous author's quick-profile links are dropped first.
            profileImage.setOnClickListener(null)
            profileName.setOnClickListener(null)
            if (comment?.isAnonymous == true) {
                profileName.text = context?.getString(R.string.anonymous)
            } else {
                profileName.text = comment?.user?.name
                // Quick-profile links are attached only when the author has a userId and the
                // adapter's context is an AppCompatActivity. Otherwise both views stay unclickable
                // after the reset above.
                UiExtensions.letIfBothNotNull(
                    comment?.user?.userId,
                    context as? AppCompatActivity
                ) { userId, activity ->
                    UiExtensions.setQuickProfileIdForImage(profileImage, userId, activity)
                    UiExtensions.setQuickProfileIdForText(profileName, userId, activity)
                }
            }

            // Null, empty or whitespace-only text hides the description. Mentions are applied only
            // when text is shown.
            if (comment?.text.isNullOrBlank())
                commentDescription.visibility = View.GONE
            else {
                commentDescription.visibility = View.VISIBLE
                commentDescription.setTextWithMentions(comment?.text, comment?.mentionModels)
            }


            // All three attachment views start hidden so that a recycled row keeps none of a
            // previous comment's attachment.
            itemView.findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_view).visibility =
                View.GONE
            itemView.findViewById<ImageView>(R.id.img_attachment).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_attachment_image_name).visibility =
                View.GONE

            // Only the first attachment is displayed, even when the comment has several.
            if (comment?.attachments?.isNotEmpty() == true) {
                val attachment = comment.attachments?.get(0)
                itemView.findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_view).apply {
                    visibility = View.VISIBLE
                    mAttachmentName.text = attachment?.fileName
                    mAttachmentCloseButton.visibility = View.GONE
                    // A missing size is formatted as 0.0.
                    mAttachmentSize.text = mFileUtils.formatFileSize(attachment?.fileSize ?: 0.0)

                    // Only these two MIME strings count as images. An image hides the file card
                    // that was just shown and uses the image view and name label instead, so the
                    // card's size and name text are set but not visible.
                    if (attachment?.fileType == "image/jpeg" || attachment?.fileType == "image/png") {
                        itemView.findViewById<CustomCommentAttachmentItem>(R.id.comment_attachment_view).visibility =
                            View.GONE

                        itemView.findViewById<ImageView>(R.id.img_attachment).visibility =
                            View.VISIBLE

                        itemView.findViewById<ImageView>(R.id.img_attachment)
                            .setOnClickListener {
                                // adapterPosition is read at click time, so the callback gets the
                                // row's current index even if rows were removed after binding.
                                onImageClickedListener(adapterPosition)
                            }

                        itemView.findViewById<TextView>(R.id.tv_attachment_image_name).visibility =
                            View.VISIBLE

                        // The file URL is resolved against the provided base endpoint, cropped to
                        // fill, and rounded by 4 dp converted to pixels, with a placeholder shown
                        // until it loads. Nothing loads while the adapter has no context.
                        this@CommentAdapter.context?.let { context ->
                            GlideRequestManagers.with(context)
                                .load(
                                    UiExtensions.resolveApiUrl(
                                        attachment?.fileUrl,
                                        mBaseUrlProvider.provideBaseUrlEndPoint()
                                    )
                                )
                                .transform(CenterCrop(), RoundedCorners(DimensionUtils.dpToPx(context, 4f)))
                                .placeholder(R.drawable.placeholder_comment_holder)
                                .into(itemView.findViewById<ImageView>(R.id.img_attachment))
                        }

                        itemView.findViewById<TextView>(R.id.tv_attachment_image_name).text = attachment?.fileName
                    } else {
                        // Other file types show an icon chosen by their MIME type on the card.
                        mAttachmentImage.setBackgroundResource(mFileUtils.getFileTypeIcon(attachment?.fileType))
                        // A card tap hands the scan status, download settings, resolved URL and
                        // file name to the helper, which carries out the download.
                        setOnClickListener {
                            this@CommentAdapter.context?.let { ctx ->
                                helper.downloadFileWithPolicy(
                                    FileDowloadSettings(attachment?.scanStatus, attachment?.downloadSettings),
                                    ctx,
                                    Uri.parse(
                                        UiExtensions.resolveApiUrl(
                                            attachment?.fileUrl,
                                            mBaseUrlProvider.provideBaseUrlEndPoint()
                                        )
                                    ),
                                    attachment?.fileName
                                )
                            }
                        }
                    }
                }
            }

            if (comment?.createdOn != null) {
                // createdOn is converted with toLong before the helper formats it relative to now.
                val relativeTime = helper.getRelativeTime(comment.createdOn!!.toLong())
                createdOn.text = relativeTime
            } else {
                // Writing a space overwrites any relative time left by the previous comment in
                // this holder.
                createdOn.text = " "
            }

            // The buttons and their listeners change together, so a hidden button is never left
            // with a stale listener.
            if (isEditable(comment)) {
                editButton.visibility = View.VISIBLE
                deleteButton.visibility = View.VISIBLE
                deleteButton.setOnClickListener {
                    // Delete and edit both report the current adapter position. The caller can
                    // then pass that index to removeComment.
                    commentDeleteListener(adapterPosition)
                }

                editButton.setOnClickListener {
                    commentEditListener(adapterPosition)
                }

            } else {
                editButton.visibility = View.GONE
                deleteButton.visibility = View.GONE
            }
        }

        /**
         * Reads user, which setComments must have set for levels 0 to 9. The default level -1
         * reaches the false branch without touching it.
         */
        private fun isEditable(comment: CommentContentItem?): Boolean {
            return when (userAccessLevel) {
                0 -> {
                    comment?.user?.userId == user.id
                }
                1 -> {
                    comment?.user?.userId == user.id
                }
                2 -> {
                    // Level 2 also accepts comments flagged myComment. Every other level from 0 to
                    // 9 except 8 accepts only the user's own comments.
                    comment?.user?.userId == user.id || comment?.myComment == true
                }
                3 -> {
                    comment?.user?.userId == user.id
                }
                4 -> {
                    comment?.user?.userId == user.id
                }
                5 -> {
                    comment?.user?.userId == user.id
                }
                6 -> {
                    comment?.user?.userId == user.id
                }
                7 -> {
                    comment?.user?.userId == user.id
                }
                8 -> {
                    // Level 8 also accepts comments flagged isMysComment. The same level swaps the
                    // progress footer for "view more".
                    comment?.user?.userId == user.id || comment?.isMysComment == true
                }
                9 -> {
                    comment?.user?.userId == user.id
                }
                else -> {
                    // Any level outside 0 to 9 hides edit and delete for every comment.
                    false
                }
            }
        }
    }

}
