/*
 * Feeds the horizontal strip of course thumbnails inside each CourseCategoryAdapter row, showing a
 * name and a Glide-loaded image per course. It has one view type and no footer or paging. The
 * parent replaces the list and the tap callback on each bind, and taps report the thumbnail
 * position.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.learn.model.CourseCatalogueListContentItem
import com.elvavel.app.resource.BaseUrlProvider
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_course_catalogue_thumbnail.*

class CourseThumbnailAdapter(private val mBaseUrlProvider: BaseUrlProvider) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var courses: MutableList<CourseCatalogueListContentItem>? = mutableListOf()
    private var context: Context? = null
    // Nullable and read when a tap happens, so taps before setItemClickListener do nothing, and a
    // listener replaced later takes effect for rows already bound.
    private var itemClickListener: ((Int) -> Unit)? = null

    fun setCourses(courses: MutableList<CourseCatalogueListContentItem>?) {
        this.courses = courses
    }

    fun setItemClickListener(iListItemClickListener: (Int) -> Unit) {
        this.itemClickListener = iListItemClickListener
    }

    // Just the list size, or 0 for a null list, because this adapter adds no footer.
    override fun getItemCount(): Int = courses?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The local courses is the single item at this position, shadowing the list field.
        val courses = courses?.get(position)
        (holder as? ThumbnailViewHolder)?.bind(courses)
    }

    // viewType is ignored since every row is a thumbnail; the parent's context is saved for bind.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_course_catalogue_thumbnail, parent, false)
        return ThumbnailViewHolder(view)
    }

    inner class ThumbnailViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(courses: CourseCatalogueListContentItem?) {

            val title = courses?.courseInstanceName

            if (title != null) {
                tv_course_name.text = title
            } else {
                // Unlike the other adapters, a missing name leaves the text empty instead of
                // showing a dash.
                tv_course_name.text = null
            }

            val realContext = context

            if (realContext != null) {

                val imageUrl = courses?.imageUrl

                if (imageUrl != null) {

                    val drawableResourceId = R.drawable.ic_course_image_placeholder
                    // The same drawable serves as placeholder while loading, error on failure and
                    // fallback for a null model; the path is resolved against the provider's base
                    // URL.
                    var glideRequest: RequestBuilder<Drawable?> = GlideRequestManagers.with(realContext)
                        .load(BaseUtils.resolveApiUrl(imageUrl, mBaseUrlProvider.getBaseUrl()))

                        .placeholder(drawableResourceId)
                        .error(drawableResourceId)
                        .fallback(drawableResourceId)
                    val target = glideRequest.into(img_item_course)
                    if (target == null) {
                        img_item_course.setImageDrawable(
                            ContextCompat.getDrawable(
                                realContext,
                                drawableResourceId
                            )
                        )
                    }
                } else {
                    // Cancels any load left over from this holder's previous item so it cannot
                    // replace the placeholder set next.
                    GlideRequestManagers.with(realContext).clear(img_item_course)
                    img_item_course.setImageDrawable(
                        ContextCompat.getDrawable(
                            realContext, R.drawable.ic_course_image_placeholder
                        )
                    )
                }
            }

            itemView.setOnClickListener {
                itemClickListener?.invoke(this@ThumbnailViewHolder.adapterPosition)
            }
        }
    }
}
