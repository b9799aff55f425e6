/*
 * Lists team goal summaries, one row per user with a name, a profile image and four counters
 * (active, overdue, closed, all), and pages in more data through a trailing progress row. When
 * that progress row is bound, loadMoreCallback asks the owner for more. The owner appends to items
 * and sets isLoading and isLoadComplete, which this adapter only reads. A tap on a counter reports
 * the user id, the row position and a tab code from 1 to 4 through onTabClickListener.
 */
package com.elvavel.app.features.goal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setQuickProfileIdForText
import com.elvavel.app.features.goal.model.myteamsgoalresponse.ContentItem
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_my_teams_goals_home.*
import kotlinx.android.synthetic.main.item_my_teams_goals_home.view.*

class MyTeamsGoalsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Taken from the parent in onCreateViewHolder, so it is null until the first holder is
    // created; bind and bindTab skip their context work while it is null.
    private var context: Context? = null
    var items: List<ContentItem>? = ArrayList()
    // Must be assigned before any row whose user is non-null is bound, since bind reads it there.
    lateinit var mHelper: AppDisplayHelper
    lateinit var appPreferences: BaseUrlProvider
    var isLoading = false
    var loadMoreCallback: (() -> Unit)? = null
    var onTabClickListener: ((Long?, Int, Int) -> Unit)? = null

    // Once true, the progress row is dropped from the count and no further page is requested.
    var isLoadComplete = false

    // The extra slot is the progress row: 10 items with loading not complete gives 11, with that
    // row at position 10. An empty list or a complete load gives no extra row, and a null list
    // gives 0.
    override fun getItemCount(): Int {
        return if (items?.size == 0 || isLoadComplete) {
            items?.size ?: 0
        } else {
            items?.size?.plus(1) ?: 0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the slot just past the last item is the progress row; every item position is type
        // 0.
        return if (items?.size == position) {
            1
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = items?.get(position)
                if (holder is MyTeamsGoalViewHolder) {
                    holder.bind(item)
                }
            }

            // The request fires on each bind of the progress row while isLoading and
            // isLoadComplete are both false, so the owner must set isLoading when the callback
            // runs to avoid repeated requests.
            1 -> {
                if (!isLoading) {
                    if (!isLoadComplete) {
                        if (position != 0) {
                            loadMoreCallback?.invoke()
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                MyTeamsGoalViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_my_teams_goals_home, parent, false
                    )
                )
            }

            1 -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar, parent, false
                    )
                )
            }

            else -> {
                GridItemViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.layout_progress_bar, parent, false
                    )
                )
            }
        }
    }

    inner class MyTeamsGoalViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: ContentItem?) {
            // Quick-profile handlers on the name and image are set only when both a user id and an
            // AppCompatActivity context are present.
            letIfBothNotNull(item?.user?.userId, context as? AppCompatActivity) { userId, activity ->
                tv_my_teams_goals_created_by.setQuickProfileIdForText(userId, activity)
                img_my_teams_goals_created_by.setQuickProfileIdForImage(userId, activity)
            }

            item?.user?.let { user ->
                tv_my_teams_goals_created_by.text = user.name ?: context?.getString(R.string.empty_string)
                img_my_teams_goals_created_by.bindUserProfile(user.profileImg, user.name, mHelper)
            }

            // Each counter view gets its label from a string resource, and bindTab later picks its
            // colour, corner background and tab code by matching that same label.
            bindTab(layout_active, item?.active, context?.getString(R.string.tab_active), item?.user?.userId)
            bindTab(layout_overdue, item?.overdue, context?.getString(R.string.tab_overdue), item?.user?.userId)
            bindTab(layout_closed, item?.closed, context?.getString(R.string.tab_closed), item?.user?.userId)
            bindTab(layout_all, item?.all, context?.getString(R.string.tab_all), item?.user?.userId)
        }

        private fun bindTab(view: View?, count: Int?, label: String?, createdBy: Long?) {
            view?.tvTabName?.text = label

            // A null count shows the zero string resource instead; either value is turned into
            // text with toString.
            view?.tvCount?.text = (count ?: context?.getString(R.string.zero)).toString()

            context?.let {
                // Labels are compared against freshly loaded strings, so each view's tab code
                // follows from its label: active 1, overdue 2, closed 3, all 4.
                when (label) {
                    context?.getString(R.string.tab_active) -> {
                        view?.tvCount?.setTextColor(ContextCompat.getColor(it, R.color.colorAccent))
                        view?.background =
                            ContextCompat.getDrawable(it, R.drawable.background_left_top_corner)
                        view?.setOnClickListener {
                            // adapterPosition is read when the tap happens, so it gives the row's
                            // position at that moment rather than at bind time.
                            onTabClickListener?.invoke(createdBy, adapterPosition, 1)
                        }
                    }

                    context?.getString(R.string.tab_overdue) -> {
                        view?.tvCount?.setTextColor(ContextCompat.getColor(it, R.color.darkRed))
                        view?.background =
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_right_top_corner
                            )
                        view?.setOnClickListener {
                            onTabClickListener?.invoke(createdBy, adapterPosition, 2)
                        }
                    }

                    context?.getString(R.string.tab_closed) -> {
                        view?.tvCount?.setTextColor(ContextCompat.getColor(it, R.color.green))
                        view?.background =
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_left_bottom_corner
                            )
                        view?.setOnClickListener {
                            onTabClickListener?.invoke(createdBy, adapterPosition, 3)
                        }
                    }

                    context?.getString(R.string.tab_all) -> {
                        view?.tvCount?.setTextColor(
                            ContextCompat.getColor(
                                it,
                                R.color.textColorSecondary
                            )
                        )
                        view?.background =
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.background_right_bottom_corner
                            )
                        view?.setOnClickListener {
                            onTabClickListener?.invoke(createdBy, adapterPosition, 4)
                        }
                    }

                    else -> {
                        // A label matching none of the four, such as a null one, is styled and
                        // reported as the active tab with code 1.
                        view?.tvCount?.setTextColor(ContextCompat.getColor(it, R.color.colorAccent))
                        view?.background =
                            ContextCompat.getDrawable(it, R.drawable.background_left_top_corner)
                        view?.setOnClickListener {
                            onTabClickListener?.invoke(createdBy, adapterPosition, 1)
                        }
                    }
                }
            }
        }
    }
}
