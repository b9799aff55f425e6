/*
 * Shows a pageable list of objectives as checkable rows in a RecyclerView, with one trailing
 * progress row while more pages may follow. The caller supplies data and state through
 * setObjectives, setEndReached, setFiltered, setCallbacks and setUnalignedViewModel. None of these
 * setters notifies the RecyclerView, so the caller must refresh it after changing anything.
 * Binding the progress row fires the load-more callback. Tapping an objective row writes the
 * checked state into the objective, adds it to or removes it from the view model's
 * alignedObjectives, and then fires the selection callback.
 */
package com.elvavel.app.okr.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.GridItemViewHolder
import com.elvavel.app.features.okr.model.AlignedObjective
import com.elvavel.app.okr.viewmodel.AlignObjectiveSearchViewModel
import com.elvavel.app.utils.AppDisplayHelper
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_unaligned_obj.*

class AlignedObjectiveAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    lateinit var utilsHelper: AppDisplayHelper
    // Replaced by reference in setObjectives, and the list is not copied.
    private var objectives: List<AlignedObjective> = ArrayList()
    private var onLoadMoreCallback: (() -> Unit)? = null
    private var onSelectionChangedCallback: (() -> Unit)? = null
    private var unalignedViewModel: AlignObjectiveSearchViewModel? = null
    // While this is true, showing the progress row requests no further page.
    private var isFiltered = false
    private var isEndReached = false

    fun setObjectives(data: List<AlignedObjective>) {
        this.objectives = data
    }

    fun setEndReached(endReached: Boolean) {
        isEndReached = endReached
    }

    fun setCallbacks(onLoadMore: (() -> Unit)?, onSelectionChanged: (() -> Unit)?) {
        this.onLoadMoreCallback = onLoadMore
        this.onSelectionChangedCallback = onSelectionChanged
    }

    fun setFiltered(filtered: Boolean) {
        isFiltered = filtered
    }

    fun setUnalignedViewModel(unalignedObjListViewModel: AlignObjectiveSearchViewModel) {
        this.unalignedViewModel = unalignedObjListViewModel
    }

    override fun getItemCount(): Int {
        // The extra row is added only for a non-empty list that has not reached its end. For
        // example, 10 objectives with more pages give 11 rows, and the last one is the progress
        // row. An empty list gives 0 rows and no spinner.
        return if (objectives.isNotEmpty() && !isEndReached) objectives.size + 1 else objectives.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // The row just past the last objective is the progress row. getItemCount only includes
            // that row when the end is not reached.
            objectives.size -> 1
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {

            0 -> {
                // View type 0 means position < objectives.size, so this index is always in range.
                val item = objectives[position]
                val holder = holder as? AlignedObjectiveHolder
                holder?.bindObjective(item)
            }

            1 -> {
                // Binding the progress row asks for the next page
                if (!isFiltered && !isEndReached && position != 0) {
                    // This runs on every bind of the progress row while the conditions hold, so a
                    // rebind can request the same page again.
                    onLoadMoreCallback?.invoke()
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The context is captured from the parent so that both inflation branches use the
        // RecyclerView's context.
        context = parent.context

        return when (viewType) {

            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_unaligned_obj, parent, false)
                AlignedObjectiveHolder(view)
            }


            1 -> {
                val view =
                    LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)

            }

            else -> {
                // getItemViewType only returns 0 or 1, so any other type falls back to the
                // progress layout.
                val view = LayoutInflater.from(context).inflate(R.layout.layout_progress_bar, parent, false)
                GridItemViewHolder(view)
            }
        }
    }

    // The class is inner so that clicks can reach the adapter's view model and selection callback.
    inner class AlignedObjectiveHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindObjective(objective: AlignedObjective?) {
            // For a null objective nothing is set, so a recycled view keeps the name and check
            // state it showed before.
            objective?.let { alignedObjective ->

                obj_name.text =
                    objective.name

                // A null selection shows as unchecked, which resets the state left over from a
                // recycled row.
                obj_name.isChecked =
                    objective.isItemSelected ?: false

                // The listener is replaced on each bind, so it always refers to the objective
                // currently bound to this row.
                obj_name
                    .setOnClickListener {
                        obj_name.isChecked = !obj_name.isChecked
                        // The state is stored on the model so that rebinding after scrolling
                        // restores the same check mark.
                        objective.isItemSelected = obj_name.isChecked
                        updateSelection(alignedObjective)
                    }
            }
        }

        private fun updateSelection(unalignObjState: AlignedObjective) {
            // The list is changed through add and remove on the same object. If no view model has
            // been set, nothing is recorded but the callback below still fires.
            if (obj_name.isChecked) unalignedViewModel?.alignedObjectives?.add(unalignObjState) else {
                unalignedViewModel?.alignedObjectives?.remove(unalignObjState)
            }
            onSelectionChangedCallback?.invoke()
        }
    }
}
