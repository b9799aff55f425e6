/*
 * Adapts an announcement list into fixed-width home-page cards. The adapter derives a view type
 * from each position, so onCreateViewHolder can give the first, middle and last cards different
 * margins, and it sizes every card to 80% of the width passed to setParentWidth. The inner holder
 * builds on the inherited AnnouncementHolder binding. It clamps name and title to one line, routes
 * the description into one of three text views chosen by the first attachment's media type, and
 * loads image attachments through Glide behind a placeholder. Reaction-only refreshes arrive as a
 * Boolean payload and skip the full bind.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.elvavel.app.R
import com.elvavel.app.announcement.adapter.AnnouncementListAdapter
import com.elvavel.app.features.announcement.model.common.Attachments
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.util.setHeaderCardsMargin
import com.elvavel.app.base.util.setMiddleCardsMargin
import com.elvavel.app.base.util.setTailCardsMargin
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import timber.log.Timber

class AnnouncementAdapter : AnnouncementListAdapter() {

    /**
     * Stays null until setParentWidth is called; onCreateViewHolder then treats it as 0, so cards
     * created before that call get width 0.
     */
    private var parentWidth: Int? = null
    /**
     * Receives the holder's adapterPosition when a card is tapped; while null, taps do nothing.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Dp value used in bindImageAttachment as the attachment image's height.
     */
    private val DEFAULT_WIDTH = 240f

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = announcements?.size?:0

    // 2 = first card, 1 = last card, 0 = middle cards
    override fun getItemViewType(position: Int) = when (position) {
        // Position 0 is tested first, so a single-item list gets the first-card type; with 4
        // items, positions 0 to 3 map to 2, 0, 0, 1.
        0 -> 2
        (announcements?.size?.minus(1) ?: 0) -> 1
        else -> 0
    }

    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setParentWidth(width: Int) {
        parentWidth = width
    }

    /**
     * Copies the listed fields into the object already stored at position instead of replacing it,
     * then redraws that row. A null item sets each of these fields to null. If the list or the
     * stored entry is null, nothing is copied but the row is still notified.
     */
    fun updateItem(position: Int, item: AnnouncementContentListItem?){
        announcements?.get(position)?.apply {
            title = item?.title
            description = item?.description
            attachments = item?.attachments
            isPinned = item?.isPinned
            isCommentEnabled = item?.isCommentEnabled
            commentCounts = item?.commentCounts
        }
        notifyItemChanged(position)
    }

    /**
     * Partial rebind: only the first payload is checked, with true rebinding reactions and false
     * updating them. Any other payload value leaves the row as it is. With no payloads the
     * inherited full bind runs, and holders of other types are ignored in both cases.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is AnnouncementViewHolder) {
            if (payloads.isNotEmpty()) {
                when (payloads[0]) {
                    true -> {
                        holder.bindReactions(announcements?.get(position))
                    }
                    false -> {
                        holder.updateReactions(announcements?.get(position))
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }
    }



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list gives a null item, which bindItem receives as is.
        val item = announcements?.get(position)
        when (holder) {
            is AnnouncementViewHolder -> holder.bindItem(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Stores the parent's context in the inherited context field before it is used for the
        // margins below.
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_announcement_home_page, parent, false)
        view.layoutParams = view.layoutParams.apply {
            // 80% of the parent width, truncated: a 1000 px parent gives 800 px cards.
            width = ((parentWidth ?: 0) * 0.8).toInt()
        }
        context?.let { ctx ->
            when (viewType) {
                0 -> view.setMiddleCardsMargin(ctx)
                2 -> view.setHeaderCardsMargin(ctx)
                else -> view.setTailCardsMargin(ctx)
            }
        }
        return AnnouncementViewHolder(view)
    }



    inner class AnnouncementViewHolder(override val containerView: View): AnnouncementHolder(
        containerView
    ) {



        /**
         * Runs the inherited bind first, then overrides its text settings so that name and title
         * each show one ellipsized line.
         */
        override fun bindItem(item: AnnouncementContentListItem?) {
            super.bindItem(item)


            containerView.findViewById<TextView>(R.id.tv_announcement_name).apply {
                this.setLines(1)
                this.ellipsize = TextUtils.TruncateAt.END
            }

            containerView.findViewById<TextView>(R.id.tv_announcement_title).apply {
                this.setLines(1)
                this.ellipsize = TextUtils.TruncateAt.END
            }

            // adapterPosition is read at tap time, so the listener gets the row's current position
            // even after items have moved.
            itemView.setOnClickListener{
                onItemClickListener?.invoke(adapterPosition)
            }
        }

        override fun bindDescription(item: AnnouncementContentListItem?) {
            // Only the attachment returned by get(0L) decides the layout; a missing attachment or
            // format leaves both flags false.
            val mediaType = item?.attachments?.get(0L)?.format
            // True for image, video and audio formats, all of which use the short description
            // view.
            val isImage = (mediaType?.startsWith("image/") ?: false) || (mediaType?.startsWith("video/") ?: false)
                    || (mediaType?.startsWith("audio/") ?: false)

            // Formats under application/ or text/ use the mid-length description view.
            val isFile = (mediaType?.startsWith("application/") ?: false) || (mediaType?.startsWith("text/") ?: false)

            // Each branch shows exactly one of the three description views, hides the other two
            // and clears their text, so a recycled holder keeps no stale description.
            if (isImage){
                containerView.findViewById<TextView>(R.id.tv_announcement_description).apply {
                    visibility = View.VISIBLE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).text = null
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).text = null

                containerView.findViewById<TextView>(R.id.tv_announcement_description).text = item?.description?:""

                val descriptionHeight = containerView.findViewById<TextView>(R.id.tv_announcement_description).layoutParams.height
                val lineHeight = containerView.findViewById<TextView>(R.id.tv_announcement_description).lineHeight
                // Fits as many whole lines as the fixed layout height allows, by integer division:
                // a 130 px height with 40 px lines gives 3 lines, and the rest is ellipsized.
                val lineMax = descriptionHeight / lineHeight

                containerView.findViewById<TextView>(R.id.tv_announcement_description).maxLines = lineMax
                containerView.findViewById<TextView>(R.id.tv_announcement_description).ellipsize = TextUtils.TruncateAt.END
            }else if (isFile){
                containerView.findViewById<TextView>(R.id.tv_announcement_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).apply {
                    visibility = View.VISIBLE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_description).text = null
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).text = null

                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).text = item?.description?:""

                val descriptionHeight = containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).layoutParams.height
                val lineHeight = containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).lineHeight
                val lineMax = descriptionHeight / lineHeight

                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).maxLines = lineMax
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).ellipsize = TextUtils.TruncateAt.END
            } else{
                containerView.findViewById<TextView>(R.id.tv_announcement_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).apply {
                    visibility = View.GONE
                }
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).apply {
                    visibility = View.VISIBLE
                }

                containerView.findViewById<TextView>(R.id.tv_announcement_description).text = null
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_mid_description).text = null

                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).text = item?.description?:""

                val descriptionHeight = containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).layoutParams.height
                val lineHeight = containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).lineHeight
                val lineMax = descriptionHeight / lineHeight

                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).maxLines = lineMax
                containerView.findViewById<TextView>(R.id.tv_announcement_home_page_long_description).ellipsize = TextUtils.TruncateAt.END

            }

        }

        /**
         * Switches the card to image mode: file and video areas are hidden, the image container
         * and a loader placeholder are shown, then the attachment image is loaded over the
         * placeholder.
         */
        override fun bindImageAttachment(attachment: Attachments, context: Context) {
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE

            containerView.findViewById<FrameLayout>(R.id.fl_img_container).apply {
                setOnClickListener {
                    // Reports the tap through the inherited onImageClick callback, with the row's
                    // position at tap time.
                    onImageClick?.invoke(adapterPosition)
                }
                visibility = View.VISIBLE
            }
            containerView.findViewById<ImageView>(R.id.img_placeholder).apply {
                visibility = View.VISIBLE
            }

            GlideRequestManagers.with(context)
                .load(R.drawable.comment_loader)
                .transform(RoundedCorners(DimensionUtils.dpToPx(context, 4f)))
                .into(containerView.findViewById(R.id.img_placeholder))

            containerView.findViewById<ImageView>(R.id.img_announcement_attachment).apply {
                visibility = View.VISIBLE
                // Height is fixed to 240 dp converted to pixels, and FIT_XY stretches the image to
                // fill it regardless of aspect ratio.
                layoutParams.height = DimensionUtils.dpToPx(context, DEFAULT_WIDTH)
                scaleType = ImageView.ScaleType.FIT_XY
                // The attachment URL is resolved against the base URL from the inherited provider
                // before loading.
                val imageUrl = attachment.url.resolveApiUrl(mBaseUrlProvider.getBaseUrl())
                GlideRequestManagers
                    .with(context)
                    .load(imageUrl)
                    .dontAnimate()
                    .listener(object : RequestListener<Drawable?> {

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.GONE
                            // Returning false lets Glide still place the drawable into this
                            // ImageView.
                            return false
                        }

                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            e?.logRootCauses("ERROR IMAGE LOAD")
                            Timber.e("ERROR IMAGE %s", e.toString())
                            // Returning true tells Glide the failure is handled, so the target's
                            // own failure handling is skipped; the placeholder is not hidden here
                            // and stays visible.
                            return true
                        }


                    })
                    .transform(
                        RoundedCorners(
                            DimensionUtils.dpToPx(
                                context,
                                4f
                            )
                        )
                    )
                    .into(this)
            }



        }

        /**
         * Hides every attachment area, including both image views, so a card bound without
         * attachments shows none left over from an earlier binding of the same holder.
         */
        override fun hideAttachments() {
            containerView.findViewById<FrameLayout>(R.id.fl_img_container).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_placeholder).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.img_announcement_attachment).visibility = View.GONE
            containerView.findViewById<ConstraintLayout>(R.id.file_attachment_content).visibility = View.GONE
            containerView.findViewById<FrameLayout>(R.id.fl_video_container).visibility = View.GONE
        }
    }


}
