/*
 * Dialog screen for creating a challenge or editing a loaded one: it collects title, description,
 * start and end date-time, moderators, invitees, attachments and an idea-board flag, then sends
 * them through the challenge view model. onCreate reads the arguments and creates the view models.
 * onViewCreated either loads a challenge by id and then runs the setup steps, or runs the same
 * steps at once on an empty form; for the NUDGE_IDEA type it also fetches every assignee to
 * preselect as invitees. For each role, people-picker results rebuild three parallel lists: picker
 * responses, avatar items for display and Creator objects for the request. Failed calls show retry
 * snackbars whose tags route back into onSnackRetryWith.
 */
package com.elvavel.app.features.ideate.challenge.view.dialogfragment

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.createDatePickerDialog
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.createTimePickerDialog
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.UiExtensions.isValidUrl
import com.elvavel.app.base.util.setMaxDateFromCalendar
import com.elvavel.app.base.util.resetTimeToEndOfTheDay
import com.elvavel.app.base.util.setMinDateFromCalendar
import com.elvavel.app.base.util.setSafeMenuClickListener
import com.elvavel.app.base.util.showInputError
import com.elvavel.app.base.util.logDebug as showLog
import com.elvavel.app.base.util.showTextError
import com.elvavel.app.base.features.peoplefeature.view.PeopleActivity
import com.elvavel.app.base.model.assignee.AssigneesItem
import com.elvavel.app.base.model.common.Creator
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.searchforuser.AssigneeResponseListItem
import com.elvavel.app.base.model.searchforuser.SearchForAssigneeResponse
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.assignee.source.AssigneeSource
import com.elvavel.app.base.assignee.search.AssigneeSearchViewModel as PeopleViewModel
import com.elvavel.app.customview.AvatarRowCalculator
import com.elvavel.app.feature.analytics.event.tracking.AnalyticsTracker
import com.elvavel.app.challenge.viewmodel.ChallengeDetailViewModel as ChallengeCreateViewModel
import com.elvavel.app.task.adapter.TaskAttachmentAdapter
import com.elvavel.app.task.viewmodel.FileUploadViewModel as TaskListViewModel
import com.elvavel.app.features.ideate.challenge.model.challengecreate.ChallengeCreateRequest
import com.elvavel.app.features.ideate.challenge.model.getchallengedetail.ChallengeDetailRO
import com.elvavel.app.features.task.model.UploadFileRequest
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.features.task.view.dialogfragment.NewAttachmentBottomSheetFragment
import com.elvavel.app.features.teamHum.model.CreateNudgeUserRequest
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.FileUtils
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_fragment_challenge_create.*
import timber.log.Timber
import java.io.File
import java.util.Calendar
import javax.inject.Inject

/**
 * initViewModel runs in onCreate and reads the lateinit viewModelFactory, so the injected fields
 * must be filled before onCreate runs or the first access throws.
 */
class ChallengeCreateDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        /**
         * Passed to BaseDialogFragment and used as the tag of the debug log in loadChallenge.
         */
        private val TAG: String = ChallengeCreateDialogFragment::class.java.simpleName

        /**
         * Builds the dialog with team, type and nudge request under the keys that readArguments
         * reads back. No "Id" key is written here, so Bundle.getLong returns 0 for it,
         * challengeIdValue stays 0 and onViewCreated takes the empty-form path.
         */
        fun newInstance(
            teamId: Long?,
            type: String?,
            nudgeUserRequest: CreateNudgeUserRequest?
        ): ChallengeCreateDialogFragment {
            val fragment = ChallengeCreateDialogFragment()
            Bundle().let {
                // A null team id is stored as 0, so readArguments always reads back a non-null
                // Long.
                it.putLong("teamId", teamId ?: 0L)
                it.putString("TYPE", type)
                it.putParcelable("NUDGE_USER_REQUEST", nudgeUserRequest)
                fragment.arguments = it
            }

            return fragment
        }
    }

    /**
     * Stays null until saveChallenge first builds a request. The toolbar close button checks it to
     * decide whether to report a draft result to the caller.
     */
    private var challengeCreateRequest: ChallengeCreateRequest? = null
    /**
     * Holds the last retry snackbar so that saveChallenge and uploadAttachment can dismiss it
     * before they start a new request.
     */
    private var snackbar: Snackbar? = null
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var customPreferences: PreferenceStore<Any>
    @Inject lateinit var attachmentAdapter: TaskAttachmentAdapter
    /**
     * Drives the moderator avatar row on challenge_create_send_to_rv; participantsItemLayout on
     * the next line drives the invitee row on challenge_create_add_participants.
     */
    @Inject lateinit var collaboratorItemLayout: AvatarRowCalculator
    @Inject lateinit var participantsItemLayout: AvatarRowCalculator
    @Inject lateinit var fileUtils: FileUtils
    private lateinit var challengeCreateViewModel: ChallengeCreateViewModel
    private lateinit var attachmentViewModel: TaskListViewModel
    private var onSubmitCallback: ((type: String?, isSuccess: Boolean) -> Unit)? = null
    private lateinit var attachmentBottomSheet: NewAttachmentBottomSheetFragment
    /**
     * Read only by the "uploadAttachment" branch of onSnackRetryWith to resend the last upload.
     * Because it is lateinit, it must be assigned before that retry fires, or the access throws.
     */
    internal lateinit var mUploadFileRequest: UploadFileRequest
    /**
     * bindChallengeData sets this to true on every path, so start-date validation and sending
     * startDate always see a start date once the form is set up.
     */
    private var hasStartDate: Boolean = false
    /**
     * Becomes true when a loaded challenge has an end date or the user picks an end date or time.
     * Until then no endDate is sent and the end-date checks in validateForm are skipped.
     */
    private var hasEndDate: Boolean = false
    /**
     * These four listeners stay null until bindChallengeData assigns them. The picker click
     * handlers read the fields when clicked, not when set up, so they always pick up the assigned
     * listeners.
     */
    private var startDateListener: DatePickerDialog.OnDateSetListener? = null
    private var startTimeListener: TimePickerDialog.OnTimeSetListener? = null
    private var endDateListener: DatePickerDialog.OnDateSetListener? = null
    private var endTimeListener: TimePickerDialog.OnTimeSetListener? = null
    /**
     * Set just before the people picker opens. onActivityResult reads it to decide whether a 1005
     * result fills the moderator lists or the invitee lists.
     */
    private lateinit var listType: String
    /**
     * A value of 0 is passed for a new challenge. After a successful save it holds the id from the
     * response, so a later draft or submit sends that id. resetForm puts it back to 0.
     */
    private var challengeIdValue = 0L
    private var teamId: Long? = null
    private var type: String? = null
    private var challengeDetail: ChallengeDetailRO? = null
    private lateinit var peopleViewModel: PeopleViewModel
    /**
     * Total number of assignees reported by the first search in fetchAssignees (0 when missing).
     * proceedAfterSave compares it with the number of invitees sent.
     */
    private var resultCount = 0
    private var nudgeUserRequest: CreateNudgeUserRequest? = null
    /**
     * Mirrors what was added to attachmentAdapter. Every add path caps it at 10 entries, and
     * removeAttachment deletes from it by adapter index.
     */
    private var attachments = mutableListOf<AttachmentsItem>()
    /**
     * Read from preferences on first use in openPeoplePicker. It may be null, in which case the
     * restricted entry added for the current user carries null image and id.
     */
    private val currentUser by lazy {
        @Suppress("UNCHECKED_CAST")
        customPreferences.getObject(
            "USER_OBJECT",
            User::class.java as Class<Any>
        ) as User?
    }
    /**
     * Both calendars start at the time of their first access and are shared by the pickers, the
     * listeners, validateForm and the request built in saveChallenge.
     */
    private val startCalendar by lazy {
        Calendar.getInstance()
    }
    private val endCalendar by lazy {
        Calendar.getInstance()
    }
    /**
     * For each role, three lists are kept in step: picker responses (sent back to the picker as
     * the preselection), AssigneesItem avatars for the rows, and Creator objects for the request.
     * Each rebuild clears and refills all three of a role's lists together, except the appends in
     * setupInvitees.
     */
    private var moderatorResponses = mutableListOf<AssigneeResponseListItem?>()
    private var inviteeResponses = mutableListOf<AssigneeResponseListItem?>()
    private var moderatorCreators = mutableListOf<Creator>()
    private var inviteeCreators = mutableListOf<Creator>()
    private var collaboratorItems = arrayListOf<AssigneesItem>()
    private var participantItems = arrayListOf<AssigneesItem>()
    /**
     * Holds the assignee search subscription so that onDestroyView can cancel it.
     */
    private val compositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Base-class retry for the error view: it shows the progress bar again and reloads the
     * challenge with the current id.
     */
    override fun onRetry() {
        super.onRetry()

        progress_bar.visibility = View.VISIBLE

        loadChallenge(challengeIdValue)
    }

    /**
     * Tags come from the showRetrySnackbar calls: "create" and "draft" from saveChallenge,
     * "fetchList" from fetchAssignees, and "uploadAttachment" from uploadAttachment. The "create"
     * retry always resends with a null status, whatever status the failed save had.
     */
    override fun onSnackRetryWith(tag: String?) {
        showLoader()

        when (tag) {
            "create" -> saveChallenge()
            "fetchList" -> fetchAssignees()
            "draft" -> saveChallenge("DRAFT")
            "uploadAttachment" -> uploadAttachment(
                mUploadFileRequest.attachmentsItem,
                mUploadFileRequest.file,
                mUploadFileRequest.byteArray,
                mUploadFileRequest.mimeType
            )
        }
    }

    /**
     * index comes from the adapter's cancel listener, so it assumes the local list and the adapter
     * hold the same items in the same order. Visibility of the list is then decided by the
     * adapter's own count.
     */
    private fun removeAttachment(index: Int) {
        attachments.removeAt(index)

        if (attachmentAdapter.itemCount == 0) {
            rv_challenge_attachments.visibility = View.GONE
        }
    }

    /**
     * The callback receives the save status ("DRAFT" or null) and a success flag. It is called
     * from the toolbar close button and after a successful submit.
     */
    fun setOnSubmitCallback(callback: ((type: String?, isSuccess: Boolean) -> Unit)?) {
        onSubmitCallback = callback
    }

    /**
     * Used only after a successful NUDGE_IDEA submit, before the nudge dialog, so that another
     * challenge can be created. Start resets to now and the end fields are emptied.
     */
    private fun resetForm() {
        challenge_create_title_et.text?.clear()
        challenge_create_title_et.clearFocus()
        challenge_create_description_et.text?.clear()
        challenge_create_description_et.clearFocus()
        startCalendar.timeInMillis = System.currentTimeMillis()
        challenge_create_start_date_et.setText(helper.getDateFormat().format(startCalendar.timeInMillis))
        challenge_create_start_time_et.setText(helper.getTimeFormat().format(startCalendar.timeInMillis))
        endCalendar.timeInMillis = System.currentTimeMillis()
        // The next save sends 0 as the id again, just as for a form that was never saved.
        challengeIdValue = 0L
        challenge_create_end_time_et.text?.clear()
        challenge_create_end_date_et.text?.clear()
        // populateLists rebuilds the moderator lists from challengeDetail, so moderators of a
        // loaded challenge come back, while moderators chosen in the picker are dropped. The
        // invitee lists are not touched here.
        populateLists()

        attachments.clear()
        attachmentAdapter.clearAttachments()
    }

    /**
     * Configures the search before fetchAssignees uses it: the NUDGE_IDEA source, the team (0 when
     * none) and the nudge request from the arguments.
     */
    private fun initPeopleViewModel() {
        peopleViewModel =
            ViewModelProvider(this, viewModelFactory)[PeopleViewModel::class.java]
        peopleViewModel.source = AssigneeSource.NUDGE_IDEA
        peopleViewModel.teamId = teamId ?: 0L
        peopleViewModel.nudgeUserRequest = nudgeUserRequest
    }

    /**
     * Observes with the fragment as lifecycle owner, so the callback only runs while the fragment
     * is active. On success it runs the same setup steps as the empty-form path in onViewCreated,
     * plus setDisplayOnBoardRadio, which only this path calls.
     */
    private fun loadChallenge(id: Long) {
        challengeCreateViewModel.fetchChallengeById(id).observe(this, { res ->
            dismissLoader()

            progress_bar.visibility = View.GONE
            showLog(
                TAG, "GET DETAIL", "statusCode: ${res?.data?.status?.code} GetInitialData",
                lifecycle.currentState
            )

            // A null response or isError true shows the generic error view. A non-error response
            // whose status code is not 1000 shows the error view with the server's description.
            // Only code 1000 shows the form.
            if (res?.isError == false) {
                if (res.data?.status?.code == 1000) {
                    root_challenge_create_sv.let {
                        it.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
                        it.visibility = View.VISIBLE
                    }
                    challengeDetail = res.data?.responseObject

                    setupParticipantsView()
                    setupToolbar()
                    bindChallengeData()
                    setupAddButton()
                    setupAttachmentList()
                    setupDateTimePickers()
                    setDisplayOnBoardRadio()
                } else {
                    showEmptyView(layout_error_challenge_create_view, res.data?.status?.desc, isServerError = true)
                }
            } else {
                showEmptyView(layout_error_challenge_create_view)
            }
        })
    }

    /**
     * The check is made before the sheet opens. With 9 attachments, 9 + 1 = 10 is allowed; with
     * 10, 11 > 10 shows the toast instead.
     */
    private fun setupAddButton() {
        challenge_create_add_attachment.setOnClickListener {
            if (attachments.size + 1 > 10) {
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT
                ).show()
            } else {
                openAttachmentSheet()
            }
        }
    }

    /**
     * The start-date dialog cannot go earlier than today, and the end-date dialog cannot go
     * earlier than the start date. The time pickers set no limit, so times before the start are
     * caught by validateForm instead.
     */
    private fun setupDateTimePickers() {
        challenge_create_start_date_et.setOnClickListener {
            val datePicker = requireContext().createDatePickerDialog(startCalendar, startDateListener)

            datePicker?.datePicker?.setMinDateFromCalendar(Calendar.getInstance())
            datePicker?.show()
        }
        challenge_create_start_time_et.setOnClickListener {
            createTimePickerDialog(
                requireContext(), startCalendar, startTimeListener
            )?.show(childFragmentManager, "StartTime")
        }

        challenge_create_end_date_et.setOnClickListener {
            // The end dialog opens on whichever calendar is later. For example, with a start of 5
            // May and an end calendar still at today (1 May), it opens on 5 May instead of a date
            // it would not allow.
            val datePicker = requireContext().createDatePickerDialog(
                if (startCalendar.timeInMillis > endCalendar.timeInMillis) {
                    startCalendar
                } else {
                    endCalendar
                },
                endDateListener
            )

            datePicker?.datePicker?.setMinDateFromCalendar(startCalendar)
            datePicker?.show()
        }

        challenge_create_end_time_et.setOnClickListener {
            createTimePickerDialog(
                requireContext(),
                endCalendar,
                endTimeListener
            )?.show(childFragmentManager, "DueTime")
        }
    }

    /**
     * The close button reports ("DRAFT", true) whenever any save attempt has built a request,
     * whether it was a draft or a submit, before it dismisses. With no save attempt it dismisses
     * without calling back.
     */
    private fun setupToolbar() {
        toolbar.let {
            it.setNavigationIcon(R.drawable.ic_close_white)
            it.setTitle(R.string.title_challenge_create)
            it.inflateMenu(R.menu.menu_challenge_create)
            it.setNavigationOnClickListener {
                if (challengeCreateRequest != null) {
                    onSubmitCallback?.invoke("DRAFT", true)
                }
                this@ChallengeCreateDialogFragment.dismiss()
            }
            // The keyboard is hidden first so the error texts set by validateForm are not covered.
            // "Save as draft" sends status "DRAFT"; "Submit" sends null.
            it.setSafeMenuClickListener { menuItem ->
                view?.let { rootView ->
                    hideKeyboard(rootView.windowToken)
                }
                when (menuItem?.itemId) {
                    R.id.action_save_as_draft -> {
                        logCategoryEvent("challenge_action", "saved_as_draft", "Challenge")
                        submitWithType("DRAFT")
                    }
                    R.id.action_submit -> {
                        logCategoryEvent("challenge_action",
                            "challange_created",
                            "Challenge")
                        submitWithType()
                    }
                }
            }
        }
    }

    /**
     * Lays out an avatar row horizontally and connects the calculator to the row's views. Its
     * dialog action opens the people picker for the role that owns the row.
     */
    private fun setupParticipantRecycler(
        recycler: RecyclerView,
        view: FrameLayout,
        participants: List<AssigneesItem>,
        adapter: AvatarRowCalculator,
    ) {
        recycler.let {
            it.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter.bindViews(
                it, view, recycler,
                participants
            )
            adapter.setAdapterDialogInterface {
                // Which role is picked depends on which recycler was set up: the send-to row edits
                // moderators ("filterTypeCreator") and any other row edits invitees
                // ("filterTypeAssignee"). The current selection is passed so the picker starts
                // preselected.
                if (recycler == challenge_create_send_to_rv) {
                    listType = "filterTypeCreator"
                    openPeoplePicker(2, moderatorResponses)
                } else {
                    listType = "filterTypeAssignee"
                    openPeoplePicker(2, inviteeResponses)
                }
            }
            adapter.setShowMoreIndicator(true)
            adapter.calculateItemCount()

            adapter.setupAdapter()
        }
    }

    /**
     * Removing an attachment through the adapter's cancel listener also removes it from the local
     * attachments list via removeAttachment.
     */
    private fun setupAttachmentList() = rv_challenge_attachments.let {
        val layoutManager = LinearLayoutManager(requireContext())

        layoutManager.orientation = RecyclerView.VERTICAL
        it.layoutManager = layoutManager

        attachmentAdapter.setAttachmentCancelListener { index ->
            removeAttachment(index)
        }

        it.adapter = attachmentAdapter
    }

    /**
     * Rebuilds all three moderator lists from challengeDetail. With no loaded challenge, all three
     * end up empty and the row is set up with no avatars.
     */
    private fun populateLists() {
        moderatorResponses.clear()
        collaboratorItems.clear()
        challengeDetail?.moderators?.let {
            for (i in it.indices) {
                val moderator = challengeDetail?.moderators?.get(i)
                moderatorResponses.add(
                    AssigneeResponseListItem(
                        name = moderator?.name,
                        profileImg = moderator?.profileImg,
                        userId = moderator?.userId,
                        selected = true
                    )
                )
            }
        }

        // Fields not set when the responses were built above (status, timeZone, locale, email)
        // take the constructor's defaults, so the avatars and Creators built from them carry only
        // name, image and id.
        moderatorResponses.forEach {
            collaboratorItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = it?.name,
                        userId = it?.userId,
                        profileImg = it?.profileImg,
                        status = it?.status
                    )
                )
            )
        }

        moderatorCreators.clear()
        moderatorResponses.forEach {
            moderatorCreators.add(
                Creator(
                    name = it?.name, timeZone = it?.timeZone, locale = it?.locale,
                    userId = it?.userId, email = it?.email, status = it?.status,
                    profileImg = it?.profileImg
                )
            )
        }

        // The nested posts delay the row setup to a later main-loop turn, after both the recycler
        // and the one-item frame are in the hierarchy.
        challenge_create_send_to_rv.post {
            image_create_one_item_fl.post {
                setupParticipantRecycler(
                    challenge_create_send_to_rv,
                    image_create_one_item_fl,
                    collaboratorItems, collaboratorItemLayout
                )
            }

        }
    }

    /**
     * Fills the form from challengeDetail, or from defaults when it is null, and installs the four
     * date and time listeners. It also sets the participant radio state and then rebuilds the
     * moderator lists.
     */
    private fun bindChallengeData() {
        challenge_create_title_et.setText(challengeDetail?.title)
        challenge_create_description_et.setText(challengeDetail?.description)

        // Loaded attachments are added to both the local list and the adapter so the 10-item cap
        // and the removal indexes count them.
        challengeDetail?.attachments?.forEach { attachment ->
            attachment?.let {
                attachments.add(it)
                attachmentAdapter.addAttachment(attachment)
            }
        }
        challengeDetail?.endDate?.let { endDate ->
            hasEndDate = true
            // The stored end date is used directly as epoch milliseconds for the calendar.
            endCalendar.timeInMillis = endDate.toLong()
            challenge_create_end_date_et.setText(
                helper.getDateFormat()
                    .format(endCalendar.timeInMillis)
            )
            challenge_create_end_time_et.setText(
                helper.getTimeFormat()
                    .format(endCalendar.timeInMillis)
            )
        }
        challengeDetail?.startDate?.let { startDate ->
            startCalendar.timeInMillis = startDate.toLong()
        }
        challenge_create_start_date_et.setText(helper.getDateFormat().format(startCalendar.timeInMillis))
        challenge_create_start_time_et.setText(helper.getTimeFormat().format(startCalendar.timeInMillis))
        // Set unconditionally. On a new form the start is the time startCalendar was first read,
        // so validateForm always sees a start date.
        hasStartDate = true
        // A date pick changes only year, month and day and keeps the time of day. Both fields are
        // refreshed because the formatted time comes from the same calendar.
        startDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                startCalendar.set(Calendar.YEAR, year)
                startCalendar.set(Calendar.MONTH, month)
                startCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                challenge_create_start_date_et.setText(
                    helper.getDateFormat()
                        .format(startCalendar.timeInMillis)
                )
                challenge_create_start_time_et.setText(
                    helper.getTimeFormat()
                        .format(startCalendar.timeInMillis)
                )
            }
        // A time pick changes only hour and minute and keeps the date already in startCalendar.
        startTimeListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                startCalendar.set(Calendar.MINUTE, minute)
                challenge_create_start_date_et.setText(
                    helper.getDateFormat()
                        .format(startCalendar.timeInMillis)
                )
                challenge_create_start_time_et.setText(
                    helper.getTimeFormat()
                        .format(startCalendar.timeInMillis)
                )
            }
        endDateListener =
            DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                endCalendar.set(Calendar.YEAR, year)
                endCalendar.set(Calendar.MONTH, month)
                endCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // The time is moved to the end of the day only on the first end-date pick. After that
                // hasEndDate is true, and later picks change only year, month and day.
                if (!hasEndDate) {
                    // For example, a first pick of 10 June sets the time to the end of that day,
                    // so a date-only end gives the whole day. For a loaded challenge with an end
                    // date, hasEndDate is already true, so the loaded time is kept.
                    endCalendar.resetTimeToEndOfTheDay()
                }
                hasEndDate = true
                challenge_create_end_date_et.setText(
                    helper.getDateFormat()
                        .format(endCalendar.timeInMillis)
                )
                challenge_create_end_time_et.setText(
                    helper.getTimeFormat()
                        .format(endCalendar.timeInMillis)
                )
            }
        // Picking only a time also counts as setting the end. The date stays whatever endCalendar
        // held, which on a new form is today.
        endTimeListener =
            TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                endCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                endCalendar.set(Calendar.MINUTE, minute)
                hasEndDate = true
                challenge_create_end_date_et.setText(
                    helper.getDateFormat()
                        .format(endCalendar.timeInMillis)
                )
                challenge_create_end_time_et.setText(
                    helper.getTimeFormat()
                        .format(endCalendar.timeInMillis)
                )
            }

        // The initial check is made before the change listener below is set, so setting it up does
        // not hide the row or clear invitees.
        rg_challenge_participant.let {
            if (challengeDetail != null) {
                // Any inviteeType other than "EVERYONE" is treated as individuals: invitees are
                // loaded from the challenge and the row is shown.
                if (challengeDetail?.inviteeType == "EVERYONE") {
                    it.check(R.id.rb_challenge_participant_everyone)
                } else {
                    it.check(R.id.rb_challenge_participant_user)
                    setupInvitees()
                    // This post is queued after the hiding post in setupParticipantsView on the
                    // same view. The hide runs first and this one then makes the row visible.
                    challenge_create_add_participants.post {
                        setupParticipantRecycler(
                            challenge_create_add_participants,
                            image_create_one_item_fl,
                            participantItems, participantsItemLayout
                        )
                        challenge_create_add_participants.visibility = View.VISIBLE
                    }

                }
            } else {
                it.check(R.id.rb_challenge_participant_everyone)
            }
            // Choosing everyone hides the row and empties all invitee lists, so switching back
            // starts with no invitees. Choosing individuals only shows the row.
            it.setOnCheckedChangeListener { _, id ->
                when (id) {
                    R.id.rb_challenge_participant_everyone -> {
                        setParticipantsVisibilityValue(View.GONE)
                        clearParticipants()
                    }
                    R.id.rb_challenge_participant_user -> {
                        setParticipantsVisibilityValue(View.VISIBLE)
                    }
                }
            }
        }
        populateLists()
    }

    /**
     * When the flag is present, its value is written to the "yes" button and the method returns.
     * Only a missing flag checks "no".
     */
    private fun setDisplayOnBoardRadio() {
        challengeDetail?.displayOnIdeaBoard?.let {
            rb_challenge_display_idea_on_board_yes.isChecked = it
            return
        }
        rb_challenge_display_idea_on_board_no.isChecked = true
    }

    /**
     * Sets up the invitee row with the current participantItems and hides it. The post waits until
     * the view can run it, and it runs before the later posts in bindChallengeData that may show
     * the row.
     */
    private fun setupParticipantsView() {
        challenge_create_add_participants.post {
            setupParticipantRecycler(
                challenge_create_add_participants,
                image_create_one_item_fl,
                participantItems, participantsItemLayout
            )
            challenge_create_add_participants.visibility = View.GONE
        }
    }

    /**
     * Every check runs and shows its own error, except the end-date checks, which return false at
     * once. Drafts skip only the "start date missing" check; the 30-minute and end-date rules
     * still apply to them.
     */
    private fun validateForm(status: String?): Boolean {
        var isValid = true
        challenge_create_title_et.let {
            if (it.text.isNullOrBlank()) {
                challenge_create_title_wrapper.showInputError(getString(R.string.challenge_name_validation_response))
                isValid = false
            } else {
                challenge_create_title_wrapper.showInputError(null)
            }
        }

        // hasStartDate is true after bindChallengeData, so this error only appears if validation
        // runs before the form is set up.
        if (status != "DRAFT") {
            if (!hasStartDate) {
                tv_challenge_create_start_date_time_error.showTextError(getString(R.string.error_challenge_empty_start_date))
                isValid = false
            } else {
                tv_challenge_create_start_date_time_error.showTextError(null)
            }
        }

        if (hasStartDate) {
            val now = Calendar.getInstance().timeInMillis
            // A start up to 30 minutes in the past (1,800,000 ms) is accepted. With now at 10:00,
            // a start of 9:40 passes and a start of 9:20 fails. This result replaces the text set
            // by the check above.
            if (now > startCalendar.timeInMillis &&
                now - startCalendar.timeInMillis > 30 * 60 * 1000
            ) {
                tv_challenge_create_start_date_time_error.showTextError(getString(R.string.error_challenge_start_date_wrong))
                isValid = false
            } else {
                tv_challenge_create_start_date_time_error.showTextError(null)
            }
        }

        if (hasStartDate && hasEndDate) {

            // Calendar comparison is by time in milliseconds. The end must be at least one hour
            // (3,600,000 ms) after the start: with a start of 10:00, an end of 10:45 fails and an
            // end of 11:00 passes, because the difference is exactly one hour and not less.
            if (endCalendar < startCalendar) {
                tv_challenge_create_end_date_time_error.showTextError(getString(R.string.error_challenge_due_date_before_start_date))
                return false
            } else if (endCalendar.timeInMillis - startCalendar.timeInMillis < 60 * 60 * 1000) {
                tv_challenge_create_end_date_time_error.showTextError(getString(R.string.error_challenge_due_date_less_one_hour))
                return false
            } else
                tv_challenge_create_end_date_time_error.showTextError(null)
        }

        return isValid
    }

    /**
     * Nothing is sent when validation fails; the errors set by validateForm stay visible.
     */
    private fun submitWithType(status: String? = null) {
        if (validateForm(status)) {
            saveChallenge(status)
        }
    }

    /**
     * Builds the request from the current form and sends it with challengeIdValue and the status.
     * The tag chosen here lets a retry resend as a draft or as a submit.
     */
    private fun saveChallenge(status: String? = null) {
        val tag = if (status != "DRAFT") "create" else "draft"
        snackbar?.let { it.dismissSnackbar() }
        // Blank title or description is sent as null. Invitees are sent only for INDIVIDUALS, and
        // each date only when its flag is set.
        val participantType = getParticipantType()
        challengeCreateRequest = challengeCreateViewModel.buildCreateRequest(
            challengeName = challenge_create_title_et.text?.takeIf { it.isNotBlank() }?.toString(),
            challengeDescription = challenge_create_description_et.text?.takeIf { it.isNotBlank() }
                ?.toString(),
            attachments = attachments,
            participantType = participantType,
            invitees = if (participantType == "INDIVIDUALS") inviteeCreators else null,
            moderators = moderatorCreators,
            startDate = if (hasStartDate) startCalendar.timeInMillis else null,
            endDate = if (hasEndDate) endCalendar.timeInMillis else null,
            showOnIdeaBoard = isDisplayOnBoardYes()
        )
        showLoader()
        challengeCreateViewModel.fetchChallenge(challengeIdValue, status, challengeCreateRequest)
            .observe(this) { response ->
                dismissLoader()
                if (response?.isError == false) {
                    if (response.data?.status?.code == 1000) {
                        // Analytics are reset and the event logged on every successful save,
                        // drafts included.
                        AnalyticsTracker.reset()
                        AnalyticsTracker.logEvent(requireActivity(), "Create Challenge")
                        // The returned id is kept so that later saves from this dialog send it; a
                        // missing id falls back to 0.
                        challengeIdValue = response.data?.responseObject?.id ?: 0L
                        if (status != "DRAFT") {
                            // For NUDGE_IDEA, proceedAfterSave either dismisses or resets the form
                            // and offers the nudge dialog, and the caller is notified afterwards.
                            // Otherwise the caller is notified, a global refresh notification is
                            // posted for the challenge list, and the dialog closes.
                            if (type == AssigneeSource.NUDGE_IDEA.name) {
                                showSnackbar(
                                    root_challenge_create,
                                    getString(R.string.challenge_created_successful_response), 1
                                ).show()
                                proceedAfterSave()
                                onSubmitCallback?.invoke(status, true)
                            } else {
                                onSubmitCallback?.invoke(status, true)
                                globalNotificationServer.postNotification(
                                    "GLOBAL_CHALLENGES_MODULE",
                                    "GLOBAL_CHALLENGES_LIST_WORKFLOW",
                                    actionType = "GLOBAL_NOTIFICATION_REFRESH"
                                )
                                this@ChallengeCreateDialogFragment.dismiss()
                            }
                        } else {
                            // A successful draft keeps the dialog open, so the user can continue
                            // editing and save again with the returned id.
                            showSnackbar(root_challenge_create, getString(R.string.saved_successfully), 1)
                                .show()
                        }
                    } else {
                        dismissLoader()
                        // The server's description is shown with a retry button; the retry goes
                        // through onSnackRetryWith with the same tag.
                        snackbar = showRetrySnackbar(
                            root_challenge_create,
                            response.data?.status?.desc,
                            duration = 0, showRetry = true, tag = tag
                        )
                    }
                } else {
                    dismissLoader()
                    snackbar = showRetrySnackbar(root_challenge_create, duration = 0, tag = tag)
                }
            }
    }

    /**
     * Loads all assignees in two calls. The first search gives the total number of results, and
     * flatMap then asks for that many. The work runs on the io scheduler and the result is
     * delivered on the main thread to setNudgeAndSearch.
     */
    private fun fetchAssignees() {
        // The loader is posted instead of shown directly, so it appears on a later main-loop turn.
        Handler().post { showLoader() }

        val observer = fetchFirstSearchResults()
            ?.flatMap { response ->
                val numberOfResults = response?.searchForAssigneeResponse?.numberOfResults

                // Stored before the second call runs, so proceedAfterSave can compare it with the
                // number of invitees once a save succeeds.
                resultCount = numberOfResults ?: 0

                numberOfResults?.let {
                    fetchSearchResults(it)
                }
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeWith(object : DisposableObserver<SearchForAssigneeResponse>() {
                // Any failure in either call hides the loader and offers a retry tagged
                // "fetchList", which runs this whole two-step fetch again.
                override fun onError(e: Throwable) {
                    dismissLoader()
                    snackbar = showRetrySnackbar(
                        root_challenge_create,
                        getString(R.string.something_went_wrong),
                        showRetry = true, tag = "fetchList"
                    )
                }

                override fun onComplete() {
                    dismissLoader()
                }

                override fun onNext(response: SearchForAssigneeResponse) {
                    setNudgeAndSearch(response)
                }
            })
        // onDestroyView clears this CompositeDisposable, which cancels a fetch in flight. The
        // container stays usable, so a later fetch runs normally.
        compositeDisposable.add(observer)
    }

    /**
     * Both helpers make the same search; the second also passes the total taken from the first.
     */
    private fun fetchFirstSearchResults() = peopleViewModel.fetchAssignees(0, "")

    private fun fetchSearchResults(count: Int) = peopleViewModel.fetchAssignees(0, "", count)

    /**
     * The view model must be configured before fetchAssignees reads peopleViewModel, so the order
     * of these two calls matters.
     */
    private fun setupAddButtonNudge() {
        initPeopleViewModel()
        fetchAssignees()
    }

    /**
     * Everyone-type challenges simply close. For individuals, the nudge is offered only when fewer
     * users were invited than the search found. For example, 12 found and 5 invited resets the
     * form and shows the dialog, while 12 found and 12 invited closes.
     */
    private fun proceedAfterSave() {
        if (rb_challenge_participant_everyone.isChecked) {
            dismiss()
        } else if (resultCount > inviteeCreators.size) {
            resetForm()
            showNudgeDialog()
        } else {
            dismiss()
        }
    }

    /**
     * Any checked id other than "everyone", including no selection, gives "INDIVIDUALS".
     */
    private fun getParticipantType(): String =
        when (rg_challenge_participant.checkedRadioButtonId) {
            R.id.rb_challenge_participant_everyone -> "EVERYONE"
            else -> "INDIVIDUALS"
        }

    private fun isDisplayOnBoardYes(): Boolean = rb_challenge_display_idea_on_board_yes.isChecked

    /**
     * Sends the current selection to the people picker and adds a restricted list made of the
     * other role's people plus the current user's id and image. The result comes back to
     * onActivityResult under request code 1005.
     */
    private fun openPeoplePicker(peopleType: Int, selectedList: List<AssigneeResponseListItem?>) {
        val userProfile = currentUser?.userProfile

        val intent = Intent(requireContext(), PeopleActivity::class.java)
        intent.putExtra("PeopleType", peopleType)
        @Suppress("UNCHECKED_CAST")
        intent.putParcelableArrayListExtra(
            "selectedAssigneeList", selectedList as ArrayList<out Parcelable>
        )

        when (listType) {
            "filterTypeCreator" -> {
                // A copy is made so that adding the current user does not change inviteeResponses.
                // The invitee branch copies moderatorResponses in the same way.
                val restrictCollaboratorList = ArrayList(inviteeResponses)
                restrictCollaboratorList.add(
                    AssigneeResponseListItem(
                        profileImg = userProfile?.profileImg,
                        userId = userProfile?.userId
                    )
                )
                @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra(
                    "restrictedAssigneeList",
                    ArrayList(restrictCollaboratorList) as ArrayList<out Parcelable>
                )
                intent.putExtra("peopleSearchTitle", getString(R.string.collaborators))
            }
            "filterTypeAssignee" -> {
                val restrictParticipantList = ArrayList(moderatorResponses)
                restrictParticipantList.add(
                    AssigneeResponseListItem(
                        profileImg = userProfile?.profileImg,
                        userId = userProfile?.userId
                    )
                )
                @Suppress("UNCHECKED_CAST")
                intent.putParcelableArrayListExtra(
                    "restrictedAssigneeList",
                    ArrayList(restrictParticipantList) as ArrayList<out Parcelable>
                )
                intent.putExtra("peopleSearchTitle", getString(R.string.participants))

                // For NUDGE_IDEA, the team and nudge request go to the picker as well, so its
                // search uses the same scope as fetchAssignees.
                if (type == AssigneeSource.NUDGE_IDEA.name) {
                    intent.putExtra("teamId", teamId)
                    intent.putExtra("getUserType", AssigneeSource.NUDGE_IDEA)
                    intent.putExtra("NUDGE_USER_REQUEST",
                        nudgeUserRequest)

                }
            }
        }

        startActivityForResult(intent, 1005)
    }

    private fun setParticipantsVisibilityValue(value: Int) {
        challenge_create_add_participants.visibility = value
    }

    /**
     * Empties all three invitee lists and rebinds the row with an empty list, so neither the
     * avatars nor the next request keep the old invitees.
     */
    private fun clearParticipants() {
        participantItems.clear()
        inviteeCreators.clear()
        inviteeResponses.clear()
        participantsItemLayout.bindViews(
            challenge_create_add_participants,
            image_create_one_item_fl,
            challenge_create_add_participants, arrayListOf()
        )
        participantsItemLayout.setupAdapter()
    }

    /**
     * Rebuilds inviteeResponses and participantItems from the loaded challenge's invitees and
     * appends a matching Creator for each one to inviteeCreators.
     */
    private fun setupInvitees() {
        inviteeResponses.clear()
        participantItems.clear()
        challengeDetail?.invitees?.let {
            for (i in it.indices) {
                val invitee = challengeDetail?.invitees?.get(i)
                inviteeResponses.add(
                    AssigneeResponseListItem(
                        name = invitee?.name,
                        profileImg = invitee?.profileImg,
                        userId = invitee?.userId,
                        selected = true
                    )
                )
            }
        }

        inviteeResponses.forEach {
            participantItems.add(
                AssigneesItem(
                    userDetails = UserDetails(
                        name = it?.name,
                        userId = it?.userId,
                        profileImg = it?.profileImg,
                        status = it?.status
                    )
                )
            )
        }

        inviteeResponses.forEach {
            inviteeCreators.add(
                Creator(
                    name = it?.name, timeZone = it?.timeZone, locale = it?.locale,
                    userId = it?.userId, email = it?.email, status = it?.status,
                    profileImg = it?.profileImg
                )
            )
        }
    }

    private fun setNudgeAndSearch(searchForAssigneeResponse: SearchForAssigneeResponse?) {
        val list = arrayListOf<AssigneesItem>()
        // Every user from the search becomes a preselected invitee. inviteeResponses is replaced
        // by the new list, and the Creator list sent with the request is rebuilt from it.
        searchForAssigneeResponse?.searchForAssigneeResponse?.assigneeResponseList?.toMutableList<AssigneeResponseListItem?>()?.let { assigneeResponses ->

            inviteeResponses = assigneeResponses

            assigneeResponses.forEach {
                list.add(
                    AssigneesItem(
                        userDetails = UserDetails(
                            name = it?.name,
                            userId = it?.userId,
                            profileImg = it?.profileImg,
                            status = it?.status
                        )
                    )
                )
            }

            inviteeCreators.clear()
            assigneeResponses.forEach {
                inviteeCreators.add(
                    Creator(
                        name = it?.name, timeZone = it?.timeZone, locale = it?.locale,
                        userId = it?.userId, email = it?.email, status = it?.status,
                        profileImg = it?.profileImg
                    )
                )
            }
        }
        // Checking this button fires the radio group listener set in bindChallengeData, which
        // shows the row. The explicit call below shows it as well.
        rb_challenge_participant_user.isChecked = true
        setParticipantsVisibilityValue(View.VISIBLE)
        // The field now points to a new list object. If the response had no list, the row is
        // rebound empty while inviteeResponses and inviteeCreators keep their old content.
        participantItems = list
        participantsItemLayout.bindViews(
            challenge_create_add_participants,
            image_create_one_item_fl,
            challenge_create_add_participants, participantItems
        )
        participantsItemLayout.setupAdapter()
    }

    /**
     * Checks run in order: URL format, then duplicate, then the 10-item cap. Each failure shows
     * its own message, and only a URL that passes all three is added.
     */
    private fun setAttachmentsFromUrl(url: String) {
        val isValidUrl = isValidUrl(url)

        if (isValidUrl) {
            if (!isDuplicateUrl(url)) {

                if (attachments.size + 1 > 10) {
                    Toast.makeText(
                        requireContext(),
                        requireContext().getString(R.string.file_count_exceeded), Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val attachmentsItem = AttachmentsItem(url)
                    // fileUrl is set so that isDuplicateUrl can match this link later.
                    attachmentsItem.fileUrl = url
                    attachments.add(attachmentsItem)
                    attachmentAdapter.addAttachment(attachmentsItem)
                    rv_challenge_attachments.visibility = View.VISIBLE
                }
            } else {
                showSnackbar(root_challenge_create, requireContext().getString(R.string.url_duplicate), -1, 0)
                    .show()
            }
        } else {
            showSnackbar(root_challenge_create, requireContext().getString(R.string.url_validation), -1, 0)
                .show()
        }
    }

    /**
     * Exact string comparison against every attachment's fileUrl, including the URLs that uploaded
     * files got from the server.
     */
    private fun isDuplicateUrl(url: String): Boolean {
        attachments.forEach {
            if (it.fileUrl == url) {
                return true
            }
        }
        return false
    }

    /**
     * The sheet is kept in attachmentBottomSheet because the 1001 branch of onActivityResult
     * dismisses it. That branch reads the lateinit field, so it relies on this method having run
     * first.
     */
    private fun openAttachmentSheet() {
        val newAttachmentBottomSheetFragment = NewAttachmentBottomSheetFragment()
        attachmentBottomSheet = newAttachmentBottomSheetFragment
        newAttachmentBottomSheetFragment.setAttachUrlListener { url ->
            setAttachmentsFromUrl(
                url
            )
        }

        newAttachmentBottomSheetFragment.setFileUtil(fileUtils)
        newAttachmentBottomSheetFragment.show(
            childFragmentManager,
            "attachmentBottomSheetFragment"
        )
    }

    /**
     * The dialog cannot be cancelled by touching outside it. OK reruns the assignee fetch so every
     * user is preselected again for the next challenge; Cancel closes this dialog as well.
     */
    private fun showNudgeDialog() {
        MaterialDialog(requireActivity()).apply {
            title(text = getString(R.string.nudge_users_challenge))
            cancelOnTouchOutside(false)
            positiveButton(R.string.ok) {
                it.dismiss()
                setupAddButtonNudge()
            }
            negativeButton(R.string.cancel) {
                it.dismiss()
                this@ChallengeCreateDialogFragment.dismiss()
            }
            show()
        }
    }

    /**
     * Inflates with a null parent, which is what the lint suppression covers. It uses the
     * fragment's layoutInflater instead of the inflater passed in.
     */
    @SuppressLint("InflateParams")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(R.layout.dialog_fragment_challenge_create, null)

    /**
     * Uploads one picked file, as raw bytes or as a File, under the item's fileName. On status
     * 1000 the returned URL and the MIME type are stored on the item before it is added to the
     * list and the adapter.
     */
    internal fun uploadAttachment(
        attachmentsItem: AttachmentsItem,
        file: File? = null,
        byteArray: ByteArray? = null,
        mimeType: String?
    ) {
        snackbar?.let {
            it.dismissSnackbar()
        }

        attachmentViewModel.uploadFile(
            "ideax", "IDEABOARD_ATTACHMENT", attachmentsItem.fileName, byteArray, file,
            mimeType
        ).observe(this, { uploadFileResponse ->
            if (uploadFileResponse?.isError == false) {
                if (uploadFileResponse.data?.status?.code == 1000) {
                    attachmentsItem.fileUrl =
                        uploadFileResponse.data?.responseObject?.url
                    attachmentsItem.fileType = mimeType
                    attachments.add(attachmentsItem)
                    attachmentAdapter.addAttachment(attachmentsItem)
                    rv_challenge_attachments.visibility = View.VISIBLE
                    dismissLoader()
                } else {
                    dismissLoader()
                    snackbar = showRetrySnackbar(
                        root_challenge_create,
                        uploadFileResponse.data?.status?.desc,
                        duration = 0, showRetry = true, tag = "uploadAttachment"
                    )
                }
            } else {
                dismissLoader()
                snackbar = showRetrySnackbar(root_challenge_create, duration = 0, tag = "uploadAttachment")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and leave all
        // lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A multi-select pick arrives in clipData, and a single pick arrives in data and
                // is used only when clipData is null.
                1001 -> {
                    val uriLists = arrayListOf<Uri>()
                    data?.let { intent ->
                        showLoader()
                        val clipData = intent.clipData
                        clipData?.let {
                            for (i in 0 until it.itemCount) {
                                uriLists.add(it.getItemAt(i).uri)
                            }

                        } ?: intent.data?.let {
                            uriLists.add(it)
                        }

                        // The whole batch is rejected when it would go past 10. For example, 7
                        // existing plus 4 picked is 11, so nothing is added and the loader is
                        // hidden.
                        if (uriLists.size + attachments.size > 10) {
                            dismissLoader()
                            Toast.makeText(
                                requireContext(),
                                requireContext().getString(R.string.file_count_exceeded),
                                Toast.LENGTH_SHORT
                            )
                                .show()
                            return
                        }
                        attachmentBottomSheet.dismiss()
                        uriLists.forEach {
                            val mimeType = requireContext().contentResolver.getType(it)
                            // Each URI is handled on its own, so a rejected type or size shows a
                            // toast for that file and the loop moves on to the rest.
                            if (!mimeType.isNullOrEmpty() && fileUtils.isDocumentType(
                                    mimeType
                                )
                            ) {
                                val attachmentItem = fileUtils.getAttachmentItem(
                                    it, requireContext()
                                )
                                // A null attachment item passes this check, but then reaches
                                // letIfBothNotNull as null.
                                if (attachmentItem?.isFileSizeValid() != false) {
                                    try {
                                        // The whole file is read into memory before the attachment
                                        // item, the bytes and an UploadFileCallback are handed to
                                        // letIfBothNotNull. Any exception while opening or reading
                                        // is logged, a toast is shown and the loader is hidden.
                                        val stream = requireContext().contentResolver.openInputStream(it)
                                        letIfBothNotNull(
                                            attachmentItem,
                                            stream?.use { input -> input.readBytes() },
                                            UploadFileCallback(mimeType, this, intent, uriLists)
                                        )
                                    } catch (ex: Exception) {
                                        Timber.d("Exception: %s", ex.message)
                                        Toast.makeText(
                                            requireContext(),
                                            requireContext().getString(R.string.something_went_wrong),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        dismissLoader()
                                    }
                                } else {
                                    Toast.makeText(
                                        requireContext(),
                                        requireContext().getString(R.string.file_size_limit_error),
                                        Toast.LENGTH_SHORT
                                    )
                                        .show()
                                    dismissLoader()
                                }
                            } else {
                                Toast.makeText(
                                    requireContext(),
                                    requireContext().getString(R.string.file_type_unsupported),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                dismissLoader()
                            }
                        }
                    }
                }
                // The picker result replaces the role chosen by listType. A missing extra leaves
                // that role empty, and the row is rebound in both cases.
                1005 -> {
                    val selectedAssignee = data?.getParcelableArrayListExtra<AssigneeResponseListItem>(
                        "selectedAssigneeList"
                    )
                    when (listType) {
                        "filterTypeCreator" -> {
                            collaboratorItems.clear()
                            moderatorCreators.clear()
                            moderatorResponses.clear()

                            if (selectedAssignee != null) {
                                moderatorResponses.addAll(selectedAssignee)
                                selectedAssignee.forEach {
                                    collaboratorItems.add(
                                        AssigneesItem(
                                            userDetails = UserDetails(
                                                name = it?.name,
                                                userId = it?.userId,
                                                profileImg = it?.profileImg,
                                                status = it?.status
                                            )
                                        )
                                    )
                                }

                                selectedAssignee.forEach {
                                    moderatorCreators.add(
                                        Creator(
                                            name = it?.name, timeZone = it?.timeZone,
                                            locale = it?.locale,
                                            userId = it?.userId, email = it?.email, status = it?.status, profileImg = it?.profileImg
                                        )
                                    )
                                }
                            }
                            collaboratorItemLayout.bindViews(
                                challenge_create_send_to_rv,
                                image_create_one_item_fl,
                                challenge_create_send_to_rv, collaboratorItems
                            )
                            collaboratorItemLayout.setupAdapter()
                        }
                        "filterTypeAssignee" -> {
                            participantItems.clear()
                            inviteeCreators.clear()
                            inviteeResponses.clear()
                            if (selectedAssignee != null) {
                                inviteeResponses.addAll(selectedAssignee)
                                selectedAssignee.forEach {
                                    participantItems.add(
                                        AssigneesItem(
                                            userDetails = UserDetails(
                                                name = it?.name,
                                                userId = it?.userId,
                                                profileImg = it?.profileImg,
                                                status = it?.status
                                            )
                                        )
                                    )
                                }

                                selectedAssignee.forEach {
                                    inviteeCreators.add(
                                        Creator(
                                            name = it?.name, timeZone = it?.timeZone,
                                            locale = it?.locale,
                                            userId = it?.userId, email = it?.email, status = it?.status, profileImg = it?.profileImg
                                        )
                                    )
                                }
                            }
                            participantsItemLayout.bindViews(
                                challenge_create_add_participants,
                                image_create_one_item_fl,
                                challenge_create_add_participants, participantItems
                            )
                            participantsItemLayout.setupAdapter()
                        }
                    }

                }
            }
        }
    }

    /**
     * Arguments and view models are ready here, before onViewCreated needs challengeIdValue, type
     * and challengeCreateViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    /**
     * getLong returns 0 for a missing key, so a missing "Id" means a new challenge and a missing
     * "teamId" gives 0 instead of null.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            challengeIdValue = bundle.getLong("Id")
            teamId = bundle.getLong("teamId")
            type = bundle.getString("TYPE")
            nudgeUserRequest = arguments?.getParcelable("NUDGE_USER_REQUEST")
        }
    }

    /**
     * Both view models are scoped to this fragment through the injected factory.
     */
    private fun initViewModel() {
        challengeCreateViewModel =
            ViewModelProvider(this, viewModelFactory)[ChallengeCreateViewModel::class.java]
        attachmentViewModel =
            ViewModelProvider(this, viewModelFactory)[TaskListViewModel::class.java]
    }

    override fun onDestroyView() {
        // Clearing cancels an in-flight assignee fetch, so its callbacks do not touch views after
        // the dialog's view is gone.
        if (compositeDisposable.size() > 0) {
            compositeDisposable.clear()
        }
        super.onDestroyView()
    }

    /**
     * A non-zero id loads the challenge first and builds the form only when the response arrives.
     * A zero id shows the form at once. The NUDGE_IDEA fetch starts in both cases, independently
     * of the challenge load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (challengeIdValue != 0L) {
            loadChallenge(challengeIdValue)
        } else {
            progress_bar.visibility = View.GONE
            root_challenge_create_sv.let {
                it.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.white
                    )
                )
                it.visibility = View.VISIBLE
            }
            setupParticipantsView()
            setupAttachmentList()
            setupToolbar()
            bindChallengeData()
            setupAddButton()
            setupDateTimePickers()
        }

        if (type == AssigneeSource.NUDGE_IDEA.name) {
            setupAddButtonNudge()
        }
    }
}
