/*
 * Shows a paged list of courses, each row with a name, a Glide-loaded image and a whole-row tap,
 * followed by a progress-bar footer while more pages may exist. The owner sets the list and paging
 * state through setCourses, setNoMoreData and setLoading, and must assign mBaseUrlProvider and
 * call setListeners before rows are bound. Binding the footer while not loading, with more data
 * expected, fires the no-argument callback to fetch the next page. Row taps pass the adapter
 * position to the click callback.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.features.learn.model.CourseCatalogueListContentItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_course_category_list.*

class CourseCategoryListAdapter(customPreference: PreferenceStore<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Items may be null; bind then shows the long dash as the name and the placeholder image.
    private var courses: List<CourseCatalogueListContentItem?>? = mutableListOf()
    private var context: Context? = null
    private var loading: Boolean = false
    private var noMoreData: Boolean = false

    // Keeps the reference without notifying the RecyclerView; the caller refreshes it.
    fun setCourses(courses: List<CourseCatalogueListContentItem?>?) {
        this.courses = courses
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    lateinit var helper: AppDisplayHelper
    lateinit var mBaseUrlProvider: BaseUrlProvider

    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIListItemClickListener: (Int) -> Unit
    fun setListeners(
        iNoArgumentEventListener: () -> Unit,
        iListItemClickListener: (Int) -> Unit
    ) {
        this.mINoArgumentEventListener = iNoArgumentEventListener
        this.mIListItemClickListener = iListItemClickListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }


    override fun getItemCount(): Int {
        // Example: 10 courses with more pages expected give 11 rows, with the footer at position
        // 10; once noMoreData is true, the count drops back to 10.
        if ((courses?.size == 0) || noMoreData) {
            return courses?.size ?: 0
        }

        // One extra row for the loading footer
        return courses?.size?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == courses?.size) 1 else 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {

                // Only type 0 positions reach this get, and they are all below the list size.
                val course = courses?.get(position)
                (holder as? CategoryListViewHolder)?.bind(course)

            }
            1 -> {
                // Footer reached: ask for the next page
                if (!noMoreData && !loading && position != 0) {
                    mINoArgumentEventListener()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Saved for bind, which needs it for the dash string and Glide; it stays null until the
        // first holder is created.
        context = parent.context
        return when (viewType) {

            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_course_category_list, parent, false)
                CategoryListViewHolder(view)
            }
            1 -> {

                GridItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
            else -> {

                GridItemViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.layout_progress_bar, parent, false)
                )
            }
        }
    }


    inner class CategoryListViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(courses: CourseCatalogueListContentItem?) {

            val title = courses?.courseInstanceName

            if (title != null) {
                tv_course_name.text = title
            } else {
                tv_course_name.text = context?.getString(R.string.long_dash)
            }

            val realContext = context

            if (realContext != null) {

                val imageUrl = courses?.imageUrl

                if (imageUrl != null) {

                    val drawableResourceId = R.drawable.ic_course_image_placeholder
                    // The image path is resolved against mBaseUrlProvider's base URL before
                    // loading.
                    var glideRequest: RequestBuilder<Drawable?> = GlideRequestManagers.with(
                        realContext
                    )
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
                    // Clearing cancels any request still running from the row this recycled holder
                    // showed before, so it cannot later overwrite the placeholder.
                    Glide.with(realContext).clear(img_item_course)
                    img_item_course.setImageDrawable(
                        ContextCompat.getDrawable(
                            realContext, R.drawable.ic_course_image_placeholder
                        )
                    )
                }

            }

            // The position is read at tap time, so it follows moves; it can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            itemView.setOnClickListener {
                mIListItemClickListener.invoke(this@CategoryListViewHolder.adapterPosition)
            }
        }
    }
}
