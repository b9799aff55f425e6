/*
 * Shows OKR objectives as cards in a RecyclerView, optionally followed by one loader row that asks
 * for the next page when it is bound. The caller configures the adapter through its setters (data,
 * tab type, item width, single-line mode, paging flags and listeners), and none of them call a
 * notify method. getItemCount decides whether the extra row exists, getItemViewType marks it as
 * type 1, and onCreateViewHolder and onBindViewHolder then inflate it and use it to fire
 * loadMoreListener. Card rows are filled by ObjectiveViewHolder, an inner class that reads the
 * adapter's shared state: the context captured in onCreateViewHolder, mHelper, tabType, singleLine
 * and the click listeners.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_okr_objective.*

class OkrObjectiveAdapter(customPreference: PreferenceStore<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var loadMoreListener: (() -> Unit)? = null
    private var itemClickListener: ((position: Int) -> Unit)? = null
    private var checkInClickListener: ((position: Int) -> Unit)? = null
    // Held by reference, so removeItem also removes from the list the caller passed in; null
    // entries are allowed and are shown as dashes.
    private var objectives: MutableList<out OKRObjectiveDetailResponseObject?> = mutableListOf()
    private var hideProgress: Boolean = false
    // Public so the caller can set it while a page request is running, which stops the loader row
    // from requesting again when it is rebound.
    var isLoading = false
    private var reachedEnd: Boolean = false
    // Stays null until the first view holder is created; each onCreateViewHolder call replaces it
    // with the parent's context.
    private var context: Context? = null
    // Must be assigned before a card with a createdOn or dueDate value is bound, or reading this
    // lateinit property throws.
    lateinit var mHelper: AppDisplayHelper
    private var tabType : String = ""
    // Null until setItemWidth is called, and applyCardWidth then treats it as 0.
    private var itemWidth: Int? = null
    private var singleLine : Boolean = false

    // Rows after pos shift up one, including the loader row, and click callbacks follow because
    // they read adapterPosition at click time.
    fun removeItem(pos: Int) {
        objectives.removeAt(pos)
        notifyItemRemoved(pos)
    }

    // Shrinks the card to 80% of the item width and adds vertical margins
    private fun applyCardWidth(view: View): View {
        // With an item width of 500 px the card becomes 400 px; the fraction is truncated by
        // toInt.
        itemWidth.let { width ->
            view.layoutParams.let { layoutParam ->
                layoutParam.width = ((width ?: 0) * 0.8).toInt()
                view.layoutParams = layoutParam
            }
            // Context is set at the start of onCreateViewHolder, so it is non-null when called
            // from there; the margins add 4dp above and below only.
            context.let {
                if (it != null) {
                    view.setMargins(
                        DimensionUtils.dpToPx(it, 0f),
                        DimensionUtils.dpToPx(it, 4f),
                        DimensionUtils.dpToPx(it, 0f),
                        DimensionUtils.dpToPx(it, 4f)
                    )
                }

            }
        }
        return view
    }

    // Swaps the backing list without notifying, so the caller must call a notify method
    // afterwards.
    fun setObjectives(data: MutableList<out OKRObjectiveDetailResponseObject?>) {
        objectives = data
    }

    fun setHideProgress(value: Boolean) {
        this.hideProgress = value
    }

    fun setListeners(
        loadMoreListener: (() -> Unit)?,
        listener: ((position: Int) -> Unit)?,
        checkInClickListener : (position: Int) -> Unit
    ) {
        this.loadMoreListener = loadMoreListener
        this.itemClickListener = listener
        this.checkInClickListener = checkInClickListener
    }

    fun setReachedEnd(reachedEnd: Boolean) {
        this.reachedEnd = reachedEnd
    }

    fun setTabType(tabType: String) {
        this.tabType = tabType
    }

    fun setItemWidth(width: Int) {
        itemWidth = width
    }

    fun setSingleLine(istrue : Boolean) {
        singleLine = istrue
    }

    // With 10 objectives this returns 11 (10 cards and a loader), or 10 when hideProgress is set;
    // an empty list returns 0, so no loader appears.
    override fun getItemCount(): Int {
        return if (objectives.size == 0 || hideProgress) objectives.size else objectives.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This position only exists when getItemCount added the extra row.
            position == objectives.size -> 1 // API call loader
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val item = objectives[position]
                if (holder is ObjectiveViewHolder) {
                    holder.bind(item)
                }
            }
            1 -> {
                // Binding the loader row is what requests the next page. It can fire again each
                // time that row is rebound, until setReachedEnd(true) or setHideProgress(true) is
                // called, but not while the caller has isLoading set.
                if (!reachedEnd && !hideProgress && !isLoading && position != 0) {
                    loadMoreListener?.invoke()
                }
            }
        }
    }

    // Titles are cut with an ellipsis at the end, after one line in single-line mode and after two
    // lines otherwise.
    private fun applyTitleStyle(view : TextView) {
        if (singleLine) {
            view.maxLines = 1
            view.ellipsize = android.text.TextUtils.TruncateAt.END
        } else {
            view.maxLines = 2
            view.ellipsize = android.text.TextUtils.TruncateAt.END
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when (viewType) {
            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_okr_objective, parent, false)
                // Only single-line mode resizes the card; otherwise the width from the layout is
                // kept.
                if (singleLine) applyCardWidth(view = view)
                ObjectiveViewHolder(
                    view
                )
            }
            1 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
            else -> {
                // Unknown view types fall back to the same loader layout as type 1.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    // As an inner class it reads the adapter's fields directly, and the synthetic view properties
    // are looked up inside containerView through LayoutContainer.
    inner class ObjectiveViewHolder(override val containerView: View): RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bind(objective: OKRObjectiveDetailResponseObject?) {
            applyTitleStyle(tv_objective_title)
            tv_objective_title.text = objective?.name ?: context?.getString(R.string.long_dash)
            // Drafts show their creation date, while every other state (including a null
            // objective) shows the due date; the value is turned into a Long and formatted with
            // mHelper, or a dash is shown when it is missing.
            if(objective?.state == "DRAFT"){
                tv_okr_due_date_key.text = context?.getString(R.string.created_on)
                objective.createdOn?.let {
                    val createdOnDate = it.toLong()
                    tv_okr_due_date_value.text = mHelper.getDateFormat().format(createdOnDate)
                } ?: let {
                    tv_okr_due_date_value.text = context?.getString(R.string.long_dash)
                }
            }else{
                tv_okr_due_date_key.text = context?.getString(R.string.okr_due_date_label)
                objective?.dueDate?.let {
                    val dueDate = it.toLong()
                    tv_okr_due_date_value.text = mHelper.getDateFormat().format(dueDate)
                } ?: let {
                    tv_okr_due_date_value.text = context?.getString(R.string.long_dash)
                }
            }
            // For drafts the status pill becomes plain accent text showing who the objective
            // applies to; ORGANIZATION uses a string resource, and other types are lowercased and
            // then capitalized, so "TEAM" becomes "Team".
            if(objective?.state == "DRAFT") {
                objective.type?.let {
                    if(it == "ORGANIZATION") tv_status_value.text=context?.getString(R.string.challenge_everyone_in_org)
                    else tv_status_value.text = it.toLowerCase().capitalize()
                } ?: let {
                    tv_status_value.text = context?.getString(R.string.long_dash)
                }
                tv_status_key.text = context?.getString(R.string.okr_applicable_for)
                tv_status_value.background = null
                tv_status_value.setPadding(0, 0, 0, 0)
                tv_status_value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                context?.let {
                    tv_status_value.setTextColor(ContextCompat.getColor(it, R.color.colorAccent))
                }
            }else{
                tv_status_value.visibility = View.VISIBLE
                tv_status_key.visibility = View.VISIBLE
                tv_status_value.text = objective?.state ?: context?.getString(R.string.long_dash)
                tv_status_value.let { statusValue ->
                    val state = objective?.state
                    // OVERDUE is red and CLOSED is purple; ACTIVE, any other state and null all
                    // fall back to green.
                    statusValue?.background = context?.let { ctx ->
                        when (state) {
                            "OVERDUE" ->
                                ContextCompat.getDrawable(ctx, R.drawable.background_corner_fill_red);
                            "CLOSED" ->
                                ContextCompat.getDrawable(ctx, R.drawable.background_corner_fill_purple);
                            "ACTIVE" ->
                                ContextCompat.getDrawable(ctx, R.drawable.background_corner_fill_green);
                            else ->
                                ContextCompat.getDrawable(ctx, R.drawable.background_corner_fill_green)
                        }
                    }
                }
            }
            // The type label appears only on the FOLLOWED tab, where objective.type is compared
            // with the INDIVIDUAL, TEAM and ORGANIZATION enum names; any other value, including
            // null, hides the label.
            if(tabType == ObjectiveListTab.FOLLOWED.name){
                tv_objective_type.visibility = View.VISIBLE
                objective?.type.let {
                    when (it) {
                        ObjectiveListTab.INDIVIDUAL.name -> {
                            tv_objective_type.text = context?.getString(R.string.okr_type_individual)
                        }
                        ObjectiveListTab.TEAM.name -> {
                            tv_objective_type.text = context?.getString(R.string.okr_type_team)
                        }
                        ObjectiveListTab.ORGANIZATION.name -> {
                            tv_objective_type.text = context?.getString(R.string.okr_type_organisation)
                        }
                        else -> {
                            tv_objective_type.visibility = View.GONE
                        }
                    }
                }
            } else {
                tv_objective_type.visibility = View.GONE
            }
            // Check-in is offered only when hasAccessToActions is true and the objective is
            // neither CLOSED nor DRAFT.
            if(objective?.hasAccessToActions == true
                && objective.state != "CLOSED"
                && objective.state != "DRAFT") {
                btn_check_in.visibility = View.VISIBLE
                btn_check_in.setOnClickListener {
                    // Reports the position at click time, not at bind time, so the result is still
                    // correct after removals.
                    checkInClickListener?.invoke(adapterPosition)
                }
            }
            else btn_check_in.visibility = View.GONE
            // Drafts hide the whole progress block; for other objectives a missing percentage is
            // drawn as 0.0.
            if(objective?.state == "DRAFT") {
                tv_progress_label.visibility = View.GONE
                pb_okr_target_achievement_value.visibility = View.GONE
                tv_target_achievement_dashed_value.visibility = View.GONE
            } else {
                tv_progress_label.visibility = View.VISIBLE
                tv_target_achievement_dashed_value.visibility = View.VISIBLE
                pb_okr_target_achievement_value.visibility = View.VISIBLE
                pb_okr_target_achievement_value.setProgressData(objective?.completedMetricPercentage ?: 0.0)
            }
            containerView.setOnClickListener {
                itemClickListener?.invoke(adapterPosition)
            }
        }
    }
}
