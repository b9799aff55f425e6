/*
 * Renders a list of CustomTableData rows in a RecyclerView, each row showing a label and a value
 * whose form depends on the row's dataType string compared against FieldType names. setData
 * supplies the rows and setListeners the callbacks; onCreateViewHolder inflates item_custom_tables
 * and records the parent's context, and onBindViewHolder hands each row to
 * CustomTableViewHolder.bind. Every branch of bind sets the visibility of the plain value text,
 * the attachment container and the creator block, so a recycled view never keeps another row's
 * layout. helper and mFileUtils are lateinit and must be assigned before rows that use them are
 * bound.
 */
package com.elvavel.app.features.userprofile.view.customtable

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.customtable.types.FieldType
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.professionalinfo.DocumentValue
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.FileUtils
import kotlinx.android.extensions.LayoutContainer

class CustomTablesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced as a whole by setData; an empty list gives a count of zero.
     */
    private var items: List<CustomTableData> = ArrayList()
    /**
     * Set from the parent in onCreateViewHolder and passed with the row to letIfBothNotNull in
     * bind, so it stays null until the first holder has been created.
     */
    private var context: Context? = null
    private var onItemClickListener: ((Int) -> Unit)? = null
    /**
     * Receives the holder's adapter position and the row's DocumentValue when a named attachment
     * is tapped.
     */
    private var onAttachmentClickListener: ((Int, DocumentValue) -> Unit)? = null
    /**
     * Replaces both callbacks at once, so passing null for one clears it.
     */
    fun setListeners(onItemClick: ((Int) -> Unit)?, onAttachmentClick: ((Int, DocumentValue) -> Unit)?) {
        onItemClickListener = onItemClick
        onAttachmentClickListener = onAttachmentClick
    }

    /**
     * Used for document mime types, date and date-time formatting and the creator avatar; reading
     * it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Maps a document's mime type to an icon resource for every type except zip.
     */
    lateinit var mFileUtils: FileUtils

    /**
     * Only swaps the list reference and calls no notify method, so rows already on screen keep
     * their old content until a notify call follows.
     */
    fun setData(data: List<CustomTableData>) {
        items = data
    }

    override fun getItemCount() = items.size

    /**
     * onCreateViewHolder only creates CustomTableViewHolder, so the type check passes for every
     * holder this adapter makes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (holder is CustomTableViewHolder) {
            holder.bind(item)
        }
    }

    /**
     * viewType is ignored because every row uses the same layout; the stored context is
     * overwritten with the parent's context on each call.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_custom_tables, parent, false)
        return CustomTableViewHolder(view)
    }

    /**
     * Declared inner so bind can read the adapter's context, helper, mFileUtils and attachment
     * callback.
     */
    inner class CustomTableViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        /**
         * Uses only the label and plain value views for text rows, the attachment container for
         * DOCUMENT and the creator block for CREATOR.
         */
        fun bind(data: CustomTableData?) {
            letIfBothNotNull(data, context) { data, context ->
                containerView.findViewById<TextView>(R.id.custom_table_view).text = data.displayKey
                // A dataType that matches no FieldType name, or none, shows the dash.
                when (data.dataType) {
                    FieldType.STRING.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        // Only null shows the dash; an empty string is set as is and leaves the
                        // value blank.
                        if (data.value != null) {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text = data.value
                        } else {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        }
                    }

                    FieldType.INTEGER.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        // Copied into a local so the null check smart-casts; toPlainString matters
                        // because 1000.0 stripped of zeros has a negative scale, which toString
                        // would print as 1E+3 instead of 1000.
                        val numericValue = data.numericValue
                        if (numericValue != null) {
                            // Trailing zeros are dropped, so a whole number such as 5 appears as
                            // "5" and 2.5 stays "2.5".
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                numericValue.toBigDecimal().stripTrailingZeros().toPlainString()
                        } else {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        }
                    }

                    // DATE and DATE_TIME both read dateValue but format it through different
                    // helper calls.
                    FieldType.DATE.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        setDateText(data.dateValue, context)
                    }

                    FieldType.DATE_TIME.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        formatDateTime(data.dateValue, context)
                    }

                    // ENUM and RADIO are shown exactly like STRING: the raw value, or the dash
                    // when it is null.
                    FieldType.ENUM.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        if (data.value != null) {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text = data.value
                        } else {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        }
                    }

                    FieldType.RADIO.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        if (data.value != null) {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text = data.value
                        } else {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        }
                    }

                    FieldType.CHECKLIST.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        // Null and empty lists both show the dash; otherwise joinToString uses its
                        // default ", " separator, so ["A", "B"] becomes "A, B".
                        val checkListValue = data.checkListValue
                        if (checkListValue.isNullOrEmpty()) {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        } else {
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                checkListValue.joinToString()
                        }
                    }

                    // The plain value text is hidden here and only comes back if the document has
                    // no name.
                    FieldType.DOCUMENT.name -> {
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.VISIBLE
                        val documentValue = data.documentValue
                        documentValue?.let {
                            // The icon is chosen whenever a document exists, even when the name
                            // check below later hides the container.
                            val mimeType = helper.getMimeType(documentValue)
                            // Zip archives get the generic attachment icon
                            if (mimeType == "application/zip") {
                                containerView.findViewById<ImageView>(R.id.attachment_icon)
                                    .setImageResource(R.drawable.ic_attachement_accent)
                            } else {
                                // Any mime type other than application/zip goes through mFileUtils
                                // for its icon.
                                val fileTypeResId = mFileUtils.getFileTypeIcon(mimeType)
                                containerView.findViewById<ImageView>(R.id.attachment_icon)
                                    .setImageResource(fileTypeResId)
                            }
                        }
                        // A document needs a non-null name to be shown; without one the row falls
                        // back to the dash layout.
                        if (documentValue != null && documentValue.name != null) {
                            containerView.findViewById<TextView>(R.id.attachment_title).text =
                                documentValue.name
                            containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container)
                                .setOnClickListener {
                                    // adapterPosition is read when the tap happens, not at bind
                                    // time, so it follows later moves of the row.
                                    onAttachmentClickListener?.invoke(adapterPosition, documentValue)
                                }
                        } else {
                            // Undoes the DOCUMENT layout set above and shows the dash in the plain
                            // value text instead.
                            containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                                View.GONE
                            containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                                View.GONE
                            containerView.findViewById<TextView>(R.id.custom_table_value).visibility =
                                View.VISIBLE
                            containerView.findViewById<TextView>(R.id.custom_table_value).text =
                                context.getString(R.string.long_dash)
                        }
                    }

                    // The creator block replaces both the value text and the attachment container
                    // for this type.
                    FieldType.CREATOR.name -> {
                        val creator = data.creator
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.VISIBLE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.GONE
                        val name = creator?.name
                        // Checking creator as well lets creator.profileImg smart-cast below; a
                        // creator with a null name is treated like no creator.
                        if (creator != null && name != null) {
                            containerView.findViewById<TextView>(R.id.img_user_created_by).text = name
                            containerView.findViewById<ProfileImageView>(R.id.img_user).visibility =
                                View.VISIBLE
                            containerView.findViewById<ProfileImageView>(R.id.img_user)
                                .bindUserProfile(creator.profileImg, name, helper)
                        } else {
                            // resources is read through a safe call, so the text set here is
                            // nullable.
                            containerView.findViewById<TextView>(R.id.img_user_created_by).text =
                                context.resources?.getString(R.string.long_dash)
                            // Without a name the avatar is hidden, because bindUserProfile is only
                            // called when a name exists.
                            containerView.findViewById<ProfileImageView>(R.id.img_user).visibility =
                                View.GONE
                        }
                    }

                    else -> {
                        // Unknown or null dataType values get the plain dash layout, with both
                        // special blocks hidden.
                        containerView.findViewById<RelativeLayout>(R.id.custom_creator).visibility =
                            View.GONE
                        containerView.findViewById<ConstraintLayout>(R.id.background_attachment_container).visibility =
                            View.GONE
                        containerView.findViewById<TextView>(R.id.custom_table_value).visibility = View.VISIBLE
                        containerView.findViewById<TextView>(R.id.custom_table_value).text =
                            context.getString(R.string.long_dash)
                    }
                }
            }
        }

        /**
         * Formats the epoch value with the formatter from helper.getDateFormat; null shows the
         * dash.
         */
        private fun setDateText(value: Long?, context: Context) {
            if (value != null) {
                containerView.findViewById<TextView>(R.id.custom_table_value).text =
                    helper.getDateFormat().format(value)
            } else {
                containerView.findViewById<TextView>(R.id.custom_table_value).text =
                    context.getString(R.string.long_dash)
            }
        }

        /**
         * Leaves all formatting to helper.formatDateTime; null shows the dash like the other empty
         * cases.
         */
        private fun formatDateTime(value: Long?, context: Context) {
            if (value != null) {
                containerView.findViewById<TextView>(R.id.custom_table_value).text =
                    helper.formatDateTime(value)
            } else {
                containerView.findViewById<TextView>(R.id.custom_table_value).text =
                    context.getString(R.string.long_dash)
            }
        }
    }
}
