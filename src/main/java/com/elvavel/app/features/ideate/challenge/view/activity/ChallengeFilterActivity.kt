/*
 * Lets the user edit a challenge filter that arrives as a parcelable under "FILTER_PARAM", then
 * returns the edited object as the activity result. onCreate reads the parameter once through a
 * lazy property and fills in the name field, the creator and collaborator avatar rows and the two
 * date ranges. It then wires up Reset and Apply. Tapping an avatar row records in filterType which
 * row was tapped and opens the people picker, and onActivityResult uses that value to send the
 * picked users to the matching item list and user IDs. Apply copies the form into the same
 * parameter object and finishes with RESULT_OK.
 */
package com.elvavel.app.features.ideate.challenge.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.features.ideate.challenge.model.common.ChallengeFilterParam
import com.elvavel.app.preference.PreferenceStore
import kotlinx.android.synthetic.main.activity_challenge_filter.*
import javax.inject.Inject

class ChallengeFilterActivity : BaseActivity(className) {

    @Inject
    lateinit var collaboratorsLayout: AvatarRowCalculator
    @Inject
    lateinit var creatorLayout: AvatarRowCalculator
    /**
     * Holds either "filterTypeCreator" or "filterTypeAssignee". It is set just before the picker
     * opens and read when the picker's result comes back.
     */
    private lateinit var filterType: String

    /**
     * Read from the intent on first access and reused after that, so every edit below changes this
     * one object. If the extra is missing it is null, and every ?. write becomes a no-op.
     */
    private val filterParamLazy: ChallengeFilterParam? by lazy {
        intent.getParcelableExtra<ChallengeFilterParam>("FILTER_PARAM")
    }

    private var collaboratorsUsers: MutableList<AssigneeResponseListItem> = mutableListOf()
    private var creatorUsers: MutableList<AssigneeResponseListItem> = mutableListOf()

    /**
     * These are the rows' adapter data. They are cleared and refilled in place, and the same list
     * object is passed back to bindViews each time.
     */
    private var collaboratorItems = ArrayList<AssigneesItem>()
    private var creatorItems = ArrayList<AssigneesItem>()

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var resultHolder: PreferenceStore<Any>

    override fun getScreenName(): String = "Challenge Filter"

    /**
     * filterType is saved so that a picker result arriving after the activity is recreated can
     * still be routed to the right row.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::filterType.isInitialized) {
            outState.putString("filterType", filterType)
        }
    }

    companion object {
        private val className: String = ChallengeFilterActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before anything else, because onActivityResult may run right after recreation
        // without a new tap.
        savedInstanceState?.getString("filterType")?.let { filterType = it }
        setContentView(R.layout.activity_challenge_filter)

        setupToolbar()
        showDateFields()
        populateChallengeName()
        setupCreators()
        setupCollaborators()
        setupStartsOnRange()
        updateDateLabels()
        setupEndsOnRange()
        bindClickListeners()
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.title_filter)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        // Cancelling sends no data back, so the caller's filter keeps its earlier values.
        toolbar.setNavigationOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }
    }

    private fun populateChallengeName() {
        // Moving the cursor to the end of the name lets the user keep typing after the prefilled
        // text.
        filterParamLazy?.challengeName?.let {
            et_challenge_name.setText(it)
            et_challenge_name.setSelection(it.length)
        }
    }

    /**
     * A null parameter passes null dates, which leaves the range empty.
     */
    private fun setupStartsOnRange() {
        dr_filter_starts_on.bind(
            startDate = filterParamLazy?.startsOnStartDateMills,
            endDate = filterParamLazy?.startsOnEndDateMills,
            helper = helper
        )
    }

    private fun setupEndsOnRange() {
        rangeEndsOn.bind(
            startDate = filterParamLazy?.endsOnStartDateMills,
            endDate = filterParamLazy?.endsOnEndDateMills,
            helper = helper
        )
    }

    /**
     * A null parameter has a null status, so it also counts as not DRAFT. This method only makes
     * views visible and never hides them.
     */
    private fun showDateFields() {
        // Creator, collaborator and start date filters are shown only if status is not DRAFT
        if (filterParamLazy?.status != "DRAFT") {
            cv_filter_created_by.visibility = View.VISIBLE
            cv_filter_assigned_to.visibility = View.VISIBLE
            dr_filter_starts_on.visibility = View.VISIBLE
        }
    }

    /**
     * Any status other than CLOSED or DRAFT, including null, keeps the label from the layout.
     */
    private fun updateDateLabels() {
        when (filterParamLazy?.status) {
            "CLOSED" -> {
                rangeEndsOn.setLabel(getString(R.string.challenge_filter_completed_on))
            }
            "DRAFT" -> {
                rangeEndsOn.setLabel(getString(R.string.challenge_filter_last_updated_on))
            }
        }
    }

    /**
     * Converts each picked user into an AssigneesItem that carries name, ID, status and image,
     * which is the type the avatar row takes.
     */
    private fun setupCollaborators() {
        filterParamLazy?.collaboratorsUsersList?.let { collaboratorsUsers.addAll(it) }
        collaboratorsUsers.map {
            collaboratorItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = it?.name,
                        userId = it?.userId,
                        status = it?.status,
                        profileImg = it?.profileImg,
                    )
                )
            )
        }
        // The nested posts put off binding until both the list and the shared frame have handled
        // their queued layout work. Only then are their sizes known for the row calculation.
        rv_assigned_to_filter.post {
            image_create_one_item_fl.post {
                // The injected calculator is replaced here. Any call made before this runnable
                // runs still uses the injected one.
                collaboratorsLayout = AvatarRowCalculator(helper)
                bindAssigneeList(rv_assigned_to_filter, image_create_one_item_fl, collaboratorItems, collaboratorsLayout)
            }
        }
    }

    private fun setupCreators() {
        filterParamLazy?.creatorUsersList?.let { creatorUsers.addAll(it) }
        creatorUsers.map {
            creatorItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = it?.name,
                        userId = it?.userId,
                        status = it?.status,
                        profileImg = it?.profileImg,
                    )
                )
            )
        }
        rv_created_by_filter.post {
            image_create_one_item_fl.post {
                creatorLayout = AvatarRowCalculator(helper)
                bindAssigneeList(rv_created_by_filter, image_create_one_item_fl, creatorItems, creatorLayout)
            }
        }
    }

    /**
     * Lays the list out horizontally, binds the items and turns on the "more" indicator. It then
     * fills the adapter. A tap on the row opens the picker for that row.
     */
    private fun bindAssigneeList(
        list: RecyclerView,
        fl: FrameLayout,
        items: List<AssigneesItem>,
        avatarRowCalculator: AvatarRowCalculator
    ) {
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        avatarRowCalculator.bindViews(list, fl, list, items)
        avatarRowCalculator.setAdapterDialogInterface {
            // Both rows share this code, so comparing the view's identity is how the tap handler
            // tells creators from collaborators.
            val isCreator = list == rv_created_by_filter
            if (isCreator) {
                // Set before launching, because launchPeoplePicker picks its title from this value
                // and onActivityResult routes the result by it.
                filterType = "filterTypeCreator"
                launchPeoplePicker(
                    2,
                    filterParamLazy?.creatorUsersList
                )
            } else {
                filterType = "filterTypeAssignee"
                launchPeoplePicker(
                    2,
                    filterParamLazy?.collaboratorsUsersList
                )
            }
        }
        avatarRowCalculator.setShowMoreIndicator(true)
        avatarRowCalculator.calculateItemCount()
        avatarRowCalculator.setupAdapter(true)
    }

    private fun bindClickListeners() {
        tvReset.setOnClickListener {
            logEventWithExtras(
                "challenge_action",
                "clear_filter",
                "Challenge"
            )
            resetFilters()
        }

        tvApply.setOnClickListener {
            logEventWithExtras(
                "challenge_action",
                "apply_filter",
                "Challenge"
            )
            // Only the form fields are written here. The user lists and IDs were already updated
            // on the parameter by onActivityResult or resetFilters.
            filterParamLazy?.challengeName = getChallengeName()
            filterParamLazy?.startsOnStartDateMills = dr_filter_starts_on.getStartDate()
            filterParamLazy?.startsOnEndDateMills = dr_filter_starts_on.getEndDate()
            filterParamLazy?.endsOnStartDateMills = rangeEndsOn.getStartDate()
            filterParamLazy?.endsOnEndDateMills = rangeEndsOn.getEndDate()
            // True if any of the name, either set of user IDs or either date range is in use. For
            // example, a blank name, no IDs and one valid range gives true.
            filterParamLazy?.isFilterApplied = isFilterApplied()

            val intent = Intent()
            // The same parameter object goes back under the key it came in with.
            intent.putExtra("FILTER_PARAM", filterParamLazy)
            setResult(Activity.RESULT_OK, intent)
            onBackPressed()
        }
    }

    /**
     * peopleType and the current selection go to the picker so it can open with those users
     * already checked.
     */
    private fun launchPeoplePicker(peopleType: Int, assignees: List<AssigneeResponseListItem>?) {
        val launchIntent = Intent(this, PeopleActivity::class.java)
        launchIntent.putExtra("PeopleType", peopleType)
        launchIntent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            assignees as ArrayList<AssigneeResponseListItem>?
        )
        if (filterType == "filterTypeAssignee") {
            launchIntent.putExtra("peopleSearchTitle", getString(R.string.collaborators))
        } else if (filterType == "filterTypeCreator") {
            launchIntent.putExtra("peopleSearchTitle", getString(R.string.created_by))
        }
        // onActivityResult only accepts this request code.
        startActivityForResult(launchIntent, 1005)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request leaves the rows unchanged.
        if (resultCode != Activity.RESULT_OK || requestCode != 1005) {
            return
        }

        val assignees = data?.getParcelableArrayListExtra<AssigneeResponseListItem>(
            "selectedAssigneeList"
        )

        when (filterType) {
            "filterTypeCreator" -> {
                val userIds = mutableListOf<Long>()
                creatorItems.clear()
                userIds.clear()

                // Replaces the whole creator list with the picker's result. A null result sets the
                // list to null and leaves the row empty.
                filterParamLazy?.creatorUsersList = assignees
                assignees?.forEach {
                    creatorItems.add(
                        AssigneesItem(
                            userDetails = UserDetails(
                                name = it?.name,
                                userId = it?.userId,
                                status = it?.status,
                                profileImg = it?.profileImg,
                            )
                        )
                    )
                }
                assignees?.let { list ->
                    for (i in list.indices) {
                        // A user with no ID is stored as 0. For example, picked users with IDs 7
                        // and null give creatorUserIds [7, 0].
                        val id = list[i]?.userId ?: 0L
                        userIds.add(id)
                    }
                }
                filterParamLazy?.creatorUserIds = userIds

                // Rebinding with the refilled list redraws the creator row with the new selection.
                creatorLayout.bindViews(rv_created_by_filter, image_create_one_item_fl, rv_created_by_filter, creatorItems)
                creatorLayout.setupAdapter(true)
            }

            "filterTypeAssignee" -> {
                val userIds = mutableListOf<Long>()
                userIds.clear()
                collaboratorItems.clear()

                // Same steps as the creator case, but for collaborators. This result does not
                // touch the creator data.
                filterParamLazy?.collaboratorsUsersList = assignees
                assignees?.forEach {
                    collaboratorItems.add(
                        AssigneesItem(
                            userDetails = UserDetails(
                                name = it?.name,
                                userId = it?.userId,
                                status = it?.status,
                                profileImg = it?.profileImg,
                            )
                        )
                    )
                }
                assignees?.let { list ->
                    for (i in list.indices) {
                        val id = list[i]?.userId ?: 0L
                        userIds.add(id)
                    }
                }
                filterParamLazy?.collaboratorsUserIds = userIds

                // Rebinding with the refilled list redraws the collaborator row with the new
                // selection.
                collaboratorsLayout.bindViews(rv_assigned_to_filter, image_create_one_item_fl, rv_assigned_to_filter, collaboratorItems)
                collaboratorsLayout.setupAdapter(true)
            }
        }
    }

    /**
     * An empty or whitespace-only name becomes null, so "   " clears the name filter. Any other
     * text is returned as typed, without trimming.
     */
    private fun getChallengeName(): String? {
        return if (et_challenge_name.text?.isBlank() == true) {
            null
        } else {
            et_challenge_name.text.toString()
        }
    }

    /**
     * Checks the ID lists, not the user lists. Users that came in with the intent count only if
     * their IDs were already set on the parameter.
     */
    private fun isFilterApplied(): Boolean {
        return !et_challenge_name?.text.isNullOrBlank() ||
                !filterParamLazy?.collaboratorsUserIds.isNullOrEmpty() ||
                !filterParamLazy?.creatorUserIds.isNullOrEmpty() ||
                dr_filter_starts_on.isValid() || rangeEndsOn.isValid()
    }

    /**
     * Clears the lists inside the parameter object in place, so a later Apply returns empty
     * selections. The status field is not touched.
     */
    private fun resetFilters() {
        et_challenge_name.setText(null)
        dr_filter_starts_on.reset()
        rangeEndsOn.reset()

        filterParamLazy?.collaboratorsUsersList?.clear()
        filterParamLazy?.collaboratorsUserIds?.clear()
        collaboratorItems.clear()
        // Rebinding with the emptied list clears the collaborator row on screen.
        collaboratorsLayout.bindViews(rv_assigned_to_filter, image_create_one_item_fl, rv_assigned_to_filter, collaboratorItems)
        collaboratorsLayout.setupAdapter(true)

        filterParamLazy?.creatorUsersList?.clear()
        filterParamLazy?.creatorUserIds?.clear()
        creatorItems.clear()
        // The same rebinding clears the creator row on screen.
        creatorLayout.bindViews(rv_created_by_filter, image_create_one_item_fl, rv_created_by_filter, creatorItems)
        creatorLayout.setupAdapter(true)
    }
}
