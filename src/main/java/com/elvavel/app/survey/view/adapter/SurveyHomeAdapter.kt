/*
 * Renders a paged list of survey or poll entries, with a progress-bar footer row that also
 * triggers loading of the next page. The host pushes data in with setItems, sets state through
 * setLoading and setAllItemsLoaded, and registers callbacks with setListeners. The adapter calls
 * no notify method itself, so the host has to do so after changing items or flags. Binding the
 * footer while idle with more items pending fires the load-more callback. Tapping an item reports
 * its position through the click callback.
 */
package com.elvavel.app.survey.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.survey.model.getlist.ContentItem
import com.elvavel.app.features.survey.model.getlist.Instance
import com.elvavel.app.features.survey.model.getlist.SurveyPollModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer

class SurveyHomeAdapter(customPreference: PreferenceStore<Any?>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This holds the list reference given to setItems, not a copy. Changes the host makes to that
     * list show up here once the host notifies the adapter.
     */
    private var contentItems: MutableList<ContentItem?>? = ArrayList()
    /**
     * Captured from the parent in onCreateViewHolder and used in bind to read string resources. It
     * stays null until the first holder is created.
     */
    private var context: Context? = null
    private var isLoading = false
    private var allItemsLoaded = false
    private var surveyType: String? = null
    lateinit var appPreferences: BaseUrlProvider
    /**
     * Must be assigned before any item row binds, because bind passes it to the profile image and
     * uses it to format the end date, and an unset lateinit throws.
     */
    lateinit var helper: AppDisplayHelper
    /**
     * Both callbacks are lateinit, so setListeners must run before a footer binds or an item is
     * tapped. Otherwise an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var mINoArgumentEventListener: () -> Unit
    private lateinit var mIListItemClickListener: (index: Int) -> Unit
    fun setItems(items: MutableList<ContentItem?>?, type: String?) {
        contentItems = items
        surveyType = type
    }

    fun setAllItemsLoaded(allItemsLoaded: Boolean) {
        this.allItemsLoaded = allItemsLoaded
    }

    // One extra row for the loading footer while more items may follow
    override fun getItemCount(): Int {
        // An empty list gets no footer, so an empty page never triggers a load from here. A null
        // list counts as zero rows either way. Example: 10 items with more to come give 11 rows,
        // with the footer at position 10.
        return if (contentItems?.size == 0 || allItemsLoaded) {
            contentItems?.size ?: 0
        } else {
            contentItems?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Type 1 marks the footer, which sits at index size, one past the last item. Every other
        // position is an item row of type 0.
        return if (contentItems != null && position == contentItems!!.size) {
            1
        } else {
            0
        }
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
    }

    fun setListeners(
        iNoArgumentEventListener: () -> Unit,
        iListItemClickListener: (index: Int) -> Unit
    ) {
        mINoArgumentEventListener = iNoArgumentEventListener
        mIListItemClickListener = iListItemClickListener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                context = parent.context
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_survey_home, parent, false)
                SurveyHomeViewHolder(view)
            }
            1 -> {
                context = parent.context
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                context = parent.context
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        when (getItemViewType(position)) {
            0 -> {
                val contentModel: ContentItem? = contentItems?.get(position)
                (holder as? SurveyHomeViewHolder)?.bind(contentModel)
            }
            1 -> {
                // The next page is requested only when no load is running, more items remain and
                // the position is past 0. This guard stops the callback from firing again on a
                // rebind only if the host calls setLoading(true) when it starts loading.
                if (!isLoading) {
                    if (!allItemsLoaded) {
                        if (position != 0) {
                            mINoArgumentEventListener.invoke()
                        }
                    }
                }
            }
        }
    }

    inner class SurveyHomeViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private var viewCache: HashMap<Int, View?>? = null

        fun bind(contentItem: ContentItem?) {
            val instance: Instance? = contentItem?.instance
            val pollModel: SurveyPollModel? = instance?.surveyPollModel
            val pollCreator = pollModel?.creator
            val creatorName = pollCreator?.name
            val creatorImage = pollCreator?.imageUrl
            val userResponseCount = contentItem?.userResponseCount
            (findViewCached(R.id.img_survey_home_profile) as ProfileImageView).bindUserProfile(
                creatorImage,
                creatorName,
                helper
            )
            if (creatorName != null) {
                (findViewCached(R.id.tv_survey_home_name) as TextView).text = creatorName
            } else {
                (findViewCached(R.id.tv_survey_home_name) as TextView).text =
                    context?.getString(R.string.empty_string)
            }
            val pollName = pollModel?.name
            if (pollName != null) {
                (findViewCached(R.id.tv_survey_home_description) as TextView).visibility = View.VISIBLE
                (findViewCached(R.id.tv_survey_home_description) as TextView).text = pollName
            } else {
                (findViewCached(R.id.tv_survey_home_description) as TextView).visibility = View.GONE
            }
            (findViewCached(R.id.img_survey_home_anonymous) as ImageView).visibility =
                if (pollModel?.isAnonymous == true) View.VISIBLE else View.GONE
            val endDateTimeStamp: Long? = instance?.endDate?.toLong()
            if (endDateTimeStamp != null) {
                (findViewCached(R.id.tv_survey_home_end_date) as TextView).text =
                    helper.formatDateTime(endDateTimeStamp)
            } else {
                (findViewCached(R.id.tv_survey_home_end_date) as TextView).text = context?.getString(R.string.long_dash)
            }

            // Only the SURVEY type shows question progress, filled from the actual and expected
            // response counts, with the zero string standing in for any missing part. Other types
            // leave those two views unchanged. Example: actual 3 with no expected fills the format
            // with 3 and the zero string.
            when (surveyType) {
                "SURVEY" -> {
                    (findViewCached(R.id.tv_survey_home_question_stage) as TextView).visibility = View.VISIBLE
                    (findViewCached(R.id.tv_survey_home_question_stage_label) as TextView).visibility = View.VISIBLE
                    (findViewCached(R.id.tv_survey_home_question_stage) as TextView).text = if (userResponseCount != null) {
                        context?.getString(
                            R.string.survey_home_question_number,
                            userResponseCount.actual ?: context?.getString(R.string.zero),
                            userResponseCount.expected ?: context?.getString(R.string.zero)
                        )
                    } else {
                        context?.getString(
                            R.string.survey_home_question_number,
                            context?.getString(R.string.zero),
                            context?.getString(R.string.zero)
                        )
                    }
                }
            }

            // adapterPosition is read when the tap happens, not at bind time, so the reported
            // index follows later inserts or removals.
            itemView.setOnClickListener {
                mIListItemClickListener.invoke(adapterPosition)
            }
        }

        fun findViewCached(viewId: Int): View? {
            if (viewCache == null) {
                viewCache = HashMap()
            }
            var findView: View? = viewCache?.get(viewId)
            // A null cache entry triggers a fresh lookup. A view missing from the layout is
            // therefore searched for again on every call, and the method returns null for it.
            if (findView == null) {
                containerView?.findViewById<View>(viewId)?.also {
                    findView = it
                }
                viewCache?.put(viewId, findView)
            }
            return findView
        }
    }
}
