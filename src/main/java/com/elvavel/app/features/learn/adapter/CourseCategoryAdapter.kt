/*
 * Shows a list of course categories, each row carrying a horizontal RecyclerView of course
 * thumbnails, plus a progress-bar footer row while more pages may exist. The owner feeds data and
 * paging state through setCategories, setNoMoreData and setLoading. It must also assign mHelper,
 * mBaseUrlProvider and the callbacks from setListeners before rows are created or bound. Binding
 * the footer while not loading fires the no-argument callback to request the next page. Each
 * CategoryViewHolder owns one CourseThumbnailAdapter and reports a thumbnail tap as its own row
 * position paired with the thumbnail position.
 */
package com.elvavel.app.features.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.learn.model.CourseCatalogueAdapterData
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.SpacingItemDecoration
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_course_catalogue_category.*

class CourseCategoryAdapter(customPreference: PreferenceStore<Any?>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A null list gives zero rows and no footer, since getItemCount falls back to 0.
    private var categories: MutableList<CourseCatalogueAdapterData>? = mutableListOf()
    private var context: Context? = null
    private var loading: Boolean = false
    private var noMoreData: Boolean = false

    // Stores the reference only; nothing here notifies the RecyclerView, so the caller has to
    // trigger the refresh.
    fun setCategories(categories: MutableList<CourseCatalogueAdapterData>?) {
        this.categories = categories
    }

    fun setNoMoreData(noMoreData: Boolean) {
        this.noMoreData = noMoreData
    }

    // CategoryViewHolder's init reads mBaseUrlProvider and bind reads mHelper, so both must be set
    // before the first category row is created.
    lateinit var mHelper: AppDisplayHelper
    lateinit var mBaseUrlProvider: BaseUrlProvider

    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIListItemClickListener: (Int) -> Unit
    private lateinit var mCourseCategorySearchListListener: (Int, Int) -> Unit
    // The callbacks are lateinit, so a footer bind or a tap before this call throws
    // UninitializedPropertyAccessException.
    fun setListeners(
            iNoArgumentEventListener: () -> Unit,
            iListItemClickListener: (Int) -> Unit,
            iCourseCategorySearchListListener: (Int, Int) -> Unit
    ) {
        this.mINoArgumentEventListener = iNoArgumentEventListener
        this.mIListItemClickListener = iListItemClickListener
        this.mCourseCategorySearchListListener = iCourseCategorySearchListListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount(): Int {
        // Example: 5 categories with noMoreData false give 6 rows, with the footer at position 5;
        // with noMoreData true or an empty list, the count is the list size alone.
        if ((categories?.size == 0) || noMoreData) {
            return categories?.size ?: 0
        }

        // One extra row for the loading footer
        return categories?.size?.plus(1) ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the single position one past the last category.
        return if (position == categories?.size) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {

                // Only type 0 positions reach this get, and they are all below the list size.
                val courseCategoryData = categories?.get(position)

                if (holder is CategoryViewHolder) {

                    holder.bind(courseCategoryData)
                }
            }
            1 -> {
                // Footer reached: ask for the next page
                if (!loading && !noMoreData && position != 0) {
                    mINoArgumentEventListener()
                }
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(
                                R.layout.item_course_catalogue_category, parent,
                                false
                        )
                CategoryViewHolder(view)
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


    // An inner class, so it can reach the adapter's context, helper and listeners; its thumbnail
    // adapter is created once and reused for every category this holder is recycled into.
    inner class CategoryViewHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var courseAdapter: CourseThumbnailAdapter

        init {
            courseAdapter = CourseThumbnailAdapter(mBaseUrlProvider)
        }

        fun bind(courseCategoryModel: CourseCatalogueAdapterData?) {

            val title = courseCategoryModel?.courseCategoryModel?.courseCategory

            if (title != null) {
                tv_category.text = title
            } else {
                tv_category.text = context?.getString(R.string.long_dash)
            }

            tv_category.setOnClickListener {
                if (courseCategoryModel?.isViewMore == true) {
                    mIListItemClickListener.invoke(this@CategoryViewHolder.adapterPosition)
                }
            }

            if (courseCategoryModel?.isViewMore == true) {
                tv_view_all.visibility = View.VISIBLE
                tv_view_all.setOnClickListener {
                    mIListItemClickListener.invoke(this@CategoryViewHolder.adapterPosition)
                }
            } else {
                tv_view_all.visibility = View.GONE
            }

            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            rv_course_list.layoutManager = layoutManager

            val realContext = context

            if (realContext != null) {

                // Holders are recycled, so the count check stops the spacing decoration from being
                // added again on each bind.
                if (rv_course_list.itemDecorationCount == 0) {
                    rv_course_list.addItemDecoration(SpacingItemDecoration(mHelper.dpToPx(realContext, 8F).toInt(), 0))
                }
            }

            // toMutableList hands the thumbnail adapter a copy; a missing courseDetailModel passes
            // null, which that adapter shows as zero items.
            courseAdapter.setCourses(courseCategoryModel?.courseDetailModel?.toMutableList())

            // Registered again on every bind so taps report this holder's current row; for
            // example, the first course in the third category arrives as (2, 0).
            courseAdapter.setItemClickListener { pos ->
                this@CourseCategoryAdapter.mCourseCategorySearchListListener.invoke(
                        this@CategoryViewHolder.adapterPosition,
                        pos
                )
            }
            // Reassigning the adapter makes the inner list rebuild from the courses just set.
            rv_course_list.adapter = courseAdapter
        }

    }
}
