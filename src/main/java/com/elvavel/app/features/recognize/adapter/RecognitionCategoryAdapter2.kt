/*
 * Supplies recognition categories as rows for an AdapterView, showing each category's localized
 * name and an icon loaded with Glide. setItems replaces the whole list. getCount, getItemViewType
 * and getItem treat the index equal to the list size as a progress footer, and showing that footer
 * invokes loadMoreCallback. getView inflates a new row on every call and stores the parent's
 * context, which row binding then uses for localization and image loading.
 */
package com.elvavel.app.features.recognize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions.resolveApiUrl
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.recognize.model.RecognitionCategoryResponseObject
import com.elvavel.app.recognize.text.RecognizeTextFormatter
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper

class RecognitionCategoryAdapter2 : BaseAdapter(), Filterable {
    private var items: List<RecognitionCategoryResponseObject>? = emptyList()
    private var context: Context? = null
    private var loadMoreCallback: (() -> Unit)? = null
    /**
     * Starts as true, so by default getCount adds no footer row and the footer branch of getView
     * is not reached.
     */
    private var endOfList = true
    /**
     * Must be set before the first category row is bound, because bind reads the base URL from it.
     */
    lateinit var mBaseUrlProvider: BaseUrlProvider
    lateinit var helper: AppDisplayHelper

    /**
     * Footer positions return a new empty RecognitionCategoryResponseObject instead of indexing
     * past the end of items.
     */
    override fun getItem(position: Int): RecognitionCategoryResponseObject? {
        when (getItemViewType(position)) {
            0 -> {
                return items?.get(position)
            }

            1 -> {
                return RecognitionCategoryResponseObject()
            }

            else -> {
                return RecognitionCategoryResponseObject()
            }
        }
    }

    fun setItems(categories: List<RecognitionCategoryResponseObject>?) {
        this.items = categories
        notifyDataSetChanged()
    }

    /**
     * An empty list never gets a footer, and a null list reports 0 rows.
     */
    override fun getCount(): Int {
        // one extra row for the loading footer while more items remain
        if (items?.size == 0 || endOfList)
            return items?.size ?: 0
        else
            return items?.size?.plus(1) ?: 0
    }

    override fun getItemId(position: Int) = position.toLong()

    override fun getFilter(): Filter {
        return CategoryFilter()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == items?.size) {
            1
        } else
            0
    }

    /**
     * convertView is ignored and a new view is inflated on each call, so no state from an earlier
     * row is reused.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        context = parent?.context
        val category = getItem(position)
        when (getItemViewType(position)) {
            0 -> {
                val view = LayoutInflater.from(parent?.context).inflate(R.layout.item_add_people, parent, false)
                val viewHolder = CategoryViewHolder(view)
                viewHolder.bind(category)
                return view
            }

            1 -> {
                val view = LayoutInflater.from(parent?.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                // A footer at position 0 would mean the list is empty, and that case does not
                // trigger a load.
                if (!endOfList && position != 0)
                    loadMoreCallback?.invoke()
                return view
            }
            else -> {
                return LayoutInflater.from(parent?.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
            }
        }
    }

    /**
     * A new holder is created for each getView call and is not kept, so it lives only for one
     * bind.
     */
    private inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val nameView: TextView? = itemView.findViewById(R.id.peopleName)
        private val checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.peopleCb)
        private val profileImage = itemView.findViewById<ProfileImageView>(R.id.userProfileImg)
        private val categoryIcon = itemView.findViewById<ImageView>(R.id.recognitionCategory)

        /**
         * The row reuses the people layout, so the checkbox and profile image are hidden and the
         * category icon is shown instead. A null category is localized as an empty name. The
         * attachmentUrl is passed with the base URL to resolveApiUrl, and the default recognition
         * drawable is shown while loading, on error, and when Glide receives a null model. Both
         * steps need the stored context, so they are skipped while it is null.
         */
        fun bind(category: RecognitionCategoryResponseObject?) {
            checkBox?.visibility = View.GONE
            context?.let {
                val categoryName = category?.name.orEmpty()
                nameView?.text = RecognizeTextFormatter.localizeCategory(it, categoryName)
            }
            profileImage.visibility = View.GONE
            categoryIcon.visibility = View.VISIBLE
            context?.let {
                GlideRequestManagers.with(it)
                        .load(resolveApiUrl(category?.attachmentUrl, mBaseUrlProvider.getBaseUrl()))
                    .placeholder(R.drawable.ic_recognition_default)
                    .error(R.drawable.ic_recognition_default)
                    .fallback(R.drawable.ic_recognition_default)
                    .into(categoryIcon)
            }
        }
    }

    private class CategoryFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults? {
            return null
        }

        override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

        }
    }

}
