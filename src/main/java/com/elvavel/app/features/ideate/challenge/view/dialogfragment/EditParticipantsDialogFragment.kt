/*
 * Shows a dialog where the user picks who takes part in a challenge: everyone, or chosen
 * individuals shown as a horizontal avatar row. The arguments supply the starting type,
 * participants and collaborators. Once the view exists, participants are mirrored into
 * AssigneesItem rows, and a posted step configures the row and sets the radio group. Tapping the
 * row opens PeopleActivity with request 1005, and a matching result replaces both lists and
 * rebinds the row. The done item passes the chosen type and list to the selection callback, and
 * handleResponse then closes the dialog or shows a snackbar.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class EditParticipantsDialogFragment : BaseDialogFragment(TAG) {

	private var snackbar: Snackbar? = null

	/**
	 * Receives "EVERYONE" or "INDIVIDUALS" plus the participants; the list is empty for EVERYONE.
	 */
	private var selectionCallback: ((String, List<AssigneeResponseListItem?>) -> Unit)? = null
	private var dismissCallback: (() -> Unit)? = null
	private var errorCallback: (() -> Unit)? = null

	@Inject
	lateinit var customPreferences: PreferenceStore<Any>
	@Suppress("UNCHECKED_CAST")
	private val user by lazy { customPreferences.getObject("USER_OBJECT", User::class.java as Class<Any>) as User? }

	private var participantType: String? = null
	/**
	 * Holds the picked people; assignees mirrors it as AssigneesItem for the avatar row, so both
	 * must be changed together.
	 */
	private var participants = ArrayList<AssigneeResponseListItem?>()
	private var collaborators = ArrayList<AssigneeResponseListItem?>()
	private var assignees = ArrayList<AssigneesItem>()

	@Inject
	lateinit var
			participantsItemLayout: AvatarRowCalculator


	private lateinit var alertView: View


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		readArguments()
	}

	private fun readArguments(){
		// Keys missing from the arguments leave the empty defaults in place.
		arguments?.also { args ->
			participantType = args.getString("TYPE")
			args.getParcelableArrayList<AssigneeResponseListItem>("participants")?.also {
				participants = it
			}
			args.getParcelableArrayList<AssigneeResponseListItem>("collaborators")?.also {
				collaborators = it
			}
		}
	}

	/**
	 * Get selected participant type radio button.
	 * @return					type of selected participant
	 */
	private fun getSelectedParticipantType(): String {
		// Any checked id other than everyone maps to INDIVIDUALS, including -1 when nothing is
		// checked.
		return when (requireView().findViewById<RadioGroup>(R.id.rg_challenge_participant).checkedRadioButtonId) {
			R.id.rb_challenge_participant_everyone -> "EVERYONE"
			else -> "INDIVIDUALS"
		}
	}

	private fun configureRecyclerView(recyclerView: RecyclerView, imageLayout: FrameLayout, assignees: List<AssigneesItem>, participantsItemLayout: AvatarRowCalculator) {
		recyclerView.layoutManager =
			LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false)

		participantsItemLayout.bindViews(recyclerView, imageLayout, recyclerView, assignees)
		participantsItemLayout.setAdapterDialogInterface {
			// Opens the picker with role 2 and the current participants preselected.
			startPeopleActivity(2, participants)
		}

		// bindViews must run before calculateItemCount and setupAdapter, which work on the bound
		// views and list.
		participantsItemLayout.setShowMoreIndicator(true)
		participantsItemLayout.calculateItemCount()
		participantsItemLayout.setupAdapter()
	}

	private fun buildAssignees() {
		// A null entry still adds a row, with every UserDetails field null.
		participants.forEach {assignee ->

			val detail = UserDetails(assignee?.name,assignee?.userId,assignee?.profileImg,assignee?.status)
			val assigneeItem = AssigneesItem(userDetails = detail)
			assignees.add(assigneeItem)
		}


		// Posted, so the row setup and radio state run on a later main-thread pass rather than
		// inside onViewCreated.
		requireView().findViewById<RecyclerView>(R.id.rv_challenge_add_participants).post {
			configureRecyclerView(requireView().findViewById(R.id.rv_challenge_add_participants), requireView().findViewById(R.id.image_create_one_item_fl),assignees,participantsItemLayout)

			setupRadioGroup()
		}
	}

	private fun setupToolbar() {
		requireView().findViewById<Toolbar>(R.id.toolbar).also { toolbar ->
			toolbar.setNavigationIcon(R.drawable.ic_close_white)
			toolbar.title = hostContext.resources.getString(R.string.title_edit_challenge_participant)
			toolbar.setNavigationOnClickListener {
				// Closing takes the same path as a status 1000 response: errorCallback, then
				// dismiss.
				errorCallback?.invoke()
				dismiss()
			}
			// Every menu item submits; returning true marks the click as handled.
			toolbar.setOnMenuItemClickListener {
				submitSelection()
				true
			}
			toolbar.inflateMenu(R.menu.menu_done)
		}
	}

	private fun setupRadioGroup() {
		requireView().findViewById<RadioGroup>(R.id.rg_challenge_participant).also { radioGroup ->
			if (participantType == "EVERYONE"){
				radioGroup.check(R.id.rb_challenge_participant_everyone)
				setRecyclerVisibility(View.GONE)
			}
			else{
				radioGroup.check(R.id.rb_challenge_participant_user)
				setRecyclerVisibility(View.VISIBLE)
			}

			// The listener is attached after the initial check, so the initial state is applied
			// directly rather than through the listener.
			radioGroup.setOnCheckedChangeListener { _, checkedId ->
				when(checkedId) {
					R.id.rb_challenge_participant_everyone -> setRecyclerVisibility(View.GONE)
					R.id.rb_challenge_participant_user -> setRecyclerVisibility(View.VISIBLE)
				}
			}
		}
	}

	@Suppress("UNCHECKED_CAST")
	private fun startPeopleActivity(role: Int, selectedParticipants: List<AssigneeResponseListItem?>){

		val context = hostContext
		val intent = Intent(context, PeopleActivity::class.java)
		intent.putExtra("PeopleType", role)
		// The cast holds because the only caller passes the participants ArrayList.
		intent.putParcelableArrayListExtra("selectedAssigneeList", selectedParticipants as ArrayList<AssigneeResponseListItem?>)
		collaborators.add(AssigneeResponseListItem(userId = user?.userProfile?.userId,profileImg = user?.userProfile?.profileImg))
		intent.putParcelableArrayListExtra("restrictedAssigneeList", collaborators)
		intent.putExtra("peopleSearchTitle", getString(R.string.participants))
		// The code 1005 must match the check in onActivityResult.
		hostActivity.startActivityForResult(intent, 1005)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1005) {
			val assignedList: ArrayList<AssigneeResponseListItem>? =
				data?.getParcelableArrayListExtra("selectedAssigneeList")

			// Both lists are cleared first, so a result with no list leaves zero participants.
			participants.clear()
			assignees.clear()

			if (assignedList != null) {
				participants.addAll(assignedList)
				for (assignee in assignedList) {
					val detail = UserDetails(assignee?.name,assignee?.userId,assignee?.profileImg,assignee?.status)
					val assigneeItem = AssigneesItem(userDetails = detail)
					assignees.add(assigneeItem)
				}
			}

			val recyclerView:RecyclerView = requireView().findViewById(R.id.rv_challenge_add_participants)
			participantsItemLayout.bindViews(recyclerView, requireView().findViewById(R.id.image_create_one_item_fl),recyclerView, assignees)
			participantsItemLayout.setupAdapter()
		}
	}

	private fun setRecyclerVisibility(visibility: Int) {
		requireView().findViewById<ViewGroup>(R.id.rv_challenge_add_participants).visibility = visibility
	}

	private fun submitSelection() {
		snackbar?.takeIf{it.isShown}?.dismiss()
		hideKeyboard(alertView.windowToken)
		// For EVERYONE an empty list is sent even if people were picked; otherwise toList hands
		// over a snapshot that later edits don't affect.
		selectionCallback?.invoke(getSelectedParticipantType(), if (getSelectedParticipantType() == "EVERYONE") arrayListOf() else participants.toList())
	}

	override fun onSnackRetry() {
		snackbar?.takeIf{it.isShown}?.dismiss()
		hideKeyboard(alertView.windowToken)
		// Retry closes the visible snackbar, calls dismissCallback, and shows the loader again.
		dismissCallback?.invoke()
		loader.showDialog()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Kept in alertView so its window token can be used to hide the keyboard.
		val view = getLayoutInflater().inflate(R.layout.dialogfragment_edit_participants, null)
		alertView = view
		return view
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		buildAssignees()
		setupToolbar()
	}



	/**
	 * isError false with status 1000 calls errorCallback and dismisses; false with any other
	 * status shows a server-error snackbar; true or null shows a plain snackbar. The loader is
	 * dismissed in every case.
	 */
	fun handleResponse(isError: Boolean?, status: Int?, message: String?) {

		if (isError == false) {
			if (status == 1000) {
				errorCallback?.invoke()
				dismiss()
			} else {
				snackbar = showSnackbar(requireView().findViewById<LinearLayout>(R.id.root_edit_participants), message, isServerError = true)
			}
		} else {
			snackbar = showSnackbar(requireView().findViewById<LinearLayout>(R.id.root_edit_participants), message)
		}
		dismissLoader()
	}

	companion object {
		private val TAG = EditParticipantsDialogFragment::class.java.simpleName
	}

	/**
	 * Must be called before the user submits or closes the dialog; a null callback makes that
	 * action do nothing.
	 */
	fun setCallbacks(selectionCallback: ((String, List< AssigneeResponseListItem?>) -> Unit)?,
				 dismissCallback: (() -> Unit)?,
				 errorCallback: (() -> Unit)?) {
		this.selectionCallback = selectionCallback
		this.dismissCallback = dismissCallback
		this.errorCallback = errorCallback
	}
}
