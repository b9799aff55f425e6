/*
 * Shows a course module's files as rows in a RecyclerView, each inflated from one shared layout
 * and filled according to the item's resource type string: link, SCORM package, audio, video or
 * document. The owner hands in the list and a SCORM info flag through setModuleFiles and registers
 * position-based callbacks through setClickListeners. The view holder forwards taps on the name,
 * download, play, status and refresh controls to those callbacks, passing the holder's adapter
 * position as read at tap time. The Context is taken from the parent in onCreateViewHolder and
 * read during bind, so binding depends on a holder having been created first. Because rows are
 * recycled, each type-specific binder resets the visibility, listeners, colours and paint flags it
 * touches rather than relying on layout defaults.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.learn.model.ModuleFileType
import com.elvavel.app.features.learn.model2.ContentType
import com.elvavel.app.features.learn.model2.ProgressStatus
import com.elvavel.app.features.learn.view.activity.CourseModuleDetailActivity
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import com.skydoves.balloon.Balloon
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

/**
 * Uses a single view type: onCreateViewHolder ignores viewType and always builds a FileViewHolder
 * from the same layout.
 */
class ModuleFileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Nullable list of nullable items: a null list yields zero rows through getItemCount, and a
     * null entry reaches bind as null.
     */
    private var moduleFiles: List<ModuleFileType?>? = ArrayList()
    /**
     * Each callback receives the adapter position read when the tap happens; a null callback makes
     * that tap do nothing beyond the holder's own UI changes, such as disabling the status or
     * refresh control.
     */
    private var onLinkClick: ((position: Int) -> Unit)? = null
    private var onStatusClick: ((position: Int) -> Unit)? = null
    private var onDownloadClick: ((position: Int) -> Unit)? = null
    private var onPlayClick: ((position: Int) -> Unit)? = null
    private var onRefreshClick: ((position: Int) -> Unit)? = null
    /**
     * Set from the parent in onCreateViewHolder, so it is null until the first holder exists and
     * afterwards holds the context of the most recently created holder's parent.
     */
    private var context: Context? = null
    /**
     * Only bindScorm reads this; when true the SCORM type label gets an info icon and opens the
     * tooltip on tap.
     */
    private var showScormInfo = false

    /**
     * Injected lateinit; bindVideo calls isAudioType on it, so binding a video row before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mFileUtils: FileUtils

    @Inject
    lateinit var appUtils: AppDisplayHelper

    /**
     * Only replaces the list reference and the flag; nothing here notifies the adapter, so rows
     * redraw only when the caller triggers a notify or a fresh bind happens.
     */
    fun setModuleFiles(fileList: List<ModuleFileType?>?, showScormInfo: Boolean) {
        this.moduleFiles = fileList
        this.showScormInfo = showScormInfo
    }

    /**
     * Stores the five callbacks, and passing null clears one. The listeners attached in bind read
     * these fields at tap time, so calling this after rows are bound still takes effect.
     */
    fun setClickListeners(
        onLinkClick: ((position: Int) -> Unit)?,
        onStatusClick: ((position: Int) -> Unit)?,
        onDownloadClick: ((position: Int) -> Unit)?,
        onPlayClick: ((position: Int) -> Unit)?,
        onRefreshClick: ((position: Int) -> Unit)?
    ) {
        this.onLinkClick = onLinkClick
        this.onStatusClick = onStatusClick
        this.onDownloadClick = onDownloadClick
        this.onPlayClick = onPlayClick
        this.onRefreshClick = onRefreshClick
    }

    /**
     * Returns 0 when the list is null, which also keeps onBindViewHolder from indexing a null
     * list.
     */
    override fun getItemCount(): Int = moduleFiles?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.course_module_file_item, parent, false)
        // Captured here because the binders read this adapter-level context rather than the item
        // view's own.
        context = parent.context
        return FileViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With a null list getItemCount is 0, so this line runs only for a non-null list; the
        // entry itself may still be null.
        val type: ModuleFileType? = moduleFiles?.get(position)
        // Always true here, since onCreateViewHolder builds only FileViewHolder instances.
        if (holder is FileViewHolder) {
            holder.bind(type)
        }
    }

    /**
     * Inner class, so the binders can read the adapter's callbacks, context, SCORM flag and
     * mFileUtils directly.
     */
    inner class FileViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        fun bind(type: ModuleFileType?) {
            // Kotlin's non-null parameter types guarantee the block works with a non-null item and
            // context.
            type.letIfBothNotNull(context) { type: ModuleFileType, context: Context ->
                containerView.findViewById<TextView>(R.id.item_file_name).setOnClickListener(null)
                // Matches resourceType against enum constant names, so the string "VIDEO" selects
                // bindVideo; the comparison is exact and case-sensitive, and any other string
                // binds nothing further.
                when {
                    type.resourceType == ContentType.LINK.name -> {
                        bindLink(type, context)
                    }

                    type.resourceType == ContentType.SCORM_PACKAGE.name -> {
                        bindScorm(type, context)
                    }

                    type.resourceType == ContentType.AUDIO.name -> {
                        bindAudio(type, context)
                    }

                    type.resourceType == ContentType.VIDEO.name -> {
                        bindVideo(type, context)
                    }

                    type.resourceType == ContentType.DOCUMENT.name -> {
                        bindDocument(type, context)
                    }
                    else -> {  }
                }
            }
        }


        /**
         * Links have no download, play or refresh control but keep the complete-status button. The
         * name text is styled as a hyperlink and is the tap target for onLinkClick.
         */
        private fun bindLink(type: ModuleFileType, context: Context) {
            containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.GONE)
            containerView.findViewById<ImageView>(R.id.item_file_play).setVisibility(View.GONE)
            containerView.findViewById<LinearLayout>(R.id.courseware_status_refresh).setVisibility(View.GONE)
            containerView.findViewById<TextView>(R.id.item_file_complete_status).setVisibility(View.VISIBLE)
            containerView.findViewById<TextView>(R.id.item_course_type_value).also { tv ->
                tv.text = context.getString(R.string.learn_resource_link)
                tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            containerView.findViewById<TextView>(R.id.item_file_name).also { tv ->
                tv.setOnClickListener {
                    onLinkClick?.invoke(adapterPosition)
                }
            }
            bindMandatory(type, context)
            bindStatus(type, context)
            containerView.findViewById<TextView>(R.id.item_file_name).let { tv ->
                if (type.description.isNullOrBlank()) {
                    // Falls back from the description to the URL and then to a long dash; for
                    // example, a blank description with a null url shows the dash.
                    tv.text = type.url ?: context.getString(R.string.long_dash)
                } else {
                    tv.text = type.description
                }
                tv.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                // ORs in the underline so existing paint flags survive; the other binders reset
                // the flags to 0 to remove it from recycled rows.
                tv.setPaintFlags(tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            }
        }

        /**
         * Documents show the download and complete-status controls; the play button serves as a
         * viewer trigger only for the mime types checked below.
         */
        private fun bindDocument(type: ModuleFileType, context: Context) {
            containerView.findViewById<LinearLayout>(R.id.courseware_status_refresh).setVisibility(View.GONE)
            containerView.findViewById<TextView>(R.id.item_file_complete_status).setVisibility(View.VISIBLE)
            containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.VISIBLE)
            val mimeType = type.fileModel?.mimeType
            if (mimeType != null) {
                if (mimeType == "application/pdf" || mimeType.startsWith("image/")) {
                    containerView.findViewById<ImageView>(R.id.item_file_play).also {
                        it.setVisibility(View.VISIBLE)
                        it.setImageResource(R.drawable.ic_learn_document)
                        it.setOnClickListener {
                            onPlayClick?.invoke(adapterPosition)
                        }
                    }
                } else {
                    containerView.findViewById<ImageView>(R.id.item_file_play).setVisibility(View.GONE)
                }
            } else {
                containerView.findViewById<ImageView>(R.id.item_file_play).setVisibility(View.GONE)
            }
            containerView.findViewById<TextView>(R.id.item_course_type_value).also {
                it.text = context.getString(R.string.learn_resource_document)
                it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            containerView.findViewById<TextView>(R.id.item_file_name).let { tv ->
                if (type.description.isNullOrBlank()) {
                    tv.text = context.getString(R.string.long_dash)
                } else {
                    tv.text = type.description
                }
                tv.setTextColor(ContextCompat.getColor(context, R.color.black))
                // Clears all paint flags, removing any underline a recycled link row left behind.
                tv.setPaintFlags(0)
            }
            // Runs after the unconditional VISIBLE set above, so shouldAllowDownload has the final
            // say on the download button.
            updateDownloadVisibility(type)
            bindMandatory(type, context)
            bindStatus(type, context)
            // The listener is attached even when updateDownloadVisibility hid the button; a view
            // set to GONE receives no taps.
            containerView.findViewById<ImageView>(R.id.item_file_download).also {
                setDownloadClickListener(it)
            }
        }

        /**
         * Audio always gets a play button with the audio icon, unlike documents and video, where
         * the play button depends on the mime type.
         */
        private fun bindAudio(type: ModuleFileType, context: Context) {
            containerView.findViewById<LinearLayout>(R.id.courseware_status_refresh).setVisibility(View.GONE)
            containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.VISIBLE)
            containerView.findViewById<ImageView>(R.id.item_file_play).also {
                setPlayClickListener(it, R.drawable.ic_learn_audio);
            }
            containerView.findViewById<TextView>(R.id.item_file_complete_status).setVisibility(View.VISIBLE)
            containerView.findViewById<TextView>(R.id.item_course_type_value).also {
                it.text = context.getString(R.string.learn_resource_audio)
                it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            containerView.findViewById<TextView>(R.id.item_file_name).let {
                if (type.description.isNullOrBlank()) {
                    it.text = context.getString(R.string.long_dash)
                } else {
                    it.text = type.description
                }
                it.setTextColor(ContextCompat.getColor(context, R.color.black))
                it.setPaintFlags(0)
            }
            updateDownloadVisibility(type)
            bindMandatory(type, context)
            bindStatus(type, context)
            setDownloadClickListener(containerView.findViewById(R.id.item_file_download))
        }

        /**
         * Follows the same steps as the document binder but decides the play button with
         * mFileUtils.isAudioType on the mime type; when that returns false, the play button is
         * hidden.
         */
        private fun bindVideo(type: ModuleFileType, context: Context) {
            containerView.findViewById<LinearLayout>(R.id.courseware_status_refresh).setVisibility(View.GONE)
            containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.VISIBLE)
            containerView.findViewById<TextView>(R.id.item_file_complete_status).setVisibility(View.VISIBLE)
            if (mFileUtils.isAudioType(type.fileModel?.mimeType)) {
                containerView.findViewById<ImageView>(R.id.item_file_play).also {
                    it.setVisibility(View.VISIBLE)
                    it.setImageResource(R.drawable.ic_learn_play)
                    it.setOnClickListener {
                        onPlayClick?.invoke(adapterPosition)
                    }
                }
            } else {
                containerView.findViewById<ImageView>(R.id.item_file_play).setVisibility(View.GONE)
            }
            containerView.findViewById<TextView>(R.id.item_course_type_value).also {
                it.text = context.getString(R.string.learn_resource_video)
                it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            containerView.findViewById<TextView>(R.id.item_file_name).let {
                if (type.description.isNullOrBlank()) {
                    it.text = context.getString(R.string.long_dash)
                } else {
                    it.text = type.description
                }
                it.setTextColor(ContextCompat.getColor(context, R.color.black))
                it.setPaintFlags(0)
            }
            updateDownloadVisibility(type)
            bindMandatory(type, context)
            bindStatus(type, context)
            setDownloadClickListener(containerView.findViewById(R.id.item_file_download))
        }

        /**
         * A null shouldAllowDownload counts as allowed; only an explicit false hides the download
         * button.
         */
        private fun updateDownloadVisibility(type: ModuleFileType) {
            if (type.shouldAllowDownload == null || type.shouldAllowDownload == true) {
                containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.VISIBLE)
            } else {
                containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.GONE)
            }
        }

        /**
         * SCORM rows replace the download and complete-status controls with the refresh panel. The
         * play button shows the start icon and routes taps to onPlayClick.
         */
        private fun bindScorm(type: ModuleFileType, context: Context) {
            containerView.findViewById<ImageView>(R.id.item_file_download).setVisibility(View.GONE)
            containerView.findViewById<TextView>(R.id.item_file_complete_status).setVisibility(View.GONE)
            containerView.findViewById<ImageView>(R.id.item_file_play).let {
                it.setVisibility(View.VISIBLE)
                it.setImageResource(R.drawable.ic_start_courseware)
            }
            containerView.findViewById<LinearLayout>(R.id.courseware_status_refresh).setVisibility(View.VISIBLE)
            bindMandatory(type, context)
            bindStatus(type, context)
            // bindStatus still runs even though the complete-status view is hidden, because it
            // also fills the status label, progress bar and percent text.
            bindRefreshControl(type, context)
            containerView.findViewById<ImageView>(R.id.item_file_play).also {
                it.setOnClickListener {
                    onPlayClick?.invoke(adapterPosition)
                }
            }
            containerView.findViewById<TextView>(R.id.item_file_name).let {
                if (type.description.isNullOrBlank()) {
                    it.text = context.getString(R.string.long_dash)
                } else {
                    it.text = type.description
                }
                it.setTextColor(ContextCompat.getColor(context, R.color.black))
                it.setPaintFlags(0)
            }
            containerView.findViewById<TextView>(R.id.item_course_type_value).also { tv ->
                tv.text = context.getString(R.string.learn_resource_scorm)
                // The info icon sits at the right end of the label; the icon and the tooltip
                // listener are added only when the flag passed to setModuleFiles is true.
                if (showScormInfo) {
                    tv.setOnClickListener {
                        showCourseInfoBalloon(context)
                    }
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_learn_scorm_info, 0)
                } else {
                    tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }

        /**
         * Re-enables the refresh button and restores its label on every bind, because an earlier
         * tap disabled it and greyed the text; the row stays in that fetching state until it is
         * bound again.
         */
        private fun bindRefreshControl(type: ModuleFileType, context: Context) {
            containerView.findViewById<TextView>(R.id.course_ware_refresh_text).also {
                it.text = context.getString(R.string.learn_courseware_refresh)
                it.setTextColor(ContextCompat.getColor(context, R.color.black))
            }
            containerView.findViewById<ImageView>(R.id.course_ware_refresh).let {
                it.isEnabled = true
                it.setOnClickListener {
                    // Disabled before the callback runs, so further taps can't fire onRefreshClick
                    // again until the row is rebound.
                    containerView.findViewById<ImageView>(R.id.course_ware_refresh).isEnabled = false
                    containerView.findViewById<TextView>(R.id.course_ware_refresh_text).also { tv ->
                        tv.text = context.getString(R.string.learn_courseware_refresh_status_fetch)
                        tv.setTextColor(ContextCompat.getColor(context, R.color.black_30))
                    }
                    onRefreshClick?.invoke(adapterPosition)
                }
            }
        }

        /**
         * Maps the status name to the status label and to the complete button's text and tick
         * icon, then lets a non-null progress value set the bar and the percent label.
         */
        private fun bindStatus(type: ModuleFileType, context: Context) {
            if (type.status == ProgressStatus.NOT_STARTED.name) {
                containerView.findViewById<TextView>(R.id.item_file_complete_status)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_green, 0, 0, 0)
                containerView.findViewById<TextView>(R.id.item_status_value).also {
                    it.text = context.getString(R.string.learn_not_started)
                }
                // Not started forces the bar to 0 and completed forces it to 100; in-progress and
                // incomplete depend on the progress value below.
                containerView.findViewById<ProgressBar>(R.id.p_Bar_module).setProgress(0)
                containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                    it.text = context.getString(R.string.learn_mark_as_complete)
                }
            } else if (type.status == ProgressStatus.IN_PROGRESS.name) {
                containerView.findViewById<TextView>(R.id.item_file_complete_status)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_green, 0, 0, 0)
                containerView.findViewById<TextView>(R.id.item_status_value).also {
                    it.text = context.getString(R.string.learn_in_progress)
                }
                containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                    it.text = context.getString(R.string.learn_mark_as_complete)
                }
            } else if (type.status == ProgressStatus.INCOMPLETE.name) {
                containerView.findViewById<TextView>(R.id.item_file_complete_status)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_green, 0, 0, 0)
                containerView.findViewById<TextView>(R.id.item_status_value).also {
                    it.text = context.getString(R.string.learn_incomplete)
                }
                containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                    it.text = context.getString(R.string.learn_mark_as_complete)
                }
            } else if (type.status == ProgressStatus.COMPLETED.name) {
                // Completed uses the solid tick and the past-tense label, which sets it apart from
                // the plain tick used for the other three states.
                containerView.findViewById<TextView>(R.id.item_file_complete_status).setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_solid_green_tick,
                        0,
                        0,
                        0
                    )
                containerView.findViewById<TextView>(R.id.item_status_value).also {
                    it.text = context.getString(R.string.learn_completed)
                }
                containerView.findViewById<ProgressBar>(R.id.p_Bar_module).setProgress(100)
                containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                    it.text = context.getString(R.string.learn_marked_as_complete)
                }
            }

            // Reset on every bind because the status tap below disables this view and greys its
            // text; without this, a recycled row would keep that look.
            containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                it.setTextColor(ContextCompat.getColor(context, R.color.black))
                it.setEnabled(true)
            }
            // Only an in-progress item can be marked as complete
            if (type.status == ProgressStatus.IN_PROGRESS.name) {
                containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                    it.setOnClickListener {
                        // Disabled at once, so the item can't be submitted twice before the row is
                        // rebound.
                        containerView.findViewById<TextView>(R.id.item_file_complete_status).setEnabled(false)
                        containerView.findViewById<TextView>(R.id.item_file_complete_status).also {
                            it.text = context.getString(R.string.learn_course_refresh_status_fetch)
                            it.setTextColor(ContextCompat.getColor(context, R.color.black_30))
                        }
                        onStatusClick?.invoke(adapterPosition)
                    }
                }
            } else {
                // Other states drop any listener a recycled in-progress row left behind.
                containerView.findViewById<TextView>(R.id.item_file_complete_status).setOnClickListener(null)
            }
            val progress = type.progress
            if (progress != null) {
                // The label and the bar use the same converted integer: a progress that converts
                // to 42 shows "42%" and sets the bar to 42, overriding the 0 or 100 set above.
                val percentage = progress.toInt()
                val content = SpannableStringBuilder()
                content.append(percentage.toString())
                content.append("%")
                containerView.findViewById<TextView>(R.id.item_course_percent).setText(content)
                containerView.findViewById<ProgressBar>(R.id.p_Bar_module).also {
                    // The green tint is applied only on this path, that is, whenever a progress
                    // value is present.
                    it.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.learn_progress_green)))
                    it.setProgress(percentage)
                }
            }
        }

        /**
         * A null isMandatory is shown the same as false, so only an explicit true displays yes.
         */
        private fun bindMandatory(type: ModuleFileType, context: Context) {
            val mandatory = type.isMandatory
            when {
                mandatory != null -> {
                    if (mandatory) {
                        containerView.findViewById<TextView>(R.id.item_mandatory_value).setText(context.getString(R.string.yes))
                    } else {
                        containerView.findViewById<TextView>(R.id.item_mandatory_value).setText(context.getString(R.string.no))
                    }
                }
                else -> {
                    containerView.findViewById<TextView>(R.id.item_mandatory_value).setText(context.getString(R.string.no))
                }
            }
        }

        /**
         * adapterPosition is read at tap time, so the callback gets the row's current position, or
         * RecyclerView.NO_POSITION if the holder no longer has one.
         */
        private fun setDownloadClickListener(imageView: ImageView) {
            imageView.setOnClickListener {
                onDownloadClick?.invoke(adapterPosition)
            }
        }

        /**
         * Shows the button, sets the given icon and routes taps to onPlayClick; only bindAudio
         * uses it, while the other binders repeat the same steps inline.
         */
        private fun setPlayClickListener(imageView: ImageView, res: Int) {
            imageView.setVisibility(View.VISIBLE)
            imageView.setImageResource(res)
            imageView.setOnClickListener {
                onPlayClick?.invoke(adapterPosition)
            }
        }

        // Info tooltip anchored to the resource type label
        private fun showCourseInfoBalloon(context: Context) {
            // Builds the tooltip text from learn_courseware_info, in black at size 14.
            val textFormBuilder = com.skydoves.balloon.TextForm.Builder(context)
            textFormBuilder.text = context.getString(R.string.learn_courseware_info)
            textFormBuilder.textColor = ContextCompat.getColor(context, R.color.black)
            textFormBuilder.textSize = 14f
            val textForm = textFormBuilder.build()

            val builder = Balloon.Builder(context)
            builder.setArrowVisible(true)
            builder.setArrowConstraints(com.skydoves.balloon.ArrowConstraints.ALIGN_ANCHOR)
            builder.setArrowSize(16)
            builder.setWidth(Int.MIN_VALUE)
            builder.setHeight(Int.MIN_VALUE)
            builder.setCornerRadius(4f)
            builder.setPadding(8)
            builder.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            // The cast throws ClassCastException when the adapter's context is any other class;
            // passing the activity as lifecycle owner ties the balloon to that activity's
            // lifecycle.
            builder.setLifecycleOwner(context as CourseModuleDetailActivity)
            // A dimmed overlay covers the screen except for a rectangle around the anchor, widened
            // by the overlay padding, and touching outside the balloon dismisses it.
            builder.setIsVisibleOverlay(true)
            builder.setOverlayColorResource(R.color.colorHint)
            builder.setDismissWhenTouchOutside(true)
            builder.setOverlayShape(com.skydoves.balloon.overlay.BalloonOverlayRect)
            builder.setOverlayPadding(2f)
            builder.setTextForm(textForm)
            val balloon = builder.build()
            // Anchored to the same type label whose tap opened it.
            balloon.show(containerView.findViewById<TextView>(R.id.item_course_type_value))
        }
    }

}
