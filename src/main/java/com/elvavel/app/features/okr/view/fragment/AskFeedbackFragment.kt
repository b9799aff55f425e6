/*
 * Lets the user ask one chosen colleague for feedback on an objective by posting a comment that
 * mentions them. onCreate gets the view models, and onViewCreated adds the objective search child
 * fragment and binds the buttons. Tapping the avatar opens PeopleActivity with request code 1005,
 * and onActivityResult stores the pick in assignees and shows the confirmation view. Confirm
 * checks the objective through the child fragment and then calls submitFeedback, which posts the
 * comment. On success it shows a dialog and resets the form; on a failed request it shows a
 * snackbar whose retry tag runs submitFeedback again.
 */
package com.elvavel.app.features.okr.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.okr.viewmodel.ObjectiveSearchViewModel
import com.elvavel.app.okr.viewmodel.OkrDashboardViewModel as ObjectiveViewModel
import com.elvavel.app.okr.viewmodel.TaskCommentViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject
import javax.inject.Named

class AskFeedbackFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var preferences: PreferenceStore<Any>


    private var snackbar: Snackbar? = null

    private lateinit var mOKRCommentViewModel: TaskCommentViewModel
    private lateinit var objectiveSearchViewModel: ObjectiveSearchViewModel

    @Inject
    lateinit var objectiveSearchFragment: OkrObjectiveSearchFragment

    @Inject
    @field:Named("CustomPreferences")
    lateinit var mCustomPreferences: PreferenceStore<Any>
    /**
     * Read once, on first use, from the custom preferences under "USER_OBJECT"; if it is null, the
     * restricted entry sent to the picker has a null id and image.
     */
    private val user: User? by lazy {
        mCustomPreferences["USER_OBJECT", User::class.java]
    }


    /**
     * Replaced by the picker result, emptied by resetFeedbackForm, and read at index 0 by
     * submitFeedback as the person being asked.
     */
    private var assignees: MutableList<AssigneeResponseListItem> = mutableListOf()

    private fun addObjectiveSearchFragment() {
        // A search fragment still added, or restored with this one, is used again, not added twice.
        (childFragmentManager.findFragmentByTag("OkrObjectiveSearchFragment") as? OkrObjectiveSearchFragment)?.let {
            objectiveSearchFragment = it
            return
        }
        // Adds the injected instance under the same tag the lookup above searches for, so a later
        // call finds it instead of adding a second copy.
        childFragmentManager.beginTransaction().apply {
            add(R.id.frame_okr_objective_search, objectiveSearchFragment, "OkrObjectiveSearchFragment")
        }.commit()
    }

    /**
     * The picker gets the type, a limit of one person, the current choice to show as selected, and
     * the current user as not selectable; its answer comes back through onActivityResult.
     */
    private fun openPeoplePicker(peopleType: Int, list: List<AssigneeResponseListItem>) {
        val userProfile = user?.userProfile
        val intent = Intent(requireActivity(), PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        intent.putExtra("COUNT", 1)
        // The cast holds because assignees starts from mutableListOf or comes from
        // getParcelableArrayListExtra, and both give an ArrayList.
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList",
            list as java.util.ArrayList<out Parcelable?>
        )
        // the current user cannot be picked
        intent.putParcelableArrayListExtra(
            "restrictedAssigneeList",
            arrayListOf(
                AssigneeResponseListItem(
                    profileImg = userProfile?.profileImg,
                    userId = userProfile?.userId
                )
            )
        )
        intent.putExtra("MESSAGE", getString(R.string.okr_user_select_max))
        intent.putExtra("peopleSearchTitle", getString(R.string.assignee))
        intent.putExtra("peopleSearchEmptyIcon", R.drawable.ic_followers_accent)
        // 1005 must match the request code checked in onActivityResult.
        startActivityForResult(intent, 1005)
    }

    private fun openAssigneePicker() {
        openPeoplePicker(2, assignees)
    }

    /**
     * The comment text starts with the person's name, and the mention covers exactly that name:
     * for the name "Ana" the text is "Ana, " plus the feedback string, with offset 0 and length 3
     * pointing at Ana's userId. With no selected objective the id falls back to 0.
     */
    private fun submitFeedback() {
        val objective = objectiveSearchViewModel.selectedItem
        val objectiveId = objective?.id?.toLong() ?: 0L
        val userName = assignees[0].name ?: ""
        val userId = assignees[0].userId ?: 0L
        val comment = "$userName, ${getString(R.string.okr_provide_feedback)}"
        val mentionModel = MentionModel(
            length = userName.length,
            mentionType = "USER",
            mentionTypeId = userId,
            offset = 0
        )
        // hideProgressBar runs on every result, ending the progress shown by the confirm click.
        // Success needs a non-null result that is not an error and a status code of 1000.
        mOKRCommentViewModel.addComment(objectiveId, comment, list = listOf(mentionModel)).observe(this, Observer {
            hideProgressBar()
            if (it != null && !it.isError) {
                val data = it.data
                if (data?.status?.code == 1000) {
                    logActionEvent("okr_action_objective", "action_okr_ask_feedback", "Okr")
                    // The objective name is read before resetFeedbackForm clears the search.
                    showFeedbackDialog(userName, objectiveSearchViewModel.selectedItem?.name ?: "")
                    resetFeedbackForm()
                } else {
                    // The request went through but the server refused it, so its status
                    // description is shown as a server error.
                    showSnackbar(requireView().findViewById<ConstraintLayout>(R.id.okr_ask_feedback_root_view), data?.status?.desc, duration = Snackbar.LENGTH_LONG, isServerError = true, tag = "ASK_FEEDBACK_OBJECTIVE")
                }
            } else {
                // The request itself failed; the "ASK_FEEDBACK_OBJECTIVE" tag is what
                // onSnackRetryWithName matches to try again.
                snackbar = showSnackbar(requireView().findViewById<ConstraintLayout>(R.id.okr_ask_feedback_root_view), duration = Snackbar.LENGTH_LONG, tag = "ASK_FEEDBACK_OBJECTIVE")
            }
        })
    }

    private fun showFeedbackDialog(userName: String, objective: String) {
        // The format string is filled with the person's name first and the objective name second.
        val content = requireContext().getString(R.string.okr_feedback_dialog_content).format(userName, objective)
        MaterialDialog(requireActivity()).apply {
            title(R.string.okr_feedback_dialog_title)
            title(text = content)
            cancelable(false)
            positiveButton(R.string.ok, click = { dialog -> dialog.dismiss() })
            show()
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to both
     * the confirmation view and the user details group.
     */
    private fun setConfirmationVisibility(isVisible: Int) {
        requireView().findViewById<LinearLayout>(R.id.feedback_confirmation_view).visibility = isVisible
        requireView().findViewById<Group>(R.id.user_details_group).visibility = isVisible
    }

    private fun hasValidObjective(): Boolean {
        return objectiveSearchFragment.validateObjective()
    }

    /**
     * A retry posts again with whatever assignees and selected objective are current at that
     * moment; it does not call showProgressBar.
     */
    override fun onSnackRetryWithName(actionRetryName: String?) {
        when (actionRetryName) {
            "ASK_FEEDBACK_OBJECTIVE" -> {
                submitFeedback()
            }
        }
    }

    /**
     * Returns the form to its starting state: no objective search, no chosen person, confirmation
     * hidden.
     */
    private fun resetFeedbackForm() {
        objectiveSearchFragment.clearSearch()
        assignees.clear()
        setConfirmationVisibility(View.GONE)
        requireView().findViewById<FrameLayout>(R.id.fl_ask_feedback_whom).clearFocus()
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.okr_create_assigning_to_rv).setSafeOnClickListener {
            openAssigneePicker()
        }
        requireView().findViewById<TextView>(R.id.feedback_confirm).setSafeOnClickListener {
            // The progress bar is shown only once the objective passes validation, since
            // submitFeedback is what hides it again.
            if (hasValidObjective()) {
                showProgressBar()
                submitFeedback()
            }
        }
        requireView().findViewById<TextView>(R.id.feedback_cancel).setSafeOnClickListener {
            resetFeedbackForm()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
            // A null list keeps the earlier choice, while an empty list replaces it and so hides
            // the confirmation below.
            val selectedAssigneeList = data?.getParcelableArrayListExtra<AssigneeResponseListItem>("selectedAssigneeList")
            if (selectedAssigneeList != null) {
                assignees = selectedAssigneeList
            }
            if (selectedAssigneeList != null && selectedAssigneeList.isNotEmpty()) {
                setConfirmationVisibility(View.VISIBLE)
                // Asks the parent dashboard feedback fragment to refresh its view pager focus now
                // that the confirmation view is shown.
                parentFragment?.let { (it as OkrDashboardFeedbackFragment).refreshViewPagerFocus() }
                // Only the first entry is shown, which matches the one-person limit sent to the
                // picker.
                val avatar = selectedAssigneeList[0]
                requireView().findViewById<ProfileImageView>(R.id.piv_confirm_assignee_avatar)
                    .bindUserProfile(avatar.profileImg, avatar.name, helper)
                // A missing name or designation is shown as "-".
                if (avatar.name != null)
                    requireView().findViewById<TextView>(R.id.okr_user_name).text = avatar.name
                else
                    requireView().findViewById<TextView>(R.id.okr_user_name).text = "-"
                if (avatar.userDesignation != null)
                    requireView().findViewById<TextView>(R.id.okr_user_designation).text = avatar.userDesignation
                else
                    requireView().findViewById<TextView>(R.id.okr_user_designation).text = "-"
            } else {
                // Reached when the result list is null or empty: the confirmation stays visible
                // only if an earlier choice is still held.
                if (assignees.isEmpty()) {
                    setConfirmationVisibility(View.GONE)
                } else {
                    setConfirmationVisibility(View.VISIBLE)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    /**
     * The comment and search view models are scoped to this fragment, so they are kept for as long
     * as this fragment is.
     */
    private fun initViewModel() {
        val objectiveViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(ObjectiveViewModel::class.java)
        mOKRCommentViewModel = ViewModelProvider(this, viewModelFactory).get(TaskCommentViewModel::class.java)
        objectiveSearchViewModel = ViewModelProvider(this, viewModelFactory).get(ObjectiveSearchViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_okr_ask_feedback, container, false)
    }

    /**
     * The child search fragment is set up before the click listeners, so objectiveSearchFragment
     * already refers to the instance in the container when confirm calls validateObjective.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        addObjectiveSearchFragment()
        bindClickListeners()
    }

    companion object {
        /**
         * Passed to the BaseFragment constructor as this fragment's tag.
         */
        private val TAG = AskFeedbackFragment::class.java.simpleName
    }
}
