/*
 * Provides a dialog where the user picks an announcement target: "EVERYONE", or "TEAM" with teams
 * chosen in an embedded TeamSearchFragment child. onCreate obtains the TeamSearchViewModel and
 * reads the arguments. onViewCreated then wires the toolbar, the radio buttons and the child
 * fragment, applies the initial target, and hooks up the buttons. The ViewModel's selectedTeams is
 * the shared selection state: it is seeded from the arguments, updated by the search child, and
 * read on submit. Submit passes the choice to teamSelectionListener, and the caller later reports
 * the outcome through showResultMessage. Subclasses customise the info text through three open
 * hooks that do nothing here.
 */
package com.elvavel.app.features.announcement.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.teamsearch.view.TeamSearchFragment
import com.elvavel.app.base.model.teamsearch.TeamResponseItem
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.base.viewmodel.TeamSearchViewModel
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * TAG is handed to BaseDialogFragment's constructor.
 */
open class BaseSelectTeamDialogFragment : BaseDialogFragment(TAG) {
    companion object {
        private val TAG = BaseSelectTeamDialogFragment::class.java.simpleName

        fun newInstance(
            targetType: String,
            teamResponseItem: ArrayList<TeamResponseItem>,
            title: String? = null,
            subtitle: String? = null
        ): BaseSelectTeamDialogFragment {
            val fragment = BaseSelectTeamDialogFragment()
            val bundle = Bundle().apply {
                putString("TYPE", targetType)
                putParcelableArrayList("TEAM", teamResponseItem)
                putString("title", title)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTeamSearchFragment: TeamSearchFragment

    lateinit var mTeamSearchViewModel: TeamSearchViewModel

    /**
     * The "EVERYONE" default is overwritten by readArguments whenever arguments exist. If "TYPE"
     * is missing, it becomes null, and applyTargetType then matches neither branch.
     */
    private var targetType: String? = "EVERYONE"
    private var retryListener: (() -> Unit)? = null
    private var teamSelectionListener: ((String, List<TeamResponseItem>?) -> Unit)? = null
    private var titleText: String? = null
    private var preselectedTeams: ArrayList<TeamResponseItem>? = null

    /**
     * With no arguments, the field defaults stay in place and no teams are preselected.
     */
    private fun readArguments() {
        arguments?.let { bundle ->
            targetType = bundle.getString("TYPE")
            preselectedTeams = bundle.getParcelableArrayList("TEAM")
            titleText = bundle.getString("title")

        }
    }

    /**
     * selectedTeams may hold null entries. They are skipped, and the result is a new list in
     * selection order, so the listener gets a snapshot.
     */
    private fun collectNonNullTeams(): List<TeamResponseItem> {
        val nonNullTeams = mutableListOf<TeamResponseItem>()
        mTeamSearchViewModel.selectedTeams.forEach { item ->
            item?.let { nonNullItem ->
                nonNullTeams.add(nonNullItem)
            }
        }
        return nonNullTeams
    }

    /**
     * The choice is reported only if a radio button is checked. With "TEAM" and no teams, an error
     * is shown and the listener is not called. The dialog is not dismissed here either way.
     */
    private fun setupSubmitButton() {
        requireView().findViewById<TextView>(R.id.submitBtn).setOnClickListener {
            val selectedTeams = collectNonNullTeams()

            if (requireView().findViewById<RadioButton>(R.id.rbEveryone)?.isChecked == true) {
                teamSelectionListener?.invoke("EVERYONE", null)
            } else if (requireView().findViewById<RadioButton>(R.id.rbTeam)?.isChecked == true) {
                if (BaseUtils.isNullOrEmpty(selectedTeams)) {
                    BaseUtils.showTextError(
                        requireView().findViewById(R.id.errorTextView),
                        getString(R.string.announcement_team_selection_error)
                    )
                } else {
                    teamSelectionListener?.invoke("TEAM", selectedTeams)
                }
            }
        }
    }

    private fun setupCancelButton() {
        requireView().findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dismissDialog()
        }
    }

    /**
     * The handlers act only when the clicked button ends up checked. Passing null to showTextError
     * clears any earlier "no team" error.
     */
    private fun setupRadioButtons() {
        requireView().findViewById<RadioButton>(R.id.rbEveryone).setOnClickListener {
            if (it is RadioButton && it.isChecked) {
                requireView().findViewById<FrameLayout>(R.id.teamSelectionLayout).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.teamSelectionMsg).visibility = View.GONE
                BaseUtils.showTextError(
                    requireView().findViewById(R.id.errorTextView),
                    null
                )
                updateEveryoneMessage()
            }
        }

        // Unlike the "everyone" branch, this one leaves any existing error text in place.
        requireView().findViewById<RadioButton>(R.id.rbTeam).setOnClickListener {
            if (it is RadioButton && it.isChecked) {
                requireView().findViewById<FrameLayout>(R.id.teamSelectionLayout)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.teamSelectionMsg).visibility = View.VISIBLE
                updateTeamMessage()
            }
        }
    }


    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_close_white)
        // Only set the title if it's provided
        titleText?.let {
            toolbar.title = it
        }
        toolbar.setNavigationOnClickListener {
            dismissDialog()
        }
    }

    /**
     * This mirrors the radio click handlers but sets the checked states explicitly. Changing
     * isChecked in code does not fire the click listeners, so the layout and hook calls are
     * repeated here.
     */
    private fun applyTargetType() {
        when (targetType) {
            "EVERYONE" -> {
                requireView().findViewById<RadioButton>(R.id.rbEveryone).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rbTeam).isChecked = false
                requireView().findViewById<FrameLayout>(R.id.teamSelectionLayout).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.teamSelectionMsg).visibility = View.GONE
                BaseUtils.showTextError(
                    requireView().findViewById(R.id.errorTextView),
                    null
                )
                updateEveryoneMessage()
            }

            "TEAM" -> {
                requireView().findViewById<RadioButton>(R.id.rbEveryone).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbTeam).isChecked = true
                requireView().findViewById<TextView>(R.id.teamSelectionMsg).visibility = View.VISIBLE
                requireView().findViewById<FrameLayout>(R.id.teamSelectionLayout)
                    .visibility = View.VISIBLE
                updateTeamMessage()
            }
        }
    }

    open fun updateEveryoneMessage() {
        //no-op
    }

    open fun updateTeamMessage() {
        //no-op

    }
    open fun onTeamsChanged(team: LinkedHashSet<TeamResponseItem>) {
        //no-op
    }

    /**
     * The LinkedHashSet copy keeps the argument order and drops equal duplicates. Whenever
     * preselectedTeams is non-null, it replaces the ViewModel's selection, and this runs each time
     * the view is created.
     */
    private fun setupTeamSearch() {
        preselectedTeams?.let {
            mTeamSearchViewModel.selectedTeams = LinkedHashSet(it) // Pass pre-selected teams to ViewModel
        }

        val childFragTransaction = childFragmentManager.beginTransaction()
        // After recreation, the fragment manager already holds a restored child. Using that child,
        // rather than the injected instance, makes the change listener attach to the fragment
        // actually on screen.
        val restoredFragment = childFragmentManager
            .findFragmentById(R.id.frame_announcement_team_search) as? TeamSearchFragment
        if (restoredFragment != null) {
            mTeamSearchFragment = restoredFragment
        } else {
            childFragTransaction.add(R.id.frame_announcement_team_search, mTeamSearchFragment)
        }
        mTeamSearchFragment.setTeamsChangeListener { teams ->
            onTeamsChanged(teams)
        }
        childFragTransaction.commit()

    }

    /**
     * Scoped to this fragment, so the same instance survives configuration changes. It must be set
     * before setupTeamSearch or submit touch the lateinit field.
     */
    private fun initViewModel() {
        mTeamSearchViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[TeamSearchViewModel::class.java]

    }

    /**
     * The keyboard is toggled before the retry runs, and the loader is cleared afterwards.
     */
    override fun onSnackRetry() {
        toggleKeyboard()
        retryListener?.invoke()
        clearLoader()
    }

    /**
     * isSuccess false with errorCode 1000 dismisses the dialog silently. False with any other code
     * shows an error snackbar. True or null shows a plain snackbar with the message. The loader is
     * dismissed in every case.
     */
    fun showResultMessage(
        isSuccess: Boolean?,
        errorCode: Int?,
        message: String?
    ) {
        if (isSuccess == false) {
            if (errorCode != null && errorCode == 1000) {
                dismissDialog()
            } else {
                showApiExceptionOnSnackBar(
                        requireView().findViewById<NestedScrollView>(R.id.nestedScrollView),
                        message = message,
                        duration = Snackbar.LENGTH_LONG,
                        isError = true
                    )
            }
        } else {
            showApiExceptionOnSnackBar(
                    requireView().findViewById<NestedScrollView>(R.id.nestedScrollView),
                    message = message,
                    duration = Snackbar.LENGTH_LONG
                )
        }
        dismissLoader()
    }

    /**
     * Listeners are plain fields, not arguments, so after recreation they are null until the owner
     * sets them again.
     */
    fun setTeamSelectionListener(iTeamSelectionListener: (String, List<TeamResponseItem>?) -> Unit) {
        teamSelectionListener = iTeamSelectionListener
    }

    fun setRetryListener(retryEventListener: () -> Unit) {
        retryListener = retryEventListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel and the arguments are both ready before onViewCreated uses them.
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_announcement_select_team, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRadioButtons()
        // Runs after the radio listeners are set and after setupTeamSearch. This means
        // updateTeamMessage here sees the selection after the preselected teams are copied in.
        setupTeamSearch()
        applyTargetType()
        setupCancelButton()
        setupSubmitButton()
    }
}
