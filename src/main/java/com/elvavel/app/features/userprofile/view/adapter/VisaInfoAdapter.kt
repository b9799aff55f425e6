/*
 * Lists visa or identification documents in a RecyclerView, and the documentType passed to setData
 * selects how each row is filled. Each row gets a heading that joins two item fields with a gray
 * bullet. It also shows a download icon when the item has an attachment URL and an edit icon only
 * for the "READ_WRITE" permission. Clicking edit passes the row position to the listener from
 * setAttachmentButtonListener and logs an event through BaseActivity. Clicking download resolves
 * the URL against baseUrlProvider's endpoint and hands it to helper.downloadFile. The Context kept
 * in onCreateViewHolder is shared by every holder and listener.
 */
package com.elvavel.app.features.userprofile.view.adapter

import android.content.Context
import android.graphics.Color
import android.net.Uri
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
import com.elvavel.app.base.util.UiExtensions.resolveApiUrl
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class VisaInfoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: ArrayList<VisaValueItem>? = arrayListOf()

    /**
     * Compared only against "READ_WRITE" in bind; null counts as read-only.
     */
    private var permission: String? = null
    /**
     * Values other than "VISA" and "IDENTIFICATION" match no branch in bind, so those rows keep
     * their inflated or recycled content.
     */
    private var documentType: String? = null
    private var context: Context? = null
    /**
     * Clicking an edit icon before setAttachmentButtonListener has been called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var attachmentButtonListener: (Int) -> Unit

    /**
     * Used for date formatting in bind and for downloads, so it must be set before rows with dates
     * are bound or downloads are clicked.
     */
    lateinit var helper : AppDisplayHelper
    lateinit var baseUrlProvider : BaseUrlProvider
    fun setData(
        arrayList: ArrayList<VisaValueItem>,
        permission: String?,
        documentType: String
    ) {
        items = arrayList
        this.permission = permission
        this.documentType = documentType
    }

    fun setAttachmentButtonListener(listener: (Int) -> Unit) {
        attachmentButtonListener = listener
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        (holder as? VisaViewHolder)?.bind(item)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Assigned before the holder is constructed, which matters because VisaViewHolder reads
        // context in its initializer.
        this.context = parent.context
        return VisaViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_visa_detail_layout,
                parent, false
            )
        )
    }

    inner class VisaViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Read once per holder. It is null when the context is not a BaseActivity, and then
         * identification edit clicks log nothing.
         */
        private val baseActivity:BaseActivity?
                =context as? BaseActivity

        fun bind(item: VisaValueItem?) {
            when(documentType) {
                "VISA" -> {
                    // Example: visaName and validUpto both present give "name • formatted date".
                    // Only validUpto gives the date without a bullet, and neither falls back to
                    // long_dash below.
                    val heading = SpannableStringBuilder()
                    item?.visaName?.let { heading.append(it) }
                    item?.validUpto?.let { validUpto ->
                        val validUptoLong = validUpto.toLong()
                        if (heading.isNotEmpty()) {
                            val startIndex = heading.length
                            heading.append(" • ")
                            val endIndex = heading.length
                            // The span covers exactly the bullet characters, so only the separator
                            // turns gray. The exclusive flags keep the date appended next from
                            // taking the color.
                            heading.setSpan(
                                ForegroundColorSpan(Color.GRAY),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        heading.append(helper.formatDefaultDate(validUptoLong))
                    }
                    if (heading.isNotEmpty()) {
                        containerView.findViewById<TextView>(R.id.tv_passport_value).apply {
                            text = heading
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_passport_value).text =
                            context?.resources?.getString(R.string.long_dash)
                    }
                    // Each bind creates a new listener holding this item's URL, which replaces the
                    // one set for the row's previous item.
                    item?.attachment?.url?.let { url ->
                        containerView.findViewById<ImageView>(R.id.img_download_visa).apply {
                            visibility = View.VISIBLE
                            setOnClickListener(VisaDownloadListener(url, item))
                        }
                    } ?: kotlin.run {
                        containerView.findViewById<ImageView>(R.id.img_download_visa).visibility = View.GONE
                    }

                    // The edit click listener below is attached in both cases; hiding the icon is
                    // what keeps read-only users from reaching it.
                    if (permission == "READ_WRITE") {
                        containerView.findViewById<ImageView>(R.id.img_edit_visa).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        containerView.findViewById<ImageView>(R.id.img_edit_visa).visibility = View.GONE
                    }
                    containerView.findViewById<ImageView>(R.id.img_edit_visa).setOnClickListener {
                        // The position is read at click time, and the context is cast to
                        // BaseActivity on each click rather than using the cached baseActivity.
                        attachmentButtonListener.invoke(adapterPosition)
                        (context as? BaseActivity)?.logEventWithExtras(
                            "user_profile_action",
                            "update_update_visa_detail",
                            "User Profile",
                        )
                    }

                }

                "IDENTIFICATION" -> {
                    // Same heading scheme as the visa branch: the type's entityValue, then a gray
                    // bullet and idNumber when both exist.
                    val heading = SpannableStringBuilder()
                    item?.type?.entityValue?.let { type ->
                        heading.append(type)
                    }
                    item?.idNumber?.let { idNumber ->
                        if (heading.isNotEmpty()) {
                            val startIndex = heading.length
                            heading.append(" • ")
                            val endIndex = heading.length
                            heading.setSpan(
                                ForegroundColorSpan(Color.GRAY),
                                startIndex,
                                endIndex,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        heading.append(idNumber)
                    }
                    if (heading.isNotEmpty()) {
                        containerView.findViewById<TextView>(R.id.tv_passport_value).apply {
                            text = heading
                        }
                    } else {
                        containerView.findViewById<TextView>(R.id.tv_passport_value).text =
                            context?.resources?.getString(R.string.long_dash)
                    }
                    // Same download handling as visa rows, through IdentificationDownloadListener.
                    item?.attachment?.url?.let { url ->

                        containerView.findViewById<ImageView>(R.id.img_download_visa).apply {
                            visibility = View.VISIBLE
                            setOnClickListener(IdentificationDownloadListener(url, item))
                        }
                    } ?: kotlin.run {

                        containerView.findViewById<ImageView>(R.id.img_download_visa).visibility = View.GONE
                    }
                    if (permission == "READ_WRITE") {
                        containerView.findViewById<ImageView>(R.id.img_edit_visa).apply {
                            visibility = View.VISIBLE
                        }
                    } else {
                        containerView.findViewById<ImageView>(R.id.img_edit_visa).visibility = View.GONE
                    }
                    containerView.findViewById<ImageView>(R.id.img_edit_visa).setOnClickListener {
                        attachmentButtonListener.invoke(adapterPosition)
                        baseActivity?.logEventWithExtras(
                            "user_profile_action",
                            "update_update_id_info",
                            "User Profile",
                        )
                    }
                }

            }
        }

        /**
         * Keeps the URL and item captured at bind time. onClick does nothing while the adapter
         * context is null.
         */
        inner class VisaDownloadListener(private val url:String,
                                         private  val item: VisaValueItem
        ): View.OnClickListener{
            override fun onClick(v: View?) {
                context?.let { context ->

                    val baseUrl=baseUrlProvider.provideBaseUrlEndPoint()
                    // The attachment URL and the base endpoint are passed to resolveApiUrl, and
                    // the result is parsed into the Uri that is downloaded.
                    val pdfUrl= resolveApiUrl(url,baseUrl)
                    val fileUri = Uri.parse(pdfUrl)
                    // The attachment's name, possibly null, is passed on as the file name.
                    val fileName = item.attachment?.name
                    helper.downloadFile(context, fileUri, fileName)
                }
            }
        }  inner class IdentificationDownloadListener(private val url:String,
                                                      private  val item: VisaValueItem
        ): View.OnClickListener{
            /**
             * Runs the same steps as VisaDownloadListener for identification rows.
             */
            override fun onClick(v: View?) {
                context?.let { context ->

                    val baseUrl=baseUrlProvider.provideBaseUrlEndPoint()
                    val pdfUrl= resolveApiUrl(url,baseUrl)
                    val fileUri = Uri.parse(pdfUrl)
                    val fileName = item.attachment?.name
                    helper.downloadFile(context, fileUri, fileName)
                }
            }
        }
    }
}
