/*
 * Renders emergency contacts in a RecyclerView, one item_emergency_contact row per entry, showing
 * the name with a relationship label, the joined phone numbers, the email, the address and a
 * primary badge. The caller passes the list and access mode through setData and the edit callback
 * through setAttachmentButtonListener, and bind reads these shared fields each time a row is
 * bound. The context captured in onCreateViewHolder supplies string resources and relationship
 * labels to bind, so it stays null until the first holder is created.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.customview.CompoundIconTextView
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import kotlinx.android.extensions.LayoutContainer

class EmergencyContactAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned from the parent on every onCreateViewHolder call, so it is non-null by the time any
     * row is bound.
     */
    var context: Context? = null
        private set
    /**
     * Lateinit, so setAttachmentButtonListener must run before an edit icon is tapped in
     * READ_WRITE mode, or reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var attachmentButtonListener: ((Int) -> Unit)
    private var contacts: ArrayList<EmergencyContactValueItem>? = ArrayList()
    /**
     * Compared only against "READ_WRITE" in bind; null or any other value hides the edit icon.
     */
    private var accessMode: String? = null

    @Inject
    lateinit var helper: AppDisplayHelper

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return EmergencyContactViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_emergency_contact, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list gives getItemCount 0, so this is only reached when contacts is non-null.
        val contact = contacts?.get(position)
        (holder as? EmergencyContactViewHolder)?.bind(contact)
    }

    override fun getItemCount() = contacts?.size ?: 0

    /**
     * Replaces the list and mode without notifying the adapter, so the caller must trigger a
     * refresh afterwards for visible rows to change.
     */
    fun setData(data: ArrayList<EmergencyContactValueItem>, mode: String?, type: String) {
        this.contacts = data
        this.accessMode = mode
    }

    fun setAttachmentButtonListener(attachmentButtonListener: ((Int) -> Unit)) {
        this.attachmentButtonListener = attachmentButtonListener
    }

    inner class EmergencyContactViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        init {
            context as? BaseActivity
        }

        fun bind(item: EmergencyContactValueItem?) {
            // Name (Relationship)
            val nameBuilder = StringBuilder().apply {
                item?.name?.let { append(it) }
                // The label is appended only when both the relationship key and the context exist,
                // giving e.g. "name (label)"; without a relationship only the name is shown.
                item?.relationship?.displayKey?.let { key ->
                    context?.let { ctx ->
                        append(" (")
                        append(helper.getRelationLabel(ctx, key))
                        append(")")
                    }
                }
            }
            itemView.findViewById<TextView>(R.id.tv_emergency_name).text = nameBuilder

            // Phone Numbers (primary • secondary)
            val phoneBuilder = SpannableStringBuilder().apply {
                item?.primaryPhoneNumber?.let { append(it) }
                item?.secondaryPhoneNumber?.let { secondary ->
                    if (isNotEmpty()) {
                        val start = length
                        append(" • ")
                        val end = length
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the grey colour on the separator only, so
                        // the secondary number appended right after it does not inherit the span.
                        setSpan(
                            ForegroundColorSpan(Color.GRAY),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    append(secondary)
                }
            }
            itemView.findViewById<CompoundIconTextView>(R.id.tv_phone_number).apply {
                if (phoneBuilder.isNotEmpty()) {
                    text = phoneBuilder
                } else {
                    // With neither number present, the row shows the long_dash string instead of
                    // blank text.
                    text = this@EmergencyContactAdapter.context?.resources?.getString(R.string.long_dash)
                }
            }

            // Email (single field)
            val email = item?.email
            itemView.findViewById<CompoundIconTextView>(R.id.tv_emergency_email).apply {
                // Any non-null email is shown, including an empty string; only a null email hides
                // the view.
                if (item != null && email != null) {
                    text = email
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // Address
            val addressBuilder = SpannableStringBuilder().apply {
                item?.address?.let { append(it) }
                item?.location?.countryCity?.let {
                    // Parts are joined only after earlier text exists: address, city and zip give
                    // "address\ncity - zip", while city and zip alone give "city - zip".
                    if (isNotEmpty()) append("\n")
                    append(it)
                }
                item?.zipCode?.let {
                    if (isNotEmpty()) append(" - ")
                    append(it)
                }
            }
            itemView.findViewById<CompoundIconTextView>(R.id.tv_emergency_address).apply {
                if (addressBuilder.isNotEmpty()) {
                    text = addressBuilder
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }

            // Edit button visibility
            if (accessMode == "READ_WRITE") {
                // The click listener is set again on every bind and reads adapterPosition when
                // tapped, so a recycled row reports its current position, which is
                // RecyclerView.NO_POSITION (-1) if the item is pending removal.
                itemView.findViewById<ImageView>(R.id.img_edit_emergency).apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        attachmentButtonListener.invoke(adapterPosition)
                        this@EmergencyContactAdapter.context as? BaseActivity
                    }
                }
            } else {
                itemView.findViewById<ImageView>(R.id.img_edit_emergency).visibility = View.GONE
            }

            // Primary label
            itemView.findViewById<TextView>(R.id.tv_emergency_primary).apply {
                // A null isPrimary counts as false and hides the badge.
                visibility = if (item?.isPrimary == true) View.VISIBLE else View.GONE
            }
        }
    }

    companion object {
        private val LOG_TAG: String = EmergencyContactAdapter::class.java.simpleName
    }
}
