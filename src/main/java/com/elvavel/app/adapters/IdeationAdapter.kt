/*
 * Shows a paged list of idea cards, with a trailing progress-bar row while more pages may arrive.
 * Callers feed items through addIdeations and set allLoaded once nothing is left. getItemCount and
 * getItemViewType agree that the position equal to the list size is the loader row (type 1), and
 * every other position is a card (type 0). onCreateViewHolder records the parent's context, which
 * the view holder later reads to size cards and load strings. Clicks are reported through
 * onItemClick with the holder's current adapter position and the bound item.
 */
package com.elvavel.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.features.teamHum.model.IdeaContent
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_ideation.*

class IdeationAdapter constructor(private val mHelper: AppDisplayHelper) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Null until the first holder is created; while null, bind falls back to a width of -1 and an
    // empty role label.
    private var context: Context? = null

    private var ideations: MutableList<IdeaContent> = mutableListOf()

    // Read only in bind. When it is true and more than one idea is held, each card is narrowed to
    // 85% of the screen width.
    var loading: Boolean = false

    // Once true, getItemCount drops the extra loader row.
    var allLoaded = false

    var onItemClick: ((Int, IdeaContent) -> Unit)? = null

    // With append false, the existing items are cleared first, so the new page replaces the list.
    // Otherwise the page is added at the end. Either way the whole list is redrawn.
    fun addIdeations(
        ideationList: MutableList<IdeaContent>,
        append: Boolean = true
    ) {
        if (!append) this.ideations.clear()
        this.ideations.addAll(ideationList)
        notifyDataSetChanged()
    }

    // Example: 5 items with allLoaded false gives 6 rows, and row 5 is the loader. An empty list
    // shows no loader.
    override fun getItemCount(): Int {
        return if (ideations.size == 0 || allLoaded) {
            ideations.size
        } else {
            // add loader for pagination
            ideations.size + 1
        }
    }

    override fun getItemViewType(position: Int): Int {
        val isLoaderPosition = position == ideations.size
        return if (isLoaderPosition) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loader rows are left unbound. The as? cast skips any holder that is not an
        // IdeationViewHolder.
        if (getItemViewType(position) == 0) {
            (holder as? IdeationViewHolder)?.bind(ideations[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        this.context = parent.context
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_ideation, parent, false)
                IdeationViewHolder(view)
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


    inner class IdeationViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(ideaContent: IdeaContent, position: Int) {

            if (loading && ideations.size > 1) {
                // use 85% of the screen width when more than one ideation is shown
                val displayMetrics = context?.resources?.displayMetrics
                // Example: a widthPixels of 1080 gives (1080 * 0.85).toInt() = 918 px. Without
                // display metrics the width is -1, which is MATCH_PARENT.
                val darmatrixwidth = displayMetrics?.let { (it.widthPixels * 0.85).toInt() } ?: -1
                val params = ConstraintLayout.LayoutParams(darmatrixwidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.marginStart = DimensionUtils.dpToPx(containerView.context, 8f)
                // Only the last card gets an 8 dp end margin, so the row ends with the same gap it
                // starts with.
                if (position == ideations.size - 1) {
                    params.marginEnd = DimensionUtils.dpToPx(containerView.context, 8f)
                }
                val clSkeletonContent: ConstraintLayout =
                    root_teamhum_ideation_layout
                clSkeletonContent.layoutParams = params
            }

            tv_ideation_title.text = ideaContent.title
            tv_name_ideas.text = ideaContent.creator?.name
            // The count is the size of the ideators list, or "0" when that list is null.
            tv_number_collaborators.text =
                ideaContent.ideators?.size?.toString() ?: "0"
            ivProfile.bindUserProfile(
                ideaContent.creator?.profileImg,
                ideaContent.creator?.name,
                mHelper
            )
            tv_role.text = context?.resources?.getString(R.string.teamhum_owner) ?: ""
            // adapterPosition is read when the click happens, not when the item is bound, so it
            // gives the holder's current place in the adapter.
            itemView.setOnClickListener {
                onItemClick?.invoke(
                    adapterPosition,
                    ideaContent
                )
            }
        }
    }

}
