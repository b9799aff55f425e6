/*
 * Lists the user's pending to-do counts on the home page, one row per UserTodoItem. Each row shows
 * an icon and an HTML-formatted title built from the item's type and count. A caller supplies the
 * items with setItems and a click callback with setOnItemClick. Tapping a row logs an analytics
 * event on the hosting BaseActivity for known types, then passes the item's type to that callback.
 * Strings, drawables and the activity cast all use the Context captured when rows are created.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.homepage.model.UserTodoItem
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_todo.*

class UserTodoAdapter (customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // A null list is shown as an empty list.
    private var items: List<UserTodoItem>? = mutableListOf()
    private var context: Context? = null
    lateinit var utils: AppDisplayHelper

    // Replaces the list by reference without notifying the adapter, so the caller triggers the
    // redraw.
    fun setItems(items: List<UserTodoItem>?) {
        this.items = items
    }

    private var onItemClick: ((type: String) -> Unit)? = null

    fun setOnItemClick(onItemClick: ((type: String) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    override fun getItemCount(): Int {
        return if (items == null) {
            0
        } else {
            items?.size!!
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType always returns 0, so every position binds a UserTodoViewHolder.
        when (getItemViewType(position)) {
            0 -> {
                val lyricsDetail = items?.get(position)
                (holder as? UserTodoViewHolder)?.bind(lyricsDetail)
            }
        }
    }

    // View type 1 and any other non-zero type both inflate the progress-bar layout. Because
    // getItemViewType returns 0, the to-do row is the one created.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        return when (viewType) {
            0 -> {
                val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_todo, parent, false)
                UserTodoViewHolder(layoutView)
            }
            1 -> {
                val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(layoutView)
            }
            else -> {
                val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(layoutView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    inner class UserTodoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: UserTodoItem?) {
            context?.let {
                // A missing item or count is treated as 0, so the title is filled in with "0".
                val countText = (item?.count ?: 0L).toString()
                // Starts from the challenge title. Types not matched below keep this title and the
                // challenge icon.
                var title = String.format(it.getString(R.string.home_page_open_challenges), countText)
                // Recycled holders may still carry the tint that only the leave branch applies, so
                // the filter is cleared before every bind.
                ic_type.clearColorFilter()
                ic_type.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_challenges))
                when {
                    item?.type == "HOME_PAGE_TODO_CHALLENGE" -> {
                        ic_type.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_challenges))
                        title = it.getString(R.string.home_page_open_challenges, countText)
                    }
                    item?.type == "HOME_PAGE_TODO_SCREENING" -> {
                        title = it.getString(R.string.home_page_screening_requests, countText)
                        ic_type.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_screening_requests))
                    }
                    item?.type == "HOME_PAGE_TODO_SURVEY" -> {
                        title = it.getString(R.string.home_page_open_surveys, countText)
                        ic_type.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_open_surveys))
                    }
                    item?.type == "HOME_PAGE_TODO_LEAVE" -> {
                        // For example, a leave item with count 3 gets home_page_Leaves_pending
                        // with "3" filled in, the leave icon, and an icon_color tint in SRC_IN
                        // mode, which recolours the drawable's visible pixels.
                        title = String.format(it.getString(R.string.home_page_Leaves_pending), countText)
                        ic_type.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_apply_leave_selected))
                        ic_type.setColorFilter(ContextCompat.getColor(it, R.color.icon_color), PorterDuff.Mode.SRC_IN)
                    }

                }
                // The title is parsed as HTML, so markup in the string resources is rendered.
                // FROM_HTML_MODE_LEGACY on API 24 and up matches the older one-argument call used
                // below that level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    text_view_todo_title.text = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    text_view_todo_title.text = Html.fromHtml(title)
                }

            }
            // The listener is attached even when no Context was captured; in that case it skips
            // logging and only invokes the callback.
            containerView.setOnClickListener {
                context?.let { cxt ->
                    val baseAct = cxt as BaseActivity
                    // Types not listed here log nothing but still reach the callback below.
                    when (item?.type) {
                        "HOME_PAGE_TODO_SCREENING" -> {
                            baseAct.logEvent("todo_screening_click", null)
                        }
                        "HOME_PAGE_TODO_CHALLENGE" -> {
                            baseAct.logEvent("todo_open_challenges_click", null)
                        }
                        "HOME_PAGE_TODO_LEAVE" -> {
                            baseAct.logEvent("todo_team_leave_click", null)
                        }
                        "HOME_PAGE_TODO_SURVEY" -> {
                            baseAct.logEvent("todo_open_surveys_click", null)
                        }
                    }
                }
                // A null item or type is passed on as an empty string.
                onItemClick?.invoke(item?.type ?: "")
            }
        }
    }
}
