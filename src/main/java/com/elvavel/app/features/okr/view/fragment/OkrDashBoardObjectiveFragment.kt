/*
 * Shows a horizontally paged strip of OKR objectives for one tab, either individual or
 * organization, chosen by the "tabType" argument. Once the view exists, it wires up the list, snap
 * helper and dot indicators, sets the filter for the tab, then asks ObjectiveListViewModel for the
 * first page and observes the result. Each successful response replaces the shared objectives
 * list, refreshes the adapter and rebuilds one dot per objective. A failure shows either a
 * snackbar or the full exception view, depending on hasObjectives. Edits from the check-in dialog
 * and from OKRDetailActivity are written back into that same list by position or by id.
 */
package com.elvavel.app.features.okr.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.okr.enums.ObjectiveKind
import com.elvavel.app.features.okr.enums.ObjectiveListTab
import com.elvavel.app.features.okr.model.CheckInViewDataModel
import com.elvavel.app.features.okr.model.KeyResultsItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ObjectiveListResponse
import com.elvavel.app.features.okr.model.ObjectivesFilterParams
import com.elvavel.app.features.okr.view.activity.OKRDetailActivity
import com.elvavel.app.features.okr.view.activity.OkrHomeActivity
import com.elvavel.app.okr.adapter.OkrObjectiveAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveListViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class OkrDashBoardObjectiveFragment : HomePageBaseFragment(TAG) {
 
    /**
     * Created in onCreate and scoped to this fragment, so it is ready before the first fetch in
     * onViewCreated.
     */
    private lateinit var objectiveListViewModel: ObjectiveListViewModel
    /**
     * Assigned in setupRecyclerView. refreshAdapter reads it when a response arrives, so the list
     * must be set up before the first fetch.
     */
    private lateinit var objectiveListRecyclerView: EmptyRecyclerView
    /**
     * Changed in place by setupFilterForTab and passed whole to every paged request.
     */
    private var filterParams = ObjectivesFilterParams()
    /**
     * Backing list for the adapter, the indicators and all position lookups. A successful response
     * clears and refills it rather than appending.
     */
    private val objectives = mutableListOf<OKRObjectiveDetailResponseObject>()
    /**
     * Set to true only by loadObjectivesOrEmpty when items are already shown. A failure then shows
     * a snackbar over the cards instead of the exception view, and the flag is cleared so the next
     * failure falls back to that view.
     */
    private var hasObjectives = false
    /**
     * Stays at the individual tab when no "tabType" argument is given. It is compared with
     * ObjectiveListTab names, so any other string matches no branch in the tab-specific setup.
     */
    private var tabType = ObjectiveListTab.INDIVIDUAL.name
    /**
     * Kept so the next reload can dismiss an error snackbar left by an earlier failure.
     */
    private var snackbar: Snackbar? = null
    /**
     * Index of the darkened indicator dot. It survives indicator rebuilds and is only changed by
     * selectIndicator.
     */
    private var selectedIndex: Int = 0

    @Inject
    lateinit var objectivesListAdapter: OkrObjectiveAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var accessRightHelper: AccessRightsChecker


    companion object {
        private val TAG = OkrDashBoardObjectiveFragment::class.java.simpleName
    }

    /**
     * viewModelFactory must already be injected here, or the lateinit access throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readTabType()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_okr_dashboard_objective, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupHomeButton()
        setupRecyclerView()
        // The filter has to be set before reloadObjectives, because the first request sends
        // filterParams.
        setupFilterForTab()
        reloadObjectives(0)
    }

    /**
     * Greys the dot at the old selectedIndex and darkens the one at index. getChildAt gives null
     * for an index outside the container, and the safe cast then skips that update. For example,
     * index 0 with no dots yet only records the selection.
     */
    private fun selectIndicator(index: Int) {
        (requireView().findViewById<LinearLayout>(R.id.llContainerIndicators).getChildAt(
            selectedIndex
        ) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(context2, R.drawable.layerlist_circle_fill_grey)
        )

        (requireView().findViewById<LinearLayout>(R.id.llContainerIndicators).getChildAt(
            index
        ) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(context2, R.drawable.layerlist_circle_fill_dark_grey)
        )

        selectedIndex = index
    }

    private fun readTabType() {
        arguments?.getString("tabType")?.let { tabType = it }
    }

    /**
     * Shows the shimmer, dismisses any earlier snackbar and marks the adapter as at its end while
     * the request runs. The response handler calls setReachedEnd(false) again.
     */
    private fun reloadObjectives(fromIndex: Int, resetObjectives: Boolean = false) {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.VISIBLE
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).startShimmer()
        snackbar?.let { UiExtensions.dismissSnackbar(it) }
        objectivesListAdapter.setReachedEnd(true)
        fetchObjectives(fromIndex)
    }

    private fun fetchObjectives(fromIndex: Int) {
        // The user id comes from stored preferences under "userId", and the page size is fixed at
        // 5.
        val userId = AppController.getInstance().getPreference().getLong(
            "userId"
        )
        // Each call registers a new observer, owned by this fragment, on the returned LiveData.
        // The handler runs for every value that LiveData emits.
        objectiveListViewModel.getObjectivesPaged(
            fromIndex,
            filterParams,
            userId,
            5
        ).observe(this, object : Observer<Resource<ObjectiveListResponse>> {
            override fun onChanged(resource: Resource<ObjectiveListResponse>?) {
                // These steps run before the outcome is checked, so the loader is hidden and the
                // adapter unlocked on success and on failure alike.
                objectivesListAdapter.setReachedEnd(false)
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).visibility = View.GONE
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_activity_tasks_loader).stopShimmer()
                when {
                    // A null resource is handled the same way as an error.
                    resource == null || resource.isError() -> {
                        if (hasObjectives) {
                            hasObjectives = false
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<CardView>(R.id.okr_objective_fragment_root)
                            )
                        } else {
                            showApiException(
                                requireView().findViewById(R.id.okr_layout_list_exception_view)
                            )
                        }
                    }
                    else -> {
                        when (resource.data?.status?.code) {
                            // Only status code 1000 counts as success. Any other code goes to the
                            // error branch, even when data is present.
                            1000 -> {
                                // Because the list is cleared first, each response replaces the
                                // shown objectives. A null content leaves the list empty.
                                objectives.clear()
                                resource.data?.responseObject?.content?.let { objectives.addAll(it) }
                                refreshAdapter()
                                renderIndicators()
                                objectivesListAdapter.setHideProgress(true)
                            }
                            else -> {
                                // Same split as the transport error: a snackbar over existing
                                // cards, otherwise the exception view. The snackbar falls back to
                                // a generic string when the status has no description.
                                if (hasObjectives) {
                                    hasObjectives = false
                                    snackbar = showApiExceptionOnSnackBar(
                                        requireView().findViewById<CardView>(R.id.okr_objective_fragment_root),
                                        resource.data?.status?.desc
                                            ?: getString(R.string.something_went_wrong),
                                        isError = true
                                    )
                                } else {
                                    showApiException(
                                        requireView().findViewById(R.id.okr_layout_list_exception_view),
                                        resource.data?.status?.desc,
                                        unWrappedError = true
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Individual tabs always show the create button. Organization tabs check admin, then lead,
     * then user, in that order, so an admin who is also a lead still sees the button. If none of
     * the checks pass, the layout's own visibility is kept.
     */
    private fun updateActionButtonVisibility() {
        when (tabType) {
            ObjectiveListTab.INDIVIDUAL.name -> {
                requireView().findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
                setupCreateObjectiveAction()
            }
            ObjectiveListTab.ORGANIZATION.name -> {
                when {
                    accessRightHelper.canManageOkrAdmin() -> {
                        requireView().findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
                        setupCreateObjectiveAction()
                    }
                    accessRightHelper.canManageOkrLead() -> {
                        requireView().findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.GONE
                    }
                    accessRightHelper.canManageOkrUser() -> {
                        requireView().findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun hideEmptyAndErrorViews() {
        requireView().findViewById<View>(R.id.okr_layout_list_empty_view).visibility = View.GONE
        requireView().findViewById<View>(R.id.okr_layout_list_exception_view).visibility = View.GONE
    }

    /**
     * Both retry paths restart from the first page.
     */
    override fun onRetry() {
        reloadObjectives(0)
    }

    override fun onSnackRetry() {
        reloadObjectives(0)
    }

    /**
     * Rebinds every card when the page becomes visible again, without fetching.
     */
    override fun onPageVisible() {
        objectivesListAdapter.notifyDataSetChanged()
    }

    private fun setupHomeButton() {
        requireView().findViewById<TextView>(R.id.tvGoToHome).setOnClickListener {
            val intent = Intent(context2, OkrHomeActivity::class.java)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(
            context2,
            RecyclerView.HORIZONTAL, false
        )

        objectiveListRecyclerView = requireView().findViewById(R.id.okr_rv_list)
        with(objectiveListRecyclerView) {
            setLayoutManager(layoutManager)
            // PagerSnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so
            // any existing one is cleared first.
            setOnFlingListener(null)
        }

        // The snap helper makes the list stop on one card at a time. The scroll listener below
        // uses it to find the card that is shown.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(with(objectiveListRecyclerView) { this })

        objectiveListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById(R.id.okr_layout_list_empty_view))

        // setEmptyView also sets the create button's visibility, which relies on tabType having
        // been read in onCreate.
        setEmptyView()

        objectivesListAdapter.setSingleLine(true)
        // Listener slots in order: the first gets NoOpAction, the second opens the detail screen
        // for the clicked objective's id, and the third opens the check-in dialog. Both real
        // handlers ignore NO_POSITION.
        objectivesListAdapter.setListeners(NoOpAction, { position ->
            if (position != RecyclerView.NO_POSITION) {
                objectives[position]?.id?.let { this.openObjectiveDetail(it) }
            }
        }, { position ->
            if (position != RecyclerView.NO_POSITION) {
                this.openCheckInDialog(position)
            }
        })

        objectiveListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Acts only when scrolling stops. The snapped card's adapter position picks the
                // dot, falling back to 0 when no card is snapped, such as with an empty list.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val snapView = snapHelper.findSnapView(layoutManager)
                    val position = snapView?.let { layoutManager.getPosition(it) } ?: 0
                    this@OkrDashBoardObjectiveFragment.selectIndicator(position)
                }
            }
        }
        )
    }

    private fun openCheckInDialog(position: Int) {
        // Each key result goes through deepCopy before reaching the dialog, and a null key result
        // list leaves the copy empty. Changes come back only through the update listener below.
        val keyResults = ArrayList<KeyResultsItem?>()
        if (objectives[position]?.keyResults != null) {
            for (item in objectives[position]!!.keyResults!!) {
                keyResults.add(item?.deepCopy())
            }
        }
        val dialog = CheckInDialogFragment.newInstance(
            CheckInViewDataModel(
                objectives[position]?.id, objectives[position]?.name,
                keyResults, objectives[position]?.checkInQuestions
            )
        )
        // Uses the position captured when the dialog opened. It writes the returned key results
        // and completion percentage onto the stored objective, then rebinds that card; a null
        // update sets both fields to null.
        dialog.setKeyResultsUpdateListener {
            val objectiveDetailResponse = objectives[position]
            objectiveDetailResponse?.keyResults = it?.keyResults
            objectiveDetailResponse?.completedMetricPercentage = it?.completedMetricPercentage
            this.replaceObjectiveAt(objectiveDetailResponse, position)
        }
        dialog.show(childFragmentManager, "CheckInDialogFragment")
    }

    private fun openObjectiveDetail(objectiveId: Long) {
        val intent = Intent(context2, OKRDetailActivity::class.java)
        intent.putExtra("Id", objectiveId)
        // Request code 1027 is matched in onActivityResult to apply the edited or deleted
        // objective.
        startActivityForResult(intent, 1027)
    }

    /**
     * Each tap logs an action event and opens the create dialog with the current tabType as the
     * objective type.
     */
    private fun setupCreateObjectiveAction() {
        requireView().findViewById<TextView>(R.id.tv_action).text =
            resources.getString(R.string.create_new_objective)
        requireView().findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
            logActionEvent("okr_action_objective", "action_create_objective", "Okr")
            OkrObjectiveCreateDialogFragment.newInstance(
                objectiveType = tabType
            )
                .show(childFragmentManager, "OkrObjectiveCreateDialogFragment")
        }
    }

    /**
     * Sets up the shared empty state: hides the description and sizes the goals icon to 48 dp
     * square. requestLayout applies the changed params, and the create button's visibility is then
     * decided once, at view setup.
     */
    private fun setEmptyView() {
        requireView().findViewById<TextView>(R.id.tv_empty_msg_desc).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.empty_img).setImageDrawable(
            ContextCompat.getDrawable(
                context2,
                R.drawable.ic_nav_goals
            )
        )
        val imageView = requireView().findViewById<ImageView>(R.id.empty_img)
        val params = imageView.layoutParams
        params.width = DimensionUtils.dpToPx(activity2, 48f)
        params.height = DimensionUtils.dpToPx(activity2, 48f)
        requireView().findViewById<ImageView>(R.id.empty_img).setLayoutParams(params)
        requireView().findViewById<ImageView>(R.id.empty_img).requestLayout()

        updateActionButtonVisibility()
    }

    private fun setEmptyTitle(title: Int) {
        requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(title)
    }

    /**
     * The adapter is attached only on the first successful response. It receives the objectives
     * list and the list's current width as the card width. Later calls only run
     * notifyDataSetChanged.
     */
    private fun refreshAdapter() {
        if (objectiveListRecyclerView.adapter != null) {
            objectivesListAdapter.notifyDataSetChanged()
        } else {
            objectivesListAdapter.setObjectives(objectives)
            objectivesListAdapter.setItemWidth(requireView().findViewById<EmptyRecyclerView>(R.id.okr_rv_list).width)
            objectiveListRecyclerView.adapter = objectivesListAdapter
        }
    }

    /**
     * Individual tabs filter to individual objectives the user is involved in. Organization tabs
     * filter by type only and leave isIndividualInvolved untouched. Both sort by due date
     * ascending, and any other tabType leaves filterParams at its defaults.
     */
    private fun setupFilterForTab() {
        when (tabType) {
            ObjectiveListTab.INDIVIDUAL.name -> {
                setEmptyTitle(R.string.empty_objective_title)
                filterParams.type = listOf(ObjectiveKind.INDIVIDUAL.name)
                filterParams.isIndividualInvolved = true
                filterParams.sort = "dueDate,asc"
            }
            ObjectiveListTab.ORGANIZATION.name -> {
                setEmptyTitle(R.string.okr_no_org_objective)
                filterParams.type = listOf(ObjectiveKind.ORGANIZATION.name)
                filterParams.sort = "dueDate,asc"
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results from the detail screen that return RESULT_OK with data are applied.
        if (requestCode == 1027 && resultCode == Activity.RESULT_OK && data != null) {
            val model =
                data.getParcelableExtra<OKRObjectiveDetailResponseObject>("UPDATE_MODEL")
            model?.let {
                // The last objective with the returned id is the one updated. indexOfLast returns
                // -1 when nothing matches, which equals NO_POSITION, so unknown ids are ignored.
                val index = objectives.indexOfLast { it?.id == model.id }
                if (index != RecyclerView.NO_POSITION) {
                    // A deleted objective triggers a refetch of the first page, which replaces the
                    // whole list. When isDeleted is false or null, the card is replaced in place.
                    if (model.isDeleted != null) {
                        if (model.isDeleted!!) {
                            fetchObjectives(0)
                        } else {
                            objectives[index] = model
                            objectivesListAdapter.notifyItemChanged(index)
                        }
                    } else {
                        objectives[index] = model
                        objectivesListAdapter.notifyItemChanged(index)
                    }
                }
            }
        }
    }

    /**
     * A null objective leaves the list unchanged. position must lie within objectives, or the
     * assignment throws.
     */
    private fun replaceObjectiveAt(objective: OKRObjectiveDetailResponseObject?, position: Int) {
        objective?.let {
            objectives[position] = it
            objectivesListAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Rebuilds the dots from scratch: one grey ImageView with 2 dp padding per objective, each
     * with its index as view id, then darkens the dot at selectedIndex. If the list shrank, say to
     * three objectives with selectedIndex 4, no dot is darkened and selectedIndex stays 4.
     */
    private fun renderIndicators() {
        requireView().findViewById<LinearLayout>(R.id.llContainerIndicators).removeAllViews()

        for (i in objectives.indices) {
            val imageView = ImageView(context2)
            imageView.id = i
            imageView.setPadding(
                DimensionUtils.dpToPx(
                    context2,
                    2f
                ), DimensionUtils.dpToPx(
                    context2,
                    2f
                ), DimensionUtils.dpToPx(
                    context2,
                    2f
                ), DimensionUtils.dpToPx(
                    context2,
                    2f
                )
            )
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    context2,
                    R.drawable.layerlist_circle_fill_grey
                )
            )
            requireView().findViewById<LinearLayout>(R.id.llContainerIndicators)
                .addView(imageView)
        }

        (requireView().findViewById<LinearLayout>(R.id.llContainerIndicators).getChildAt(
            selectedIndex
        ) as? ImageView)?.setImageDrawable(
            ContextCompat.getDrawable(
                context2,
                R.drawable.layerlist_circle_fill_dark_grey
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Public refresh entry point. The empty and error views are hidden before anything else.
     */
    fun loadObjectivesOrEmpty() {
        hideEmptyAndErrorViews()
        // With nothing loaded, it hides the list, removes the dots and starts a full reload with
        // the shimmer; a failure then shows the exception view. With items loaded, hasObjectives
        // becomes true and the fetch runs without the shimmer, so a failure shows a snackbar over
        // the cards.
        if (objectives.isEmpty()) {
            hasObjectives = false
            requireView().findViewById<EmptyRecyclerView>(R.id.okr_rv_list).visibility = View.INVISIBLE
            requireView().findViewById<LinearLayout>(R.id.llContainerIndicators).removeAllViews()
            reloadObjectives(0)
        } else {
            hasObjectives = true
            fetchObjectives(0)
        }
    }

    /**
     * Builds the ViewModel with the injected factory and scopes it to this fragment, so it lives
     * as long as the fragment does.
     */
    private fun initViewModel() {
        objectiveListViewModel = ViewModelProvider(this, viewModelFactory).get(
            ObjectiveListViewModel::class.java
        )
    }
}
