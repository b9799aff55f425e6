/*
 * Shows recognition categories as single-select rows, each with its localized name and an image
 * loaded by Glide from the attachment URL resolved against mBaseUrlProvider. The row whose
 * position equals selectedPosition gets the accent background and every other row gets the grey
 * border. While clickable is true, a tap reports the position, moves selectedPosition and rebinds
 * the old and new rows so only one stays highlighted. The context is taken from the parent in
 * onCreateViewHolder, and mBaseUrlProvider must be assigned before any row binds.
 */
package com.elvavel.app.features.recognize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.recognize.text.RecognizeTextFormatter
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

import kotlinx.android.extensions.LayoutContainer

class RecognitionCategoryAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClickListener: ((Int) -> Unit)? = null
    private var items: List<RecognitionCategoryResponseObject>? = mutableListOf()
    var clickable = true
    /**
     * Starts at 0, so the first category appears selected before any tap; a value outside the list
     * highlights no row.
     */
    var selectedPosition = 0
    /**
     * Shared by all holders; bind draws nothing while it is null.
     */
    private var context: Context? = null
    lateinit var helper: AppDisplayHelper
    lateinit var mBaseUrlProvider:BaseUrlProvider

    fun setItems(items: List<RecognitionCategoryResponseObject>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            holder.bind(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recognize_category, parent, false)
        return CategoryViewHolder(view)
    }

    inner class CategoryViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: RecognitionCategoryResponseObject?) {

            // A null item leaves a recycled row showing whatever it held before.
            item?.let{
                context?.let { context ->
                    containerView.background = ContextCompat.getDrawable(context, R.drawable.background_rectangle_border_grey)
                    if(selectedPosition == adapterPosition){
                        containerView.background = ContextCompat.getDrawable(context, R.drawable.background_corner_fill_accent_border_accent)
                    }
                    containerView.findViewById<TextView>(R.id.recognition_text).text =
                        RecognizeTextFormatter.localizeCategory(context, item.name ?: "")
                    // Glide shows the default icon while loading, when loading fails, and when the
                    // resolved URL is null.
                    GlideRequestManagers.with(context)
                        .load(BaseUtils.resolveApiUrl(item.attachmentUrl, mBaseUrlProvider.getBaseUrl()))
                        .placeholder(R.drawable.ic_recognition_default)
                        .error(R.drawable.ic_recognition_default)
                        .fallback(R.drawable.ic_recognition_default)
                        .into(containerView.findViewById<ImageView>(R.id.recognition_image))

                    // When clickable is false, this bind attaches no listener.
                    if (clickable) {
                        containerView.setOnClickListener {
                            // The callback runs before the selection moves, so selectedPosition
                            // still holds the previous choice while it executes.
                            onItemClickListener?.invoke(adapterPosition)
                            var lastPosition = selectedPosition
                        selectedPosition = adapterPosition
                            // With row 0 selected and row 3 tapped, lastPosition is 0 and
                            // selectedPosition becomes 3; both rows rebind, 0 turns grey and 3
                            // turns accent.
                            notifyItemChanged(lastPosition)
                            notifyItemChanged(adapterPosition)
                        }
                    }
                }
            }
        }

    }

}
