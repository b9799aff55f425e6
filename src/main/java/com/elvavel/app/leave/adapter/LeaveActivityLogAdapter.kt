/*
 * Shows a paged list of leave audit entries as HTML-formatted text rows, with one trailing loader
 * row while more pages may follow. The caller supplies the list, the last-page flag and the loader
 * flag through the setters. None of the setters calls a notify method, so the caller must refresh
 * the adapter after changing them. The context captured in onCreateViewHolder is later used for
 * status labels and string templates. The lateinit helper must be assigned before any item row is
 * bound.
 */
package com.elvavel.app.leave.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.leave.model.AuditModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class LeaveActivityLogAdapter() :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null list behaves like an empty one in getItemCount, so it shows no rows.
     */
    private var auditModels: List<AuditModel>? = ArrayList()
    private var isLastPageReached: Boolean = false
    private var showLoader = false
    /**
     * Taken from the parent in onCreateViewHolder, so it stays null until the first row is
     * created.
     */
    private var context: Context? = null
    /**
     * Used for date formatting and profile images; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper

    /**
     * Maps a leave status key (APPROVED/REJECTED/APPLIED/CANCELLED) to its localized label.
     * Unknown keys, or a missing context, return the key unchanged.
     */
    private fun localizeStatus(status: String): String {
        val ctx = context ?: return status
        return when (status) {
            "APPROVED" -> ctx.getString(R.string.leave_status_approved_camel)
            "REJECTED" -> ctx.getString(R.string.leave_status_rejected_camel)
            "APPLIED" -> ctx.getString(R.string.leave_status_applied_camel)
            "CANCELLED" -> ctx.getString(R.string.leave_status_cancelled_camel)
            else -> status
        }
    }

    fun setAuditModels(auditModels: List<AuditModel>?) {
        this.auditModels = auditModels
    }

    fun setLastPageReached(lastPageReached: Boolean) {
        isLastPageReached = lastPageReached
    }

    fun setShowLoader(loader: Boolean) {
        showLoader = loader
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Keeps the parent's context for localizeStatus and for the string templates in bind.
        context = parent.context
        when (viewType) {
            ITEM -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_leave_activity_log, parent, false)
                return ActivityLogViewHolder(view)
            }

            LOADING -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(view)
            }

            else -> {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                return GridItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM -> (holder as? ActivityLogViewHolder)?.bind(auditModels?.get(position))
            LOADING -> if (!showLoader && !isLastPageReached) {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The index one past the last model is the loader slot: with 5 models, positions 0–4 are
        // items and position 5 is the loader. With a null list, size is null and never equals a
        // position.
        return if (position == auditModels?.size) LOADING else ITEM
    }

    // An extra loader row is appended while more pages may follow.
    override fun getItemCount(): Int {
        // An empty list yields 0 rows even before the last page, so no lone loader appears. With 5
        // models this returns 6 when more pages may follow and 5 once the last page is reached. A
        // null list falls through to the elvis operator and yields 0.
        return when {
            auditModels?.size == 0 -> {
                auditModels?.size ?: 0
            }

            isLastPageReached -> auditModels?.size ?: 0
            else -> auditModels?.size?.plus(1) ?: 0
        }
    }

    inner class ActivityLogViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(auditModel: AuditModel?) {
            // Missing data falls back to "-" for the user, and to empty strings for the status and
            // date.
            val userName = auditModel?.auditBy?.name ?: "-"
            val statusText = auditModel?.changeInfo?.attributeName?.let { localizeStatus(it) } ?: ""
            // createdOn is converted with toLong() before it is passed to the helper's formatter.
            val createdOn = auditModel?.createdOn?.let { helper.formatDefaultDate(it.toLong()) } ?: ""
            val comment = extractStringValue(auditModel)

            // An empty comment selects the three-argument template; otherwise the template takes a
            // fourth argument, the comment. Both templates are filled in the order user, status,
            // date.
            if (comment.isEmpty()) {
                // When no context is available, the trailing run clears the text, so a reused row
                // shows nothing instead of its previous entry.
                context?.getString(R.string.leave_activity_without_comment)?.let { template ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From API 24 the mode flag is passed explicitly; the else branch uses the
                        // one-argument overload for older versions.
                        containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText(
                            Html.fromHtml(
                                String.format(template, userName, statusText, createdOn),
                                Html.FROM_HTML_MODE_LEGACY
                            ), TextView.BufferType.SPANNABLE
                        )
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText(
                            Html.fromHtml(
                                String.format(template, userName, statusText, createdOn)
                            ), TextView.BufferType.SPANNABLE
                        )
                    }
                } ?: run { containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText("") }
            } else {
                context?.getString(R.string.leave_activity_with_comment)?.let { template ->
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText(
                            Html.fromHtml(
                                String.format(template, userName, statusText, createdOn, comment),
                                Html.FROM_HTML_MODE_LEGACY
                            ), TextView.BufferType.SPANNABLE
                        )
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText(
                            Html.fromHtml(
                                String.format(template, userName, statusText, createdOn, comment)
                            ), TextView.BufferType.SPANNABLE
                        )
                    }
                } ?: run { containerView.findViewById<TextView>(R.id.tv_leave_activity_log).setText("") }
            }

            // The profile image is bound only when an auditBy user is present.
            auditModel?.auditBy?.let { auditBy ->
                containerView.findViewById<ProfileImageView>(R.id.iv_profile_image).bindUserProfile(
                    auditBy.imageUrl,
                    auditBy.name,
                    helper
                )
            }
        }

        // Returns the new value of a STRING-typed change, used as the comment.
        private fun extractStringValue(auditModel: AuditModel?): String {
            // Stays empty unless a change exists, a context exists, the dataType is "STRING" and
            // newValue is non-null. An empty result makes bind use the template without a comment.
            var value = ""
            val changeInfo = auditModel?.changeInfo
            if (changeInfo != null && context != null) {
                when (changeInfo.dataType) {
                    "STRING" -> {
                        val newValue = changeInfo.newValue
                        if (newValue != null)
                            value = newValue as String
                    }
                }

            }
            return value
        }
    }

    companion object {
        /**
         * View type IDs returned by getItemViewType and matched in onCreateViewHolder and
         * onBindViewHolder.
         */
        private const val ITEM = 0
        private const val LOADING = 1
    }
}
