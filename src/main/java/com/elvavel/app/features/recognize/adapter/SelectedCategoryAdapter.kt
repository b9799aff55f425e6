/*
 * Shows chosen recognition categories as removable chips in the shared item_chip_view layout, with
 * the category image in the icon slot, the localized name and a close button. setItems only swaps
 * the list reference and does not notify, so the caller must notify the adapter after changing
 * items. getItems returns a mutable copy that the caller can edit and hand back through setItems.
 * A close tap reports the position together with the bound item; the context comes from
 * onCreateViewHolder, and mBaseUrlProvider must be assigned before any row binds.
 */
package com.elvavel.app.features.recognize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.recognize.text.RecognizeTextFormatter
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer

class SelectedCategoryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets the position at tap time and the item captured when the row was last bound.
     */
    var onItemClickListener: ((Int, RecognitionCategoryResponseObject?) -> Unit)? = null
    private var items: List<RecognitionCategoryResponseObject>? = listOf()
    private var context: Context? = null
    lateinit var helper: AppDisplayHelper
    lateinit var mBaseUrlProvider: BaseUrlProvider

    /**
     * Ids equal positions, so they shift whenever earlier items are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns a new list, so edits to it leave this adapter unchanged until it is passed back
     * through setItems.
     */
    fun getItems(): List<RecognitionCategoryResponseObject>? {
        return items?.toMutableList()
    }

    /**
     * No notify call is made here, so rows redraw only when the caller notifies the adapter.
     */
    fun setItems(items: List<RecognitionCategoryResponseObject>?) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelectedCategoryViewHolder) {
            holder.bind(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chip_view, parent, false)
        return SelectedCategoryViewHolder(view)
    }

    inner class SelectedCategoryViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: RecognitionCategoryResponseObject?) {
            // Unlike ChipAdapter, this adapter shows the icon slot, which Glide fills below.
            containerView.findViewById<ImageView>(R.id.img_chip_icon)?.visibility = View.VISIBLE
           // While context is null, the text view keeps whatever a recycled row held.
           context?.let{context->
               containerView.findViewById<TextView>(R.id.tv_chip_text)?.let { textView ->
                   val categoryName = item?.name ?: ""
                   // A null item or a null name is localized as an empty string.
                   textView.text = RecognizeTextFormatter.localizeCategory(context, categoryName)
               }
           }
            containerView.findViewById<TextView>(R.id.tv_chip_text).visibility = View.VISIBLE
            containerView.findViewById<TextView>(R.id.btn_chip_close).visibility = View.VISIBLE
            // The default icon shows while loading, on failure, and when the resolved URL is null.
            context?.let { context ->
                GlideRequestManagers.with(context)
                    .load(BaseUtils.resolveApiUrl(item?.attachmentUrl, mBaseUrlProvider.getBaseUrl()))
                    .placeholder(R.drawable.ic_recognition_default)
                    .error(R.drawable.ic_recognition_default)
                    .fallback(R.drawable.ic_recognition_default)
                    .into(containerView.findViewById<ImageView>(R.id.img_chip_icon))
            }
            // Replaced on every bind, so the item passed is the one from the latest bind of this
            // holder.
            containerView.findViewById<TextView>(R.id.btn_chip_close).setOnClickListener {
                onItemClickListener?.invoke(adapterPosition, item)
            }

        }
    }
}
