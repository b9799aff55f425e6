/*
 * Shows a paged list of suggestion cards, each with its title, date, creator and a horizontal row
 * of avatars for its ideators, plus a trailing progress row until allLoaded is set. addSuggestions
 * only ever appends items. bind fills the labels at once, then queues an AssigneesRunnable with
 * View.post; that runnable calls setupAssignees later on the UI thread to build the avatar row.
 * setupAssignees turns each Creator into an AssigneesItem and passes the list to
 * AvatarRowCalculator. The context captured in onCreateViewHolder feeds the layout manager, the
 * width sizing and the dash strings.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.ideate.idea.model.getidea.ContentItem
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_myhum_suggestion.*

class SuggestionAdapter(private val mHelper: AppDisplayHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Null until onCreateViewHolder first runs. While it is null, the dash text and the card
    // sizing fall back.
    private var context: Context? = null

    // Entries may be null; bind then shows empty text or a long dash in place of each missing
    // field.
    private var suggestions: MutableList<ContentItem?> = mutableListOf()

    var allLoaded = false

    var onItemClick: ((Int, ContentItem?) -> Unit)? = null

    // Always appends and never clears, so reloading the first page would duplicate items.
    fun addSuggestions(
        data: MutableList<ContentItem?>
    ) {
        this.suggestions.addAll(data)
        notifyDataSetChanged()
    }

    // A null list yields an empty assignee list. The horizontal layout manager is attached before
    // the calculator works on the RecyclerView.
    fun setupAssignees(
        assigneeRecyclerview: RecyclerView, singleItem: FrameLayout,
        list: List<Creator?>?
    ) {
        val assignees: MutableList<AssigneesItem> = mutableListOf()
        if (list != null) {
            (0 until list.size).map { list[it] }.forEach {
                val item = AssigneesItem(
                    userDetails = UserDetails(
                        it?.name,
                        it?.userId,
                        it?.profileImg
                    )
                )
                assignees.add(item)
            }
        }
        assigneeRecyclerview.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // The views are bound and the options set before calculateItemCount and setupAdapter run.
        // The dialog callback passed in is empty.
        AvatarRowCalculator(mHelper).apply {
            bindViews(assigneeRecyclerview, singleItem, assigneeRecyclerview, assignees)
            setShowMoreIndicator(false)
            setAdapterDialogInterface { }
            calculateItemCount()
            setupAdapter()
        }
    }


    // Example: 3 suggestions with allLoaded false gives 4 rows, and row 3 is the loader.
    override fun getItemCount(): Int {
        return if (suggestions.size == 0 || allLoaded) {
            suggestions.size
        } else {
            // add loader for pagination
            suggestions.size + 1
        }
    }


    // Type 1 is returned only for the index one past the last item, and that row exists only when
    // getItemCount added the loader.
    override fun getItemViewType(position: Int): Int {
        val isLoaderPosition = position == suggestions.size
        return if (isLoaderPosition) 1 else 0
    }

    // For the loader row the cast gives null, so the ?. call skips bind and its argument, and the
    // out-of-range index is never read.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SuggestionViewHolder)?.bind(suggestions[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_myhum_suggestion, parent, false)
                SuggestionViewHolder(view)
            }
            1 -> {
                val inflater =
                    LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(
                    view
                )
            }
            else -> {
                // Any other view type also gets the progress-bar layout.
                val inflater =
                    LayoutInflater.from(parent.context)
                val view =
                    inflater.inflate(R.layout.layout_progress_bar, parent, false)
                ListItemViewHolder(
                    view
                )
            }
        }
    }

    inner class SuggestionViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(contentItem: ContentItem?) {

            // Here the narrowing depends only on the list size; there is no loading flag and no
            // margin. Example: a widthPixels of 1080 gives 918 px.
            if (suggestions.size > 1) {
                // use 85% of the screen width when more than one suggestion is shown
                val clSkeletonContent: ConstraintLayout =
                    root_suggestion_layout
                val displayMetrics = context?.resources?.displayMetrics
                val dramatrixwidth = displayMetrics?.let { (it.widthPixels * 0.85).toInt() } ?: -1
                val params = ConstraintLayout.LayoutParams(dramatrixwidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                clSkeletonContent.layoutParams = params
            }

            tv_suggestion_title.text = contentItem?.title ?: ""
            // createdOn is turned into a Long and formatted. If the item or its date is null, a
            // long dash is shown instead.
            tv_suggestion_date.text =
                contentItem?.createdOn?.toLong()?.let {
                    mHelper.formatDefaultDate(
                        it
                    )
                } ?: context?.resources?.getString(R.string.long_dash)

            tv_creator_name.text = contentItem?.creator?.name ?: ""
            iv_suggest_profile_su.bindUserProfile(
                contentItem?.creator?.profileImg,
                contentItem?.creator?.name,
                mHelper
            )
            // When ideators is null, dummy_item becomes INVISIBLE rather than GONE, so it still
            // takes up its space while the dash text shows.
            if (contentItem?.ideators != null) {
                assigned_to_title_suggest.visibility = View.VISIBLE
                dummy_item.visibility = View.GONE
                empty_text.visibility = View.GONE
            } else {
                // set assignee label with dash
                assigned_to_title_suggest.visibility = View.VISIBLE
                dummy_item.visibility = View.INVISIBLE
                empty_text.visibility = View.VISIBLE
                empty_text.text = context?.getString(R.string.long_dash)
            }
            // The avatar row is built later through the posted runnable. The run branch sets the
            // same null-ideators state again.
            contentItem?.ideators?.let {
                itemView.post(
                    AssigneesRunnable(
                        it
                    )
                )
            }
                ?: run {
                    assigned_to_title_suggest.visibility = View.VISIBLE
                    dummy_item.visibility = View.INVISIBLE
                    empty_text.visibility = View.VISIBLE
                    empty_text.text = context?.getString(R.string.long_dash)
                }
            // The click passes the possibly null item together with the holder's position at the
            // time of the click.
            itemView.setOnClickListener {
                onItemClick?.invoke(
                    adapterPosition,
                    contentItem
                )
            }
        }

        /**
         * As an inner class of the holder, it uses the views that holder has when the post runs,
         * which makes the label visible and hides dummy_item for good.
         */
        inner class AssigneesRunnable(
            private val ideators: List<Creator>?
        ) : Runnable {
            override fun run() {
                assigned_to_title_suggest.visibility = View.VISIBLE
                dummy_item.visibility = View.GONE
                // single_item_su is cast to FrameLayout; the cast throws if the layout gives it
                // any other view type.
                setupAssignees(
                    rv_assigned_to_suggest,
                    single_item_su as FrameLayout, ideators
                )
            }
        }

    }
}
