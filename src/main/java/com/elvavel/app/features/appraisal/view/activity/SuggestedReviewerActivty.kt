/*
 * Lets the user pick reviewers for one review cycle in SELF or MANAGER mode, across three sections
 * (360, leadership and external), and save the choice. onCreate reads the ids, role and optional
 * user from the intent and then fetches the current lists through ReviewerListViewModel. Each
 * section in the response gets its own setup: the 360 and leadership sections each host a
 * ReviewerSearchFragment, and the external section is an email field that feeds a chip list. Every
 * change updates per-section counts that share a cap of 25, marks the screen as dirty for the
 * discard dialog, and keeps the 360 and leadership picks out of each other's search. The done menu
 * item writes the edited lists back into the fetched response and saves it, returning RESULT_OK
 * with the user's name on success.
 */
package com.elvavel.app.features.appraisal.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.login.response.User as LoginUser
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.isValidEmail
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.appraisal.types.ReviewerRole as SuggestedReviewerType
import com.elvavel.app.features.appraisal.model.ContributorsByDistributionType
import com.elvavel.app.features.appraisal.model.ReviewerListResponse
import com.elvavel.app.features.appraisal.model.ReviewerListResponseObject
import com.elvavel.app.features.appraisal.model.SaveReviewersListResponse
import com.elvavel.app.features.appraisal.model.getquestionaire.User
import com.elvavel.app.features.appraisal.view.fragment.ReviewerSearchFragment
import com.elvavel.app.appraisal.viewmodel.ReviewerListViewModel
import com.elvavel.app.features.recognize.adapter.ChipAdapter
import com.elvavel.app.resource.Resource
import com.afollestad.materialdialogs.MaterialDialog
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_suggested_reviewers.*

class SuggestedReviewerActivty : BaseActivity(logTag) {

    // instanceId and cycleId come from the intent and are passed to both the fetch and the save;
    // they stay null when the intent carries no extras.
    private var instanceId: Long? = null
    private var cycleId: Long? = null
    private var reviewCycleName: String = ""
    // Decides the header in updateHeaderForType, the current user in resolveCurrentUser, and
    // whether an empty selection may be saved.
    private var suggestedReviewerType: SuggestedReviewerType = SuggestedReviewerType.SELF
    // The user whose reviewers are being edited; when null, the fetch and the save use the userId
    // stored in preferences instead.
    private var suggestedReviewerUser: User? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var prefs: AccessRightsChecker

    private lateinit var suggestedReviewerViewModel: ReviewerListViewModel

    private var snackbar: Snackbar? = null

    // Each lateinit fragment exists only after its section's setup has run, so every access
    // elsewhere is guarded by the matching enabled flag.
    lateinit var fullReviewerSearchFragment: ReviewerSearchFragment
    lateinit var leadershipReviewerSearchFragment: ReviewerSearchFragment

    // Per-section counts that updateReviewerCounts adds up; each is seeded from its list size at
    // setup and then follows every add or remove.
    private var fullReviewerCount = 0
    private var leadershipReviewerCount = 0
    private var externalReviewerCount = 0
    private var reviewerListResponseObject: ReviewerListResponseObject? = null
    // Total across the three counted sections; submitReviewers reads it to refuse an empty MANAGER
    // save.
    private var totalReviewerCount = 0
    // Set by any add or remove; while it is true, both back paths ask before discarding.
    private var hasUnsavedChanges = false

    // These start true and turn false when the response lacks a section, which keeps the cap logic
    // and the cross-exclusion away from fragments that were never created.
    private var overallEvaluationEnabled = true
    private var leadershipEvaluationEnabled = true
    private var externalEvaluationEnabled = true

    @Inject
    lateinit var chipLayoutAdapter: ChipAdapter
    private lateinit var flexBoxViewManager: FlexboxLayoutManager
    private var chipItems = mutableListOf<ChipItem>()

    private var overallReviewers: ArrayList<User>? = arrayListOf()    //full 360 review list data
    private var selfReviewers = arrayListOf<User>()                   //Self review list data
    private var leadershipReviewers: ArrayList<User>? = arrayListOf() //Leadership review list data
    private var externalReviewers = arrayListOf<User>()               //External review list data
    // Once setup runs, each candidates field points at the same list as its reviewers field, and
    // it is handed to the other section's fragment as that fragment's exclusion list.
    private var overallCandidates: ArrayList<User>? = arrayListOf()
    private var leadershipCandidates: ArrayList<User>? = arrayListOf()

    companion object {
        private val logTag: String = SuggestedReviewerActivty::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "Suggested Reviewers"
    }

    // The "fetch" tag matches the one given to showErrorLayout in loadReviewers, so a retry hides
    // the error view and fetches again.
    override fun onEmptyRetryWithTag(tag: String?) {
        when (tag) {
            "fetch" -> {
                layout_list_exception_view.visibility = View.GONE
                loadReviewers()
            }
        }
    }

    // The "create" tag matches the server-error snackbar in submitReviewers, so a retry sends the
    // same lists again.
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "create" -> submitReviewers()
        }
    }

    override fun onBackPressed() {
        if (hasUnsavedChanges) {
            showDiscardDialogAction()
        } else {
            super.onBackPressed()
        }
    }

    // Order matters: the extras feed the toolbar title and the header, and the lateinit view model
    // must be created before loadReviewers observes it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_suggested_reviewers)
        readIntentExtras()
        initLogoutViewModel()
        setupToolbar()
        updateHeaderForType()
        loadReviewers()
    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            instanceId = bundle.getLong("INSTANCE_ID")
            cycleId = bundle.getLong("CYCLE_ID")
            reviewCycleName = bundle.getString("REVIEW_CYCLE_NAME") ?: ""
            // The role extra must be present whenever a bundle exists, because casting a missing
            // value to this non-null type throws; Bundle.getLong gives 0 for a missing id.
            suggestedReviewerType = bundle.getSerializable("SUGGESTED_REVIEWER_TYPE") as SuggestedReviewerType
            suggestedReviewerUser = bundle.getParcelable("SUGGESTED_REVIEWER_USER")
        }
    }

    private fun loadReviewers() {
        rv_custom_loader.visibility = View.VISIBLE
        // The fetch's LiveData is observed with this activity as owner. Success needs a resource
        // without error and a status code of 1000; any other result hides the main view and shows
        // the error layout with the server's description when there is one.
        letIfBothNotNull(instanceId, cycleId) { id, cid ->
            suggestedReviewerViewModel.fetchReviewerList(id, cid, suggestedReviewerType, suggestedReviewerUser?.id ?: AppController.getInstance().preference.getLong("userId"))
                .observe(this, Observer<Resource<ReviewerListResponse>?> { response ->
                    rv_custom_loader.visibility = View.GONE
                    if (response != null && !response.hasError()) {
                        if (response.data?.status?.code == 1000) {
                            reviewerListResponseObject = response.data?.responseObject
                            reviewerListResponseObject?.let { responseObject ->
                                main_view.visibility = View.VISIBLE
                                // With no contributors object at all, every section is hidden and
                                // disabled, which leaves only the title and the remaining count.
                                if (responseObject.contributorsByDistributionType != null) {
                                    // The 360 section is set up before leadership, so the 360
                                    // fragment's first exclusion list is still the empty initial
                                    // leadership list. The leadership fragment, by contrast,
                                    // starts with the server's 360 list excluded.
                                    setupOverallReviewers(responseObject)
                                    setupLeadershipReviewers(responseObject)
                                    setupExternalReviewers(responseObject)
                                } else {
                                    externalEvaluationEnabled = false
                                    leadershipEvaluationEnabled = false
                                    overallEvaluationEnabled = false
                                    setExternalVisibility(View.GONE)
                                    setLeadershipVisibility(View.GONE)
                                    setOverallVisibility(View.GONE)
                                }
                                // Counts are refreshed only after every section exists, so the cap
                                // can switch fragment inputs without touching an uncreated
                                // fragment.
                                updateReviewerCounts()
                                showSetupTitle(responseObject)
                            }
                        } else {
                            main_view.visibility = View.GONE
                            showErrorLayout(layout_list_exception_view, response.data?.status?.desc, tag = "fetch", isServerError = true)
                        }
                    } else {
                        main_view.visibility = View.GONE
                        showErrorLayout(layout_list_exception_view, response?.data?.status?.desc, tag = "fetch")
                    }
                })
        }
    }

    private fun setupExternalReviewers(responseObject: ReviewerListResponseObject) {
        // A section is shown whenever the response carries its list, even an empty one; the allow
        // flag then controls only whether the section can be edited.
        if (responseObject.contributorsByDistributionType != null && responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_EXTERNAL != null) {
            setExternalVisibility(View.VISIBLE)
            externalEvaluationEnabled = true
            setupExternalEvaluation(responseObject.allowExternalEvaluation ?: false, responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_EXTERNAL)
        } else {
            externalEvaluationEnabled = false
            setExternalVisibility(View.GONE)
        }
    }

    private fun setupLeadershipReviewers(responseObject: ReviewerListResponseObject) {
        if (responseObject.contributorsByDistributionType != null && responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_LEADERSHIP != null) {
            leadershipEvaluationEnabled = true
            setLeadershipVisibility(View.VISIBLE)
            setupLeadershipSearch(responseObject.allowLeadershipEvaluation ?: false, responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_LEADERSHIP)
        } else {
            leadershipEvaluationEnabled = false
            setLeadershipVisibility(View.GONE)
        }
    }

    private fun setupOverallReviewers(responseObject: ReviewerListResponseObject) {
        if (responseObject.contributorsByDistributionType != null && responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_360 != null) {
            overallEvaluationEnabled = true
            setOverallVisibility(View.VISIBLE)
            setupOverallSearch(responseObject.allow360DegreeEvaluation ?: false, responseObject.contributorsByDistributionType?.CYCLE_CREATE_EDIT_360)
        } else {
            overallEvaluationEnabled = false
            setOverallVisibility(View.GONE)
        }
    }

    // Removing a chip also drops the reviewer at the same index from externalReviewers. This
    // relies on setupExternalEvaluation and addExternalReviewer filling chipItems and
    // externalReviewers in the same order.
    private fun setupChipLayout(isAllowExternalEvaluation: Boolean) {
        flexBoxViewManager = FlexboxLayoutManager(this)
        flexBoxViewManager.flexDirection = 0
        flexBoxViewManager.justifyContent = 0
        ev_rv_chip_layout.visibility = View.VISIBLE
        ev_rv_chip_layout.layoutManager = flexBoxViewManager
        chipLayoutAdapter.setItems(chipItems)
        // Close buttons appear only when external evaluation is allowed, so a locked section
        // cannot lose entries.
        chipLayoutAdapter.showClose = isAllowExternalEvaluation
        chipLayoutAdapter.onRemoveListener = { position ->
            chipLayoutAdapter.removeItem(position)
            chipLayoutAdapter.notifyItemRemoved(position)
            externalReviewers.removeAt(position)
            externalReviewerCount -= 1
            updateReviewerCounts()
            hasUnsavedChanges = true
        }
        ev_rv_chip_layout.adapter = chipLayoutAdapter
    }

    private fun setupLeadershipSearch(allowLeadershipEvaluation: Boolean, leadershipList: ArrayList<User>?) {
        // All three fields refer to the single list object taken from the response, so the clear
        // and addAll in the listener below edit that list in place.
        leadershipCandidates = leadershipList
        leadershipReviewers = leadershipList
        leadershipReviewerCount = leadershipList?.size ?: leadershipReviewerCount
        leadershipReviewerSearchFragment = ReviewerSearchFragment.newInstance(allowLeadershipEvaluation, leadershipList, resolveCurrentUser())
        // The listener receives the fragment's whole current selection rather than a change, and
        // the section's count and list are rebuilt from it each time.
        leadershipReviewerSearchFragment.setManagerDataChangeListener { data ->
            hasUnsavedChanges = true
            leadershipReviewerCount = data.size
            updateReviewerCounts()
            leadershipReviewers?.clear()
            leadershipReviewers?.addAll(data.filterNotNull())
            leadershipCandidates = leadershipReviewers
            // The 360 exclusion is reapplied after each change so that people chosen here cannot
            // also be picked as 360 reviewers.
            if (overallEvaluationEnabled) {
                fullReviewerSearchFragment.setExcludedReviewers(leadershipCandidates)
            }
        }
        // Seeds the exclusion with the 360 list as it stands now; the 360 listener keeps it
        // current after every later change.
        leadershipReviewerSearchFragment.setExcludedReviewers(overallCandidates)
        supportFragmentManager.beginTransaction().also {
            it.add(R.id.frame_leadership_ev, leadershipReviewerSearchFragment, "ReviewerSearchFragment")
            it.commitNow()
        }
    }

    private fun setupOverallSearch(allowOverallEvaluation: Boolean, overallList: ArrayList<User>?) {
        overallCandidates = overallList
        overallReviewers = overallList
        fullReviewerCount = overallList?.size ?: fullReviewerCount
        fullReviewerSearchFragment = ReviewerSearchFragment.newInstance(allowOverallEvaluation, overallList, resolveCurrentUser())
        // Same rebuild as the leadership listener: the 360 count and list follow the full
        // selection the fragment reports.
        fullReviewerSearchFragment.setManagerDataChangeListener { data ->
            hasUnsavedChanges = true
            fullReviewerCount = data.size
            updateReviewerCounts()
            overallReviewers?.clear()
            overallReviewers?.addAll(data.filterNotNull())
            overallCandidates = overallReviewers
            // This mirrors the leadership setup: reviewers chosen for 360 are excluded from the
            // leadership search.
            if (leadershipEvaluationEnabled) {
                leadershipReviewerSearchFragment.setExcludedReviewers(overallCandidates)
            }
        }
        // At this point leadershipCandidates is still the initial empty list, because leadership
        // setup runs later; the leadership listener fills this exclusion on its first change.
        fullReviewerSearchFragment.setExcludedReviewers(leadershipCandidates)
        supportFragmentManager.beginTransaction().also {
            it.add(R.id.frame_sv, fullReviewerSearchFragment, "ReviewerSearchFragment")
            it.commitNow()
        }
    }

    private fun setupExternalEvaluation(allowExternalEvaluation: Boolean, externalReviewerList: ArrayList<User>?) {
        // Keeps the previous count when the server sends no external list.
        externalReviewerCount = externalReviewerList?.size ?: externalReviewerCount
        ac_external_evalution.isEnabled = allowExternalEvaluation
        if (allowExternalEvaluation) {
            ac_external_evalution.alpha = 1.0f
        } else {
            ac_external_evalution.alpha = 0.5f
        }

        // On Enter key-down, the trimmed text is checked in this order: empty, not a valid email,
        // already a chip. Each failure shows a snackbar and leaves the text in place; only an
        // address that passes raises the count and becomes a chip.
        ac_external_evalution.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    hideKeyboard()
                    ac_external_evalution.clearFocus()
                    val keyword = ac_external_evalution.text.toString().trim()
                    if (keyword.isEmpty()) {
                        snackbar = makeSnackbar(sr_root_view, getString(R.string.appraisal_field_error), -1, -1)
                        snackbar?.show()
                        return@setOnKeyListener true
                    }
                    if (!keyword.isValidEmail()) {
                        snackbar = makeSnackbar(sr_root_view, getString(R.string.email_invalid), -1, -1)
                        snackbar?.show()
                        return@setOnKeyListener true
                    }
                    if (hasChip(ChipItem(keyword, keyword))) {
                        snackbar = makeSnackbar(sr_root_view, getString(R.string.appraisal_email_already_present), -1, -1)
                        snackbar?.show()
                        return@setOnKeyListener true
                    }
                    hasUnsavedChanges = true
                    externalReviewerCount += 1
                    updateReviewerCounts()
                    addExternalReviewer(keyword)
                    return@setOnKeyListener true
                }
            }
            // Back on key-up only clears focus and hides the keyboard. Returning true for both
            // Enter and Back consumes those keys in the field.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    ac_external_evalution.clearFocus()
                    hideKeyboard()
                }
            }
            keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER
        }

        // Rebuilds the chips from the server list: server chips carry the name and the profile
        // image, while typed ones carry the address in both places.
        chipItems.clear()
        externalReviewerList?.forEach { user ->
            externalReviewers.add(user)
            chipItems.add(ChipItem(user.name, user.profileImg))
        }
        setupChipLayout(allowExternalEvaluation)
    }

    private fun addExternalReviewer(keyword: String) {
        // A typed reviewer has only its name and email set, and both hold the address.
        externalReviewers.add(User(name = keyword, email = keyword))
        chipItems.add(ChipItem(keyword, keyword))
        ac_external_evalution.setText("")
        chipLayoutAdapter.setItems(chipItems)
        chipLayoutAdapter.notifyDataSetChanged()
    }

    // Checks every chip without stopping early, comparing text only.
    private fun hasChip(chip: ChipItem): Boolean {
        var isPresent = false
        this.chipItems.forEach {
            if (chip.text == it?.text) {
                isPresent = true
            }
        }
        return isPresent
    }

    private fun setupToolbar() {
        toolbar.title = reviewCycleName
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        // The navigation icon and the system back button run the same unsaved-changes check.
        toolbar.setNavigationOnClickListener {
            if (hasUnsavedChanges) {
                showDiscardDialogAction()
            } else {
                finish()
            }
        }
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setOnMenuItemClickListener { item: MenuItem ->
            if (item.itemId == R.id.done) {
                submitReviewers()
            }
            true
        }
    }

    private fun submitReviewers() {
        hideKeyboard()
        // In MANAGER mode at least one reviewer across the three counted sections is required,
        // while SELF may save an empty selection.
        if (suggestedReviewerType == SuggestedReviewerType.MANAGER && totalReviewerCount == 0) {
            makeSnackbar(sr_root_view, getString(R.string.appraisal_select_individuals), -1).show()
            return
        }

        // The loader is hidden as soon as the save's result arrives, before its outcome is
        // checked.
        showLoading()
        letIfBothNotNull(instanceId, cycleId) { id, cid ->
            suggestedReviewerViewModel.saveReviewerList(id, cid, suggestedReviewerType, suggestedReviewerUser?.id ?: AppController.getInstance().preference.getLong("userId"), collectContributors())
                .observe(this, Observer<Resource<SaveReviewersListResponse>?> { response ->
                    hideLoading()
                    if (response != null && !response.hasError()) {
                        if (response.data?.status?.code == 1000) {
                            // The caller receives the name of the user from the fetched response,
                            // or an empty string when it is missing.
                            val intent = Intent().apply {
                                putExtra("REVIEWER_USER_NAME", reviewerListResponseObject?.user?.name ?: "")
                            }
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        } else {
                            snackbar = showSnackbar(sr_root_view, response.data?.status?.desc ?: getString(R.string.something_went_wrong), tag = "create", isServerError = true)
                        }
                    } else {
                        snackbar = showSnackbar(sr_root_view)
                    }
                })
        }
    }

    // Writes the four current lists into the fetched response object itself and returns it, so
    // reviewerListResponseObject holds the edited lists afterwards. When nothing was fetched, null
    // is sent.
    private fun collectContributors(): ReviewerListResponseObject? {
        val responseObject = reviewerListResponseObject
        responseObject?.contributorsByDistributionType = ContributorsByDistributionType().apply {
            CYCLE_CREATE_EDIT_360 = overallReviewers
            CYCLE_CREATE_EDIT_EXTERNAL = externalReviewers
            CYCLE_CREATE_EDIT_LEADERSHIP = leadershipReviewers
            CYCLE_CREATE_EDIT_SELF = selfReviewers
        }
        return responseObject
    }

    private fun showSetupTitle(responseObject: ReviewerListResponseObject) {
        // The appraisal_setup_reviewers string takes the cycle name, the start and the end as its
        // three format arguments, in that order; both dates go through helper.dateFormat.
        val startDate = helper.dateFormat.format(responseObject.start)
        val endDate = helper.dateFormat.format(responseObject.end)
        val cycleName = responseObject.cycleName
        val title = getString(R.string.appraisal_setup_reviewers)
        val subtitle = String.format(title, cycleName, startDate, endDate)
        reviewers_title_text.text = subtitle
    }

    // Example: 10 overall, 8 leadership and 7 external reviewers make 25, so remaining is 0 and
    // every input is disabled. Removing one reviewer makes remaining 1, and each input is
    // re-enabled only if the server allows that section.
    private fun updateReviewerCounts() {
        totalReviewerCount = fullReviewerCount + leadershipReviewerCount + externalReviewerCount
        // remaining reviewer slots out of 25
        val remaining = 25 - totalReviewerCount
        val text = getString(R.string.appraisal_reviewers)
        reviewers_count.text = String.format(text, remaining)
        if (overallEvaluationEnabled) {
            if (remaining <= 0) {
                fullReviewerSearchFragment.setInputEnabled(false)
            } else {
                fullReviewerSearchFragment.setInputEnabled(reviewerListResponseObject?.allow360DegreeEvaluation == true)
            }
        }
        if (leadershipEvaluationEnabled) {
            if (remaining <= 0) {
                leadershipReviewerSearchFragment.setInputEnabled(false)
            } else {
                leadershipReviewerSearchFragment.setInputEnabled(reviewerListResponseObject?.allowLeadershipEvaluation == true)
            }
        }
        // The external field is dimmed to half opacity whenever it is disabled, the same way
        // setupExternalEvaluation does it.
        if (externalEvaluationEnabled) {
            val externalEditText = ac_external_evalution
            if (remaining <= 0) {
                externalEditText.isEnabled = false
                externalEditText.alpha = 0.5f
            } else {
                externalEditText.isEnabled = reviewerListResponseObject?.allowExternalEvaluation == true
                externalEditText.alpha = if (externalEditText.isEnabled) 1.0f else 0.5f
            }
        }
    }

    private fun updateHeaderForType() {
        // SELF shows the cycle title; MANAGER hides it and shows the reviewed user's picture and
        // name instead.
        when (suggestedReviewerType) {
            SuggestedReviewerType.SELF -> {
                reviewers_title_text.visibility = View.VISIBLE
                manager_reviewers_view.visibility = View.GONE
            }
            SuggestedReviewerType.MANAGER -> {
                reviewers_title_text.visibility = View.GONE
                manager_reviewers_view.visibility = View.VISIBLE
                reviewer_image_item.bindUserProfile(suggestedReviewerUser?.profileImg, suggestedReviewerUser?.name, helper)
                reviewer_name_item.text = suggestedReviewerUser?.name
            }
        }
    }

    private fun showDiscardDialogAction() {
        // The dialog cannot be cancelled, so the user must pick discard, which closes the screen
        // without saving, or cancel, which stays.
        val dialog = MaterialDialog(this)
        dialog.cancelable(false)
        dialog.message(R.string.appraisal_reviewer_save_error)
        dialog.positiveButton(R.string.discard, click = {
            it.dismiss()
            finish()
        })
        dialog.negativeButton(R.string.cancel, click = { it.dismiss() })
        dialog.show()
    }

    // The result is passed to each ReviewerSearchFragment. In MANAGER mode it is built from the
    // stored login user, and every field is null when that stored object is missing.
    private fun resolveCurrentUser(): User? {
        return when (suggestedReviewerType) {
            SuggestedReviewerType.SELF -> suggestedReviewerUser
            SuggestedReviewerType.MANAGER -> {
                val user = AppController.getInstance().preference.getObject("USER_OBJECT", LoginUser::class.java) as? LoginUser
                User(
                    name = user?.userProfile?.name,
                    email = user?.email,
                    timezone = user?.userProfile?.timezone,
                    profileImg = user?.userProfile?.profileImg,
                    id = user?.userProfile?.userId,
                    locale = user?.userProfile?.userLocale
                )
            }
        }
    }

    // Each of these helpers toggles all views of one section together, so a hidden section leaves
    // no header or container behind.
    private fun setExternalVisibility(visibility: Int) {
        ac_external_evalution.visibility = visibility
        external_ev_view.visibility = visibility
        ll_reviewer_chip_holder.visibility = visibility
        ev_rv_chip_layout.visibility = visibility
    }

    private fun setLeadershipVisibility(visibility: Int) {
        frame_leadership_ev.visibility = visibility
        leadership_ev_view.visibility = visibility
    }

    private fun setOverallVisibility(visibility: Int) {
        frame_sv.visibility = visibility
        overall_ev_view.visibility = visibility
    }

    // Creates the reviewer list view model through the injected factory; this must run before
    // loadReviewers or submitReviewers use it.
    private fun initLogoutViewModel() {
        suggestedReviewerViewModel = ViewModelProvider(this, viewModelFactory).get(ReviewerListViewModel::class.java)
    }
}
