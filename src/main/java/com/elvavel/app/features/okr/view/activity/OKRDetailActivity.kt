/*
 * Shows one OKR objective, loaded by the "Id" extra of the launching intent, and lets the user
 * check in, close or reopen it, follow or unfollow it, edit, delete or align it, and open its
 * comments, followers and aligned teams. onCreate wires the views and observes the ViewModel's
 * objectiveDetail LiveData; fetchObjectiveDetail writes each successful response into that
 * LiveData, and the observer copies it into objective and rebinds the whole screen. Actions call
 * ViewModel methods that return LiveData of Resource, treat status code 1000 as success, and on
 * failure show a snackbar whose tag onSnackbarRetryWithTag maps back to the same action. When data
 * has changed, onBackPressed returns the objective and its id as the result.
 */
package com.elvavel.app.features.okr.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.deepLink.DeepLinkIntents
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.util.dismissSnackbar as ext_dismissSnackbar
import com.elvavel.app.base.util.setSafeOnClickListener as safeOnClick
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.customview.CustomProgressBarBreak
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.okr.enums.ObjectiveKind
import com.elvavel.app.okr.adapter.KeyResultAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveDetailViewModel
import com.elvavel.app.features.okr.model.CheckInViewDataModel
import com.elvavel.app.features.okr.model.FollowResponse
import com.elvavel.app.features.okr.model.FollowerModelListItem
import com.elvavel.app.features.okr.model.KeyResultsItem
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponse
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import com.elvavel.app.features.okr.model.ToggleObjectiveStateRequestBody
import com.elvavel.app.features.okr.view.fragment.CheckInDialogFragment
import com.elvavel.app.features.okr.view.fragment.OkrObjectiveCreateDialogFragment
import com.elvavel.app.features.okr.view.fragment.UnAlignedObjectiveDialogFragment
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class OKRDetailActivity : BaseActivity(TAG) {

	companion object {
		private val TAG: String = OKRDetailActivity::class.java.simpleName
	}

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	@Inject
	lateinit var intentProvider: DeepLinkIntents

	@Inject
	lateinit var mOKRKeyResultAdapter: KeyResultAdapter
	/**
	 * Created in initLogoutViewModel, which onCreate runs before observeObjective and
	 * fetchObjectiveDetail because both use it.
	 */
	private lateinit var mOKRDetailViewModel: ObjectiveDetailViewModel

	/**
	 * Stays 0 when the intent has no extras or no "Id" key, since Bundle.getLong defaults to 0;
	 * every fetch and action sends this id.
	 */
	private var objectiveId: Long = 0
	/**
	 * Null until the first successful fetch reaches the observer, so every binder reads it with
	 * safe calls; toggleObjectiveState and deleteObjective also change it in place.
	 */
	private var objective: OKRObjectiveDetailResponseObject? = null
	/**
	 * Holds the last error snackbar; toggle, follow, unfollow and delete dismiss it before
	 * starting a request.
	 */
	private var snackbar: Snackbar? = null
	/**
	 * Set on every observer emission and after a delete; together with followChanged it decides
	 * whether onBackPressed sets a result.
	 */
	private var dataUpdated = false
	/**
	 * Set to true after a successful unfollow and to false after a successful follow.
	 */
	private var followChanged = false
	lateinit var mAssigneeItemLayout: AvatarRowCalculator

	/**
	 * "GetInitialData" until the first swipe refresh sets it to "SwipeToRefresh", and nothing sets
	 * it back; while it is initial, fetch failures show the full error layout and a success
	 * enables swipe refresh, otherwise failures show a retry snackbar.
	 */
	private var sourceTag = "GetInitialData"
	/**
	 * Read once from preferences when the activity is constructed; canEditObjective and
	 * buildFollowerModel compare or send it.
	 */
	private val currentUserId: Long = AppController.getInstance().getPreference().getLong("userId")

	override fun getScreenName(): String = "OKR Objective Detail"

	/**
	 * readIntentId must run before fetchObjectiveDetail, and observeObjective before it, so the
	 * first response is caught and bound.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentWithLayout(R.layout.activity_okr_detail)
		initLogoutViewModel()
		setupToolbar()
		readIntentId()
		setupKeyResultsList()
		observeObjective()
		fetchObjectiveDetail()
		setupCommentsRow()
		setupSwipeRefresh()
		attachExpendableFab(findViewById(R.id.sticky_notes_fab))
		logEventWithExtras("okr_action_objective_details", null, "Okr")
	}

	private fun initLogoutViewModel() {
		mOKRDetailViewModel = ViewModelProvider(this, viewModelFactory)[ObjectiveDetailViewModel::class.java]
	}

	private fun readIntentId() {
		intent?.extras?.also {
			objectiveId = it.getLong("Id")
		}
	}

	/**
	 * Nested scrolling is off so the list scrolls with the surrounding NestedScrollView; items get
	 * 8dp spacing converted to pixels.
	 */
	private fun setupKeyResultsList() {
		findViewById<RecyclerView>(R.id.rv_okr_details_key_results).apply {
			layoutManager = LinearLayoutManager(this@OKRDetailActivity)
			ViewCompat.setNestedScrollingEnabled(this, false)
			addItemDecoration(SpacingItemDecoration(helper.dpToPx(this@OKRDetailActivity, 8f).toInt()))
		}
	}

	private fun setupToolbar() {
		findViewById<Toolbar>(R.id.toolbar).apply {
			title = resources.getString(R.string.okr_title_detail)
			setNavigationIcon(R.drawable.ic_back_white)
			setNavigationOnClickListener { onBackPressed() }
		}
	}

	/**
	 * The observer ignores its argument and rereads the LiveData value, so any write to
	 * objectiveDetail, from a fetch or a check-in, replaces objective and rebinds every view.
	 */
	private fun observeObjective() {
		mOKRDetailViewModel.objectiveDetail?.observe(this@OKRDetailActivity, object : Observer<OKRObjectiveDetailResponseObject> {
			override fun onChanged(t: OKRObjectiveDetailResponseObject?) {
				objective = mOKRDetailViewModel.objectiveDetail.value
				dataUpdated = true
				bindObjectiveDetails()
			}
		})
	}

	/**
	 * Starts disabled; the first successful initial fetch enables it. A refresh hides the empty
	 * view and switches sourceTag, so later failures show snackbars instead of the error layout.
	 */
	private fun setupSwipeRefresh() {
		findViewById<SwipeRefreshLayout>(R.id.stor_detail).apply {
			isEnabled = false
			setColorSchemeResources(R.color.colorAccent)
			setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
				override fun onRefresh() {
					this@OKRDetailActivity.findViewById<View>(R.id.layout_empty_okr_detail_view).visibility = View.GONE
					sourceTag = "SwipeToRefresh"
					fetchObjectiveDetail()
				}
			})
		}
	}

	/**
	 * Tapping the comments row opens OKRCommentActivity for this objectiveId with request code
	 * 1009.
	 */
	private fun setupCommentsRow() {
		findViewById<View>(R.id.layout_comments).apply {
			findViewById<TextView>(R.id.tv_label).text = getString(R.string.comment)
			findViewById<ImageView>(R.id.img_left).setImageDrawable(ContextCompat.getDrawable(this@OKRDetailActivity, R.drawable.ic_comments_accent))
			setOnClickListener {
				startActivityForResult(Intent(this@OKRDetailActivity, OKRCommentActivity::class.java).apply {
					putExtra("Id", objectiveId)
				}, 1009)
			}
		}
	}

	/**
	 * A null name or owner name leaves the previous text, a null description hides its view, and a
	 * null start or due date shows a long dash; dates are formatted from their Long value.
	 */
	private fun bindObjectiveDetails() {
		objective?.name?.also {
			findViewById<TextView>(R.id.tv_okr_detail_title).text = it
		}
		objective?.description?.also {
			findViewById<TextView>(R.id.tv_okr_detail_description).text = it
		} ?: run {
			findViewById<TextView>(R.id.tv_okr_detail_description).visibility = View.GONE
		}
		objective?.assignee?.name?.also {
			findViewById<TextView>(R.id.tv_okr_detail_owner_profile).text = it
		}
		objective?.startDate?.also {
			findViewById<TextView>(R.id.tv_okr_details_start_date_value).text = helper.formatDate(it.toLong())
		} ?: run {
			findViewById<TextView>(R.id.tv_okr_details_start_date_value).text = getString(R.string.long_dash)
		}
		objective?.dueDate?.also {
			findViewById<TextView>(R.id.tv_okr_details_end_date_value).text = helper.formatDate(it.toLong())
		} ?: run {
			findViewById<TextView>(R.id.tv_okr_details_end_date_value).text = getString(R.string.long_dash)
		}

		bindTypeTag()

		// Check-in is shown only when the user has access to actions and the state is not
		// "CLOSED"; a null flag counts as no access.
		if (objective?.hasAccessToActions == true) {
			if (objective?.state != "CLOSED") {
				findViewById<TextView>(R.id.btn_okr_check_in).visibility = View.VISIBLE
			} else {
				findViewById<TextView>(R.id.btn_okr_check_in).visibility = View.GONE
			}
		} else {
			findViewById<TextView>(R.id.btn_okr_check_in).visibility = View.GONE
		}
		// The listener is attached whatever the visibility, so it only fires while the button is
		// shown.
		findViewById<TextView>(R.id.btn_okr_check_in).setOnClickListener { showCheckInDialog() }

		// bindCloseButton sets the close button's label and listener and may change check-in
		// visibility again, but it runs only for users with access.
		if (objective?.hasAccessToActions == true) {
			bindCloseButton()
			findViewById<TextView>(R.id.btn_okr_close).visibility = View.VISIBLE
		} else {
			findViewById<TextView>(R.id.btn_okr_close).visibility = View.GONE
		}

		bindProgress()
		findViewById<ProfileImageView>(R.id.piv_okr_detail_owner_profile).bindUserProfile(objective?.createdBy?.profileImg, objective?.createdBy?.name, helper)
		bindAlignedTeams()

		// Without an id for the aligned objective, its row stays hidden
		objective?.alignedObjective?.name?.let {
			findViewById<TextView>(R.id.tv_okr_details_aligned_obj_key).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_okr_details_aligned_obj_value).visibility = View.VISIBLE
			findViewById<TextView>(R.id.tv_okr_details_aligned_obj_value).text = it
			// Without an id the name is shown but tapping does nothing; with one, the deep link
			// provider opens another detail screen for that id.
			objective?.alignedObjective?.id?.let { id ->
				findViewById<TextView>(R.id.tv_okr_details_aligned_obj_value).run {
					setOnClickListener {
						startActivity(intentProvider.okrDetailIntent(this@OKRDetailActivity, id.toLong()))
					}
				}
			}
		} ?: run {
			findViewById<TextView>(R.id.tv_okr_details_aligned_obj_value).visibility = View.GONE
			findViewById<TextView>(R.id.tv_okr_details_aligned_obj_key).visibility = View.GONE
		}
		bindKeyResults()
		bindFollowers()
	}

	/**
	 * Maps the type string to a label, e.g. "TEAM" gives okr_type_team; a null or unknown type
	 * hides the tag and leaves empty text.
	 */
	private fun bindTypeTag() {
		findViewById<TextView>(R.id.tv_okr_detail_tag).run {
			visibility = View.VISIBLE
			text = when (objective?.type) {
				ObjectiveKind.INDIVIDUAL.name -> getString(R.string.okr_type_individual)
				ObjectiveKind.TEAM.name -> getString(R.string.okr_type_team)
				ObjectiveKind.ORGANIZATION.name -> getString(R.string.okr_type_organisation)
				else -> {
					visibility = View.GONE
					""
				}
			}
		}
	}

	/**
	 * The adapter is attached only when keyResults is non-null; the access flag, possibly null,
	 * goes with the data so the adapter can decide on actions.
	 */
	private fun bindKeyResults() {
		objective?.keyResults?.also {
			with(mOKRKeyResultAdapter) {
				setData(it, objective?.hasAccessToActions)
				findViewById<RecyclerView>(R.id.rv_okr_details_key_results).adapter = this
			}
		}
	}

	/**
	 * The follower list is built at bind time and captured by the click listener, so it reflects
	 * the last bind; a null entry adds a null follower.
	 */
	private fun bindFollowers() {
		findViewById<View>(R.id.layout_followers).apply {
			findViewById<TextView>(R.id.tv_label).text = getString(R.string.okr_followers)
			findViewById<ImageView>(R.id.img_left).setImageDrawable(ContextCompat.getDrawable(this@OKRDetailActivity, R.drawable.ic_followers_accent))
			val list = mutableListOf<AssigneeResponseListItem?>()
			objective?.followerModelList?.forEach {
				list.add(it?.follower)
			}
			setOnClickListener {
				logEventWithExtras("opened_objective_followers", null, "Okr")
				openPeopleList(1, list, getString(R.string.okr_followers))
			}
		}
	}

	/**
	 * Only TEAM objectives show aligned teams; each target team becomes an AssigneesItem whose
	 * UserDetails hold the team name, id and image.
	 */
	private fun bindAlignedTeams() {
		if (objective?.type == ObjectiveKind.TEAM.name) {
			findViewById<TextView>(R.id.tv_okr_details_aligned_to_key).visibility = View.VISIBLE
			val list = mutableListOf<AssigneesItem?>()
			for (i in 0 until (objective?.targetTeams?.size ?: 0)) {
				val team = objective?.targetTeams?.get(i)
				list.add(AssigneesItem(null, null, null, UserDetails(team?.teamName, team?.teamId, team?.profileImg)))
			}
			findViewById<RecyclerView>(R.id.rv_okr_details_aligned_to_value).run {
				visibility = View.VISIBLE
				// Runs after the current layout pass, creating a fresh calculator each time;
				// calculateItemCount is called before setupAdapter, and the "more" view is handed
				// to bindViews.
				post {
					with(this@OKRDetailActivity.findViewById<RecyclerView>(R.id.rv_okr_details_aligned_to_value)) {
						layoutManager = LinearLayoutManager(this@OKRDetailActivity, RecyclerView.HORIZONTAL, false)
						mAssigneeItemLayout = AvatarRowCalculator(helper)
						mAssigneeItemLayout.bindViews(this@with, this@OKRDetailActivity.findViewById(R.id.fl_okr_details_aligned_to_more), this@with, list)
						// This callback opens the full team list, rebuilt from targetTeams, titled
						// assigned_to.
						mAssigneeItemLayout.setAdapterDialogInterface {
							val selectedTeamList = arrayListOf<AssigneeResponseListItem?>()
							objective?.targetTeams?.forEach {
								selectedTeamList.add(AssigneeResponseListItem(it?.teamName, null, it?.profileImg, null, it?.teamId))
							}
							openPeopleList(1, selectedTeamList, getString(R.string.assigned_to))
						}
						mAssigneeItemLayout.calculateItemCount()
						mAssigneeItemLayout.setupAdapter()
					}
				}
			}
			findViewById<TextView>(R.id.tv_okr_details_aligned_to_key).setOnClickListener { }
		} else {
			findViewById<TextView>(R.id.tv_okr_details_aligned_to_key).visibility = View.GONE
		}
	}

	/**
	 * "ACTIVE" labels the button as close and logs the close event; "CLOSED" labels it reopen,
	 * hides check-in and logs the open event. Any other state keeps the current label and the
	 * default open event, and a null state attaches no listener.
	 */
	private fun bindCloseButton() {
		var eventName = "action_okr_open_objective"
		objective?.state?.let {
			when (it) {
				"ACTIVE" -> {
					eventName = "action_okr_close_objective"
					findViewById<TextView>(R.id.btn_okr_close).text = getString(R.string.okr_mark_close)
					findViewById<TextView>(R.id.btn_okr_check_in).visibility = View.VISIBLE
				}
				"CLOSED" -> {
					eventName = "action_okr_open_objective"
					findViewById<TextView>(R.id.btn_okr_close).text = getString(R.string.okr_reopen)
					findViewById<TextView>(R.id.btn_okr_check_in).visibility = View.GONE
				}
			}
			findViewById<TextView>(R.id.btn_okr_close).safeOnClick {
				logEventWithExtras("okr_action_objective", eventName, "Okr")
				toggleObjectiveState()
			}
		}
	}

	/**
	 * True when the assignee has no user id or is someone else, e.g. assignee 42 with current user
	 * 42 gives false, which hides follow and more in setupMenu.
	 */
	private fun canEditObjective(): Boolean {
		return objective?.assignee?.userId == null || objective?.assignee?.userId != currentUserId
	}

	/**
	 * A null follower flag counts as not following, so the label offers follow.
	 */
	private fun getFollowActionLabel(): String {
		return if (objective?.follower == true) {
			getString(R.string.okr_unfollow)
		} else {
			getString(R.string.okr_follow)
		}
	}

	private fun isAlignable(): Boolean {
		return objective?.type == ObjectiveKind.TEAM.name || objective?.type == ObjectiveKind.ORGANIZATION.name
	}

	/**
	 * The menu is cleared and re-inflated on every call, after each successful fetch and toggle,
	 * so visibility tracks the current objective. Later access checks override earlier ones: an
	 * assignee with access has more hidden by canEditObjective and then shown again, with delete
	 * shown and edit shown unless closed.
	 */
	private fun setupMenu() {
		findViewById<Toolbar>(R.id.toolbar).menu.clear()
		findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_okr_detail)
		findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_follow).isVisible = canEditObjective()
		findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_more).isVisible = canEditObjective()
		findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_align_objective).isVisible = isAlignable()
		findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_follow).title = getFollowActionLabel()
		if (objective?.hasAccessToActions == true) {
			if (objective?.state != "CLOSED") {
				findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_more).isVisible = true
				findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_edit).isVisible = true
			}
		}
		if (objective?.hasAccessToActions == true) {
			findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_more).isVisible = true
			findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_delete).isVisible = true
		}
		findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
			when (it.itemId) {
				R.id.action_edit -> {
					logEventWithExtras("okr_action_objective", "action_okr_edit_objective", "Okr")
					// Without a type the click is still consumed but no dialog opens.
					val type = objective?.type ?: return@setOnMenuItemClickListener true
					OkrObjectiveCreateDialogFragment.newInstance(objectId = objectiveId, objectiveType = type, detailObject = objective).show(supportFragmentManager, "OkrObjectiveCreateDialogFragment")
				}
				R.id.action_delete -> {
					logEventWithExtras("okr_action_objective", "action_okr_delete_objective", "Okr")
					showDeleteConfirmation()
				}
				R.id.action_follow -> toggleFollow()
				R.id.action_align_objective -> showAlignObjectiveDialog()
			}
			true
		}
	}

	/**
	 * The success snackbar is shown whenever the dialog's dismiss callback runs.
	 */
	private fun showAlignObjectiveDialog() {
		UnAlignedObjectiveDialogFragment.newInstance(objective).apply {
			setOnDismissCallback {
				showSnackbar(this@OKRDetailActivity.findViewById(R.id.okr_detail_root), getString(R.string.okr_objective_aligned_success), 1).show()
			}
		}.show(supportFragmentManager, "UnAlignedObjectiveDialogFragment")
	}

	/**
	 * Each call observes a new LiveData from the ViewModel. Every response hides the progress bar
	 * and stops the refresh spinner; code 1000 reveals the content, publishes the response object
	 * to trigger the rebind, then rebuilds the menu.
	 */
	private fun fetchObjectiveDetail() {
		mOKRDetailViewModel.fetchObjectiveDetail(objectiveId).observe(this@OKRDetailActivity, object : Observer<Resource<OKRObjectiveDetailResponse>> {
			override fun onChanged(response: Resource<OKRObjectiveDetailResponse>?) {
				findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
				if (findViewById<SwipeRefreshLayout>(R.id.stor_detail).isRefreshing) {
					findViewById<SwipeRefreshLayout>(R.id.stor_detail).isRefreshing = false
				}
				if (response != null && !response.isError) {
					if (response.data?.status?.code == 1000) {
						findViewById<NestedScrollView>(R.id.okr_detail_root_sv).visibility = View.VISIBLE
						if (sourceTag == "GetInitialData") {
							findViewById<SwipeRefreshLayout>(R.id.stor_detail).isEnabled = true
						}
						// To inform observers that a new value is available
						mOKRDetailViewModel.objectiveDetail.value = response.data?.responseObject
						setupMenu()
					} else {
						if (sourceTag == "GetInitialData") {
							showErrorLayout(findViewById(R.id.layout_empty_okr_detail_view), response.data?.status?.desc, isServerError = true)
						} else {
							// Tag "fetchList" makes the snackbar's retry run
							// onSnackbarRetryWithTag, which refetches with the spinner showing.
							snackbar = createSnackbar(findViewById(R.id.stor_detail), response.data?.status?.desc
									?: getString(R.string.something_went_wrong), isServerError = true, tag = "fetchList")
						}
					}
				} else {
					if (sourceTag == "GetInitialData") {
						showErrorLayout(findViewById(R.id.layout_empty_okr_detail_view))
					} else {
						snackbar = createSnackbar(findViewById(R.id.stor_detail), tag = "fetchList")
					}
				}
			}
		})
	}

	/**
	 * The dialog cannot be dismissed by tapping outside; only the positive button deletes.
	 */
	private fun showDeleteConfirmation() {
		MaterialDialog(this@OKRDetailActivity).show {
			message(text = (getString(R.string.okr_delete_confirmation, objective?.name)))
			cancelable(false)
			positiveButton(R.string.delete) {
				deleteObjective()
				it.dismiss()
			}
			negativeButton(R.string.cancel) { it.dismiss() }
		}
	}

	/**
	 * Each key result is passed through deepCopy before going to the dialog; the listener then
	 * writes the returned key results and completion onto the ViewModel value.
	 */
	private fun showCheckInDialog() {
		logEventWithExtras("okr_action_objective", "action_okr_checkin_objective", "Okr")
		val list = arrayListOf<KeyResultsItem?>()
		objective?.keyResults?.forEach {
			list.add(it?.deepCopy())
		}
		CheckInDialogFragment.newInstance(CheckInViewDataModel(objectiveId, objective = objective?.name, keyResults = list, checkInQuestions = objective?.checkInQuestions))
				.apply {
					setKeyResultsUpdateListener { okrCheckInResponse ->
						val detail = mOKRDetailViewModel.objectiveDetail.value
						// The response's key results and completion replace those on the ViewModel
						// value. Setting it again republishes it so the observer rebinds the screen.
						detail?.keyResults = okrCheckInResponse?.keyResults
						detail?.completedMetricPercentage = okrCheckInResponse?.completedMetricPercentage
						mOKRDetailViewModel.objectiveDetail.value = detail
					}
				}
				.show(supportFragmentManager, "CheckInDialogFragment")
	}

	/**
	 * The list is cast to ArrayList, so callers pass lists built with mutableListOf or
	 * arrayListOf. The empty-state icon and text are always the followers ones, and the screen
	 * opens with request code 1005.
	 */
	private fun openPeopleList(type: Int, list: List<AssigneeResponseListItem?>, title: String) {
		val intent = Intent(this@OKRDetailActivity, PeopleActivity::class.java)
		val bundle = Bundle()
		bundle.putInt("PeopleType", type)
		bundle.putParcelableArrayList("selectedAssigneeList", list as ArrayList<AssigneeResponseListItem?>)
		bundle.putString("peopleSearchTitle", title)

		bundle.putInt("peopleSearchEmptyIcon", R.drawable.ic_followers_accent)
		bundle.putString("peopleSearchEmptyText", getString(R.string.okr_no_followers))
		intent.putExtras(bundle)
		startActivityForResult(intent, 1005)
	}

	/**
	 * Each tag comes from the snackbar of the matching action, so retry repeats it; toggleFollow
	 * rereads the follower flag, so it follows or unfollows according to the current flag.
	 */
	override fun onSnackbarRetryWithTag(tag: String?) {
		when (tag) {
			"ACTION_CLOSE_OBJECTIVE" -> toggleObjectiveState()
			"ACTION_FOLLOW_OBJECTIVE" -> toggleFollow()
			"delete" -> deleteObjective()
			"fetchList" -> {
				findViewById<SwipeRefreshLayout>(R.id.stor_detail).isRefreshing = true
				fetchObjectiveDetail()
			}
		}
	}

	/**
	 * sourceTag is unchanged, so a failed retry from the empty view shows the error layout again.
	 */
	override fun onEmptyRetry() {
		findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.VISIBLE
		fetchObjectiveDetail()
	}

	private fun toggleFollow() {
		if (objective?.follower == true) {
			logEventWithExtras("okr_action_objective", "action_okr_unfollow_objective", "Okr")
			unfollowObjective()
		} else {
			logEventWithExtras("okr_action_objective", "action_okr_follow_objective", "Okr")
			followObjective()
		}
	}

	/**
	 * Only the current user's id is set on the follower, with "OBJECTIVE" as type, the customer id
	 * and this objectiveId.
	 */
	private fun buildFollowerModel(): FollowerModelListItem {
		val customerId = AppController.getInstance().getCustomerId()
		return FollowerModelListItem(AssigneeResponseListItem(null, null, null, null, currentUserId), "OBJECTIVE", customerId, objectiveId)
	}

	/**
	 * The button is disabled until a response arrives so a second tap cannot send another toggle.
	 */
	private fun toggleObjectiveState() {
		snackbar?.ext_dismissSnackbar()
		findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.VISIBLE
		findViewById<TextView>(R.id.btn_okr_close).run {
			isEnabled = false
		}
		// "CLOSED" becomes "ACTIVE"; any other state, including null, becomes "CLOSED".
		val status = if (objective?.state == "CLOSED") "ACTIVE" else "CLOSED"
		mOKRDetailViewModel.toggleObjectiveState(objectiveId, ToggleObjectiveStateRequestBody(status)).observe(this@OKRDetailActivity, object : Observer<Resource<CommonResponse?>> {
			override fun onChanged(response: Resource<CommonResponse?>?) {
				findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
				findViewById<TextView>(R.id.btn_okr_close).run {
					isEnabled = true
				}
				if (response != null && !response.isError) {
					if (response.data?.status?.code == 1000) {
						// The new state is written in place without republishing the LiveData, so
						// only the close button, check-in visibility and menu are rebound.
						objective?.state = status
						mOKRDetailViewModel.objectiveDetail.value?.state = status
						bindCloseButton()
						setupMenu()
					} else {
						snackbar = createSnackbar(findViewById(R.id.okr_detail_root), response.data?.status?.desc, isServerError = true, tag = "ACTION_CLOSE_OBJECTIVE")
					}
				} else {
					snackbar = createSnackbar(findViewById(R.id.okr_detail_root), tag = "ACTION_CLOSE_OBJECTIVE")
				}
			}
		})
	}

	private fun followObjective() {
		snackbar?.ext_dismissSnackbar()
		findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.VISIBLE
		mOKRDetailViewModel.followObjective(buildFollowerModel()).observe(this@OKRDetailActivity, object : Observer<Resource<FollowResponse?>> {
			override fun onChanged(response: Resource<FollowResponse?>?) {
				findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
				if (response != null && !response.isError) {
					if (response.data?.status?.code == 1000) {
						followChanged = false
						findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
						// A refetch brings the new follower flag and list, which rebinds the
						// screen and relabels the menu item.
						fetchObjectiveDetail()
						showSnackbar(findViewById(R.id.okr_detail_root), getString(R.string.okr_followed_objective), 1).show()
					} else {
						snackbar = createSnackbar(findViewById(R.id.okr_detail_root), response.data?.status?.desc, isServerError = true, tag = "ACTION_FOLLOW_OBJECTIVE")
					}
				} else {
					snackbar = createSnackbar(findViewById(R.id.okr_detail_root), tag = "ACTION_FOLLOW_OBJECTIVE")
				}
			}
		})
	}

	private fun unfollowObjective() {
		snackbar?.ext_dismissSnackbar()
		findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.VISIBLE
		mOKRDetailViewModel.unfollowObjective(objectiveId).observe(this@OKRDetailActivity, object : Observer<Resource<CommonResponse?>> {
			override fun onChanged(response: Resource<CommonResponse?>?) {
				findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
				if (response != null && !response.isError) {
					if (response.data?.status?.code == 1000) {
						followChanged = true
						findViewById<View>(R.id.progress_bar_okr_detail).visibility = View.GONE
						fetchObjectiveDetail()
						showSnackbar(findViewById(R.id.okr_detail_root), getString(R.string.unfollowed_objective), 1).show()
					} else {
						snackbar = createSnackbar(findViewById(R.id.okr_detail_root), response.data?.status?.desc, isServerError = true, tag = "ACTION_FOLLOW_OBJECTIVE")
					}
				} else {
					snackbar = createSnackbar(findViewById(R.id.okr_detail_root), tag = "ACTION_FOLLOW_OBJECTIVE")
				}
			}
		})
	}

	/**
	 * On code 1000 the objective is marked deleted and dataUpdated set, so onBackPressed returns
	 * it to the caller and closes the screen.
	 */
	private fun deleteObjective() {
		snackbar?.ext_dismissSnackbar()
		resetCustomView()
		mOKRDetailViewModel.deleteObjective(objectiveId).observe(this@OKRDetailActivity, object : Observer<Resource<CommonResponse?>> {
			override fun onChanged(response: Resource<CommonResponse?>?) {
				hideLoading()
				if (response != null && !response.isError) {
					if (response.data?.status?.code == 1000) {
						objective?.isDeleted = true
						dataUpdated = true
						onBackPressed()
					} else {
						snackbar = createSnackbar(findViewById(R.id.okr_detail_root), response.data?.status?.desc, isServerError = true, tag = "delete")
					}
				} else {
					snackbar = createSnackbar(findViewById(R.id.okr_detail_root), tag = "delete")
				}
			}
		})
	}

	/**
	 * A null completion draws as 0.0.
	 */
	private fun bindProgress() {
		findViewById<CustomProgressBarBreak>(R.id.progress_okr_detail_completion).setProgressData(objective?.completedMetricPercentage
				?: 0.0)
	}

	/**
	 * The result carries the current objective under "UPDATE_MODEL", possibly marked deleted, and
	 * the id; openHomeIfRoot runs after the back handling.
	 */
	override fun onBackPressed() {
		if (dataUpdated || followChanged) {
			val resultIntent = Intent()
			resultIntent.putExtra("UPDATE_MODEL", objective)
			resultIntent.putExtra("Id", objectiveId)
			setResult(Activity.RESULT_OK, resultIntent)
		}
		super.onBackPressed()
		openHomeIfRoot()
	}

}
