/*
 * Shows one checkbox row per home-page feature so the user can switch each section on or off. A
 * caller passes a LinkedHashMap of feature to enabled flag through setCheckedMap. The rows follow
 * that map's order and read their checked state from it. Every toggle is written back into the
 * same map and then reported through the onCheckedChange callback. Each row's label is a string
 * resource chosen by the feature, loaded with the Context captured when rows are created.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.ListItemViewHolder
import com.elvavel.app.feature.visibility.HomeFeature
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_home_configure.*

class HomeConfigureAdapter(customPreference: PreferenceStore<Any>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Snapshot of the map's entries in its iteration order. Only the feature half of each pair is
    // used when binding; the checked flag is always read from checkedMap.
    private var items: MutableList<Pair<HomeFeature, Boolean>> = arrayListOf()
    // Held by reference, not copied, so toggles made in the list also change the map the caller
    // passed in.
    private var checkedMap: LinkedHashMap<HomeFeature, Boolean> = linkedMapOf()
    private var context: Context? = null
    lateinit var utils: AppDisplayHelper

    // Does not notify the adapter, so the caller has to trigger a redraw, for example with
    // notifyDataSetChanged, after replacing the map.
    fun setCheckedMap(userTodoList: LinkedHashMap<HomeFeature, Boolean>){
        this.checkedMap = userTodoList
        items.clear()
        items.addAll(userTodoList.toList())
    }

    private var onCheckedChange: ((type: HomeFeature, isChecked: Boolean) -> Unit)? = null

    fun setOnCheckedChange(onCheckedChange: ((type: HomeFeature, isChecked: Boolean) -> Unit)?) {
        this.onCheckedChange = onCheckedChange
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val lyricsDetail = items[position]
        (holder as? ConfigureViewHolder)?.bind(lyricsDetail.first)
    }

    // There is no getItemViewType override, so RecyclerView's default view type of 0 applies and
    // each row inflates item_home_configure as a ConfigureViewHolder.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context

        return when (viewType) {
            0 -> {
                val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_configure, parent, false)
                ConfigureViewHolder(layoutView)
            }
            else -> {
                val layoutView = LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false)
                ListItemViewHolder(layoutView)
            }
        }
    }

    inner class ConfigureViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {

        fun bind(item: HomeFeature) {
            // When no Context has been captured, the box keeps its previous state and text, and
            // only the listener below is attached.
            context?.let { ctx ->
                // Detach the listener of a previous binding so restoring the state is not reported as a change
                cb_home_configure_item.setOnCheckedChangeListener(null)
                // A feature with no entry in the map is shown as checked.
                cb_home_configure_item.isChecked = checkedMap[item] ?: true
                when(item){
                    HomeFeature.OPEN_TASK -> cb_home_configure_item.text = ctx.getString(R.string.home_page_open_task_title)
                    HomeFeature.PENDING_INTERVIEWS -> cb_home_configure_item.text = ctx.getString(R.string.home_page_interview_title)
                    HomeFeature.FEEDBACK_SECTION -> cb_home_configure_item.text = ctx.getString(R.string.home_page_feedback_req)
                    HomeFeature.QUICK_LINKS -> cb_home_configure_item.text = ctx.getString(R.string.home_page_policies_document_title)
                    HomeFeature.ANNOUNCEMENT_SECTION -> cb_home_configure_item.text = ctx.getString(R.string.nav_announcements)
                    HomeFeature.GAMIFICATION_SECTION -> cb_home_configure_item.text = ctx.getString(R.string.home_page_gamification_title)
                    HomeFeature.GOAL_SECTION -> cb_home_configure_item.text = ctx.getString(R.string.home_page_goal_and_objectives)
                    HomeFeature.NEW_JOINEES -> cb_home_configure_item.text = ctx.getString(R.string.home_page_new_joinees)
                    HomeFeature.PERSONAL_LEAVE -> cb_home_configure_item.text = ctx.getString(R.string.home_page_personal_leaves)
                    HomeFeature.PINNED_ITEM -> cb_home_configure_item.text = ctx.getString(R.string.home_page_pinned_items)
                    HomeFeature.RECOGNITION_SECTION -> cb_home_configure_item.text = ctx.getString(R.string.recognitions)
                    HomeFeature.TEAM_LEAVE -> cb_home_configure_item.text = ctx.getString(R.string.home_page_team_leaves)
                    HomeFeature.TODAYS_HUM -> cb_home_configure_item.text = ctx.getString(R.string.home_page_todays_hum)
                    // The quick-create actions and the todo section keep the text they have.
                    else -> {}
                }
            }
            // Attached whether or not a Context exists. Unticking the OPEN_TASK row, for example,
            // stores false under OPEN_TASK in checkedMap and then calls onCheckedChange(OPEN_TASK,
            // false).
            cb_home_configure_item.setOnCheckedChangeListener { buttonView, isChecked ->
                checkedMap[item] = isChecked
                onCheckedChange?.invoke(item, isChecked)
            }
        }
    }
}
