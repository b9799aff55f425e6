/*
 * Shows how weightage is spread across a goal's objectives, using data fetched through
 * WeightageViewModel. Strategic-objective groups go in one list, and goals without a strategic
 * objective go in a second list that the user can collapse. loadWeightage observes the view
 * model's LiveData and, on status code 1000, stores the response in objective. It then fills the
 * strategic list and, when goals exist, the non-strategic list, which ends with two summary rows.
 * The view model is created in onCreate, and every result handler calls requireView, so
 * loadWeightage needs both the view model and the view to exist.
 */
package com.elvavel.app.features.goal.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.features.goal.adapter.GoalWeightageAdapter
import com.elvavel.app.features.goal.adapter.StrategicWeightageAdapter
import com.elvavel.app.di.providers3.WeightageViewModel
import com.elvavel.app.features.goal.model.common.GoalStrategicItemForCycle
import com.elvavel.app.features.goal.model.common.StrategicItemForAdapter
import com.elvavel.app.features.goal.model.common.WeightageStrategicObjectiveRO
import javax.inject.Inject

class WeightageDistributionFragment : BaseFragment("WeightageDistributionFragment") {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Stays null until onCreate runs; the safe calls in loadWeightage make an earlier call do
     * nothing.
     */
    private var viewModel: WeightageViewModel? = null
    /**
     * Holds the last successful response; both populate methods read it, and populateNonStrategic
     * appends rows to its goals list in place.
     */
    private var objective: WeightageStrategicObjectiveRO? = null

    @Inject
    lateinit var mWeightageDistributionAdapter: GoalWeightageAdapter

    @Inject
    lateinit var mStrategicObjectiveAdapter: StrategicWeightageAdapter

    private fun initViewModel() {
        viewModel = ViewModelProvider(this, viewModelFactory)[WeightageViewModel::class.java]
    }

    /**
     * Adds up the weightage of every goal that has one, skipping null goals and null weightages.
     * It then appends a total row and an available row to objective's own goals list. Example:
     * weightages 30 and 45 give a total row of 75.0 and an available row of 25.0.
     */
    private fun populateNonStrategic() {
        requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).layoutManager =
            LinearLayoutManager(getFragmentContext(), RecyclerView.VERTICAL, false)
        var totalWeightage = 0.0
        objective?.goals?.forEach { goal ->
            goal?.weightage?.let {
                totalWeightage += it.toDouble()
            }
        }
        // Summary rows: total assigned weightage and what is left of 100
        objective?.goals?.add(
            GoalStrategicItemForCycle(
                null, getString(R.string.goal_total_weightage), totalWeightage, null, null
            )
        )
        // Nothing clamps this value, so a total of 120 shows as -20.0 available.
        val availableWeightage = 100.0 - totalWeightage
        objective?.goals?.add(
            GoalStrategicItemForCycle(
                null, getString(R.string.goal_available_weightage), availableWeightage, null, null
            )
        )
        // The adapter gets the same list, so the two summary rows are its last two items.
        mWeightageDistributionAdapter.items = objective?.goals
        requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).adapter =
            mWeightageDistributionAdapter
    }

    /**
     * Turns each map entry into a key/value item in the map's iteration order. A null map leaves
     * the list empty, which clears the adapter.
     */
    fun populateStrategic() {
        requireView().findViewById<RecyclerView>(R.id.rv_strategic_objective).layoutManager =
            LinearLayoutManager(getFragmentContext(), RecyclerView.VERTICAL, false)
        val items = ArrayList<StrategicItemForAdapter>()
        objective?.strategicObjectiveGoals?.let { map ->
            map.forEach { entry ->
                items.add(
                    StrategicItemForAdapter(entry.key, entry.value)
                )
            }
        }
        mStrategicObjectiveAdapter.items = items
        requireView().findViewById<RecyclerView>(R.id.rv_strategic_objective).adapter =
            mStrategicObjectiveAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the view model here means it exists before any call to loadWeightage can reach
        // it.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class result is not used; the layout is inflated on the next line.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_goals_weightage_distribution, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the header collapses or expands the non-strategic list, with a down arrow when
        // collapsed and an up arrow when expanded.
        requireView().findViewById<LinearLayout>(R.id.ll_weightage_without_strategic).setOnClickListener {
            if (requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility == View.VISIBLE) {
                requireView().findViewById<ImageView>(R.id.iv_weightage_expand)
                    .setImageDrawable(
                        ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_nav_down)
                    )
                requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_weightage_expand)
                    .setImageDrawable(
                        ContextCompat.getDrawable(getFragmentContext(), R.drawable.ic_nav_up)
                    )
                requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility = View.VISIBLE
            }
        }
    }

    /**
     * loadWeightage sets the root back to visible on every emission, so this hide lasts only until
     * the next result arrives.
     */
    fun hideContent() {
        requireView().findViewById<ConstraintLayout>(R.id.root_weightage_distribution).visibility = View.GONE
    }

    /**
     * Each call adds a new observer tied to this fragment's lifecycle. Every emission runs the
     * whole block below, which recomputes visibility from that result.
     */
    fun loadWeightage(goalId: Long, cycleId: Long, empId: Long?) {
        viewModel?.getWeightageObjective(
            goalId, cycleId, empId
        )?.observe(this) { resource ->
            requireView().findViewById<ConstraintLayout>(R.id.root_weightage_distribution).visibility =
                View.VISIBLE
            // A null resource and an error resource both go to the error branch at the bottom.
            if (resource != null && !resource.isError()) {
                val response = resource.data()
                // Only status code 1000 counts as success; any other code shows the load error
                // text and hides both lists.
                if (response?.status?.code == 1000) {
                    objective = response.responseObject

                    populateStrategic()
                    // The comparison with true treats null goals the same as an empty list.
                    if (objective?.goals?.isNotEmpty() == true) {
                        requireView().findViewById<LinearLayout>(R.id.ll_weightage_without_strategic).visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility =
                            View.VISIBLE
                        populateNonStrategic()
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.ll_weightage_without_strategic).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility =
                            View.GONE
                    }

                    // The message is hidden only when goals is null and the strategic map is null
                    // or empty. An empty but non-null goals list still shows the message.
                    if (objective?.goals == null && objective?.strategicObjectiveGoals.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tv_goals_weightage_message).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_goals_weightage_message).text =
                            getString(R.string.goal_weight_strategic_obj_key)
                        requireView().findViewById<TextView>(R.id.tv_goals_weightage_message).visibility =
                            View.VISIBLE
                    }
                    // On success the strategic list is shown even when it has no items.
                    requireView().findViewById<RecyclerView>(R.id.rv_strategic_objective).visibility =
                        View.VISIBLE
                } else {
                    // Only the text changes here; the message's visibility stays as an earlier
                    // result left it.
                    requireView().findViewById<TextView>(R.id.tv_goals_weightage_message).text =
                        getString(R.string.goal_weightage_load_error_msg)
                    requireView().findViewById<LinearLayout>(R.id.ll_weightage_without_strategic).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rv_strategic_objective).visibility = View.GONE
                }
            } else {
                // The error text is set, and the header and both lists are hidden.
                requireView().findViewById<TextView>(R.id.tv_goals_weightage_message).text =
                    getString(R.string.goal_weightage_load_error_msg)
                requireView().findViewById<LinearLayout>(R.id.ll_weightage_without_strategic).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_non_strategic_objective).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_strategic_objective).visibility = View.GONE
            }
        }
    }

    /**
     * Only delegates to the base class; the fragment keeps no view references that would need
     * clearing here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
