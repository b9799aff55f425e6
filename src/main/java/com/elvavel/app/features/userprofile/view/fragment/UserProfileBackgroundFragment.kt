/*
 * Shows the background tab of a user profile: a linked-applicant card, a total-experience line
 * with a work history list, a resume entry and an education list, each gated by the sections the
 * server returns for the tab. Loading starts in onViewCreated with one request for the tab's
 * sections, whose section keys and attribute keys are stored in sectionAttributes. Only after that
 * does the fragment register LiveData observers and issue the three section requests. Each section
 * request writes its payload into fields of the shared ExperienceViewModel, and the observers on
 * those fields call the bind functions, which recheck sectionAttributes, fill the views and wire
 * edit and add icons to dialog fragments. Failures show an empty view or a snackbar whose tag is
 * routed back to the matching load function by the two retry overrides.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.FileDowloadSettings
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.getFullUrl
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.logDebug
import com.elvavel.app.features.userprofile.model.education.EducationResponse
import com.elvavel.app.features.userprofile.model.education.EducationResponseObject
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponse
import com.elvavel.app.features.userprofile.model.linkedapplicant.LinkedApplicantResponseObject
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.features.userprofile.model.workexperience.Experience
import com.elvavel.app.features.userprofile.model.workexperience.Resume
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperience
import com.elvavel.app.features.userprofile.model.workexperience.WorkExperienceResponse
import com.elvavel.app.features.userprofile.view.adapter.EducationAdapter
import com.elvavel.app.features.userprofile.view.adapter.WorkExperienceAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.EditBackgroundCommonDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditEducationInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditWorkInfoDialogFragment
import com.elvavel.app.userprofile.viewmodel.ExperienceViewModel as UserProfileBackgroundViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.FileUtils
import javax.inject.Inject

/**
 * Reads two arguments, "Id" and "TAB_ID", and keeps its per-view state in the fields below.
 * initViewModel reads viewModelFactory from onCreate, so the injected members must be set by then.
 */
class UserProfileBackgroundFragment : BaseFragment(TAG) {

    /**
     * Holds the snackbar most recently returned by showApiExceptionOnSnackBar. Each section load
     * dismisses it before requesting again and onPause dismisses it, so an old error message does
     * not linger after a retry or when the fragment leaves the foreground.
     */
    private var snackbar: Snackbar? = null
    /**
     * Profile owner id taken from the "Id" argument. It is 0 when there are no arguments, and also
     * when the key is missing, because Bundle.getLong defaults to 0. Every fetch and every edit
     * dialog in this class is keyed on it.
     */
    private var userId: Long = 0
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when the fragment has no
     * arguments at all. loadTabSections sends 0 in that case as well.
     */
    private var tabId: Long? = null

    // section key -> attribute keys of that section, as returned by the tab configuration
    private val sectionAttributes = HashMap<String?, ArrayList<String?>>()

    /**
     * Created anew in bindWorkExperience each time a non-empty list is bound. Because it is
     * lateinit, reading it before the first such bind throws.
     */
    private lateinit var mWorkInfoViewManager: RecyclerView.LayoutManager

    /**
     * Shared adapter for the work list. setData replaces its rows on every bind, and its
     * attachment-button callback is set again each time as well.
     */
    @Inject
    lateinit var mWorkInfoAdapter: WorkExperienceAdapter

    /**
     * Assigned in bindEducationInfo only when the education list is non-empty, following the same
     * pattern as the work list manager.
     */
    private lateinit var mEducationInfoViewManager: RecyclerView.LayoutManager

    @Inject
    lateinit var mEducationInfoAdapter: EducationAdapter

    /**
     * isAtsEnabled decides whether the linked-applicant card is fetched and observed at all.
     */
    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Aliased from ExperienceViewModel. Its LiveData fields carry section payloads from the load
     * callbacks to the observe/bind pairs, and the edit callbacks read the current values back
     * from it when a row is tapped.
     */
    private lateinit var mUserProfileBackgroundViewModel: UserProfileBackgroundViewModel
    /**
     * Supplies fetchTabSections, the request that must complete before any section is loaded.
     */
    private lateinit var mUserProfileViewModel: UserProfileTabViewModel

    companion object {

        /**
         * Passed to BaseFragment and used as the logDebug tag.
         */
        private val TAG: String = UserProfileBackgroundFragment::class.java.simpleName

    }

    /**
     * Both ViewModels come from a ViewModelProvider keyed on activity2 rather than on the
     * fragment. The same instances are therefore returned for every lookup with that owner, and
     * they outlive this fragment's view. LiveData values set while an earlier view existed can be
     * delivered again when observers are registered anew.
     */
    private fun initViewModel() {
        mUserProfileBackgroundViewModel =
            ViewModelProvider(activity2, viewModelFactory).get(
                UserProfileBackgroundViewModel::class.java
            )
        mUserProfileViewModel =
            ViewModelProvider(activity2, viewModelFactory).get(
                UserProfileTabViewModel::class.java
            )
    }


    /**
     * Reads the arguments and creates the ViewModels here, before any view exists, because
     * onViewCreated uses mUserProfileViewModel straight away.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        userId = arguments?.getLong("Id") ?: 0L
        tabId = arguments?.getLong("TAB_ID")
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_user_profile_background, container, false)
    }

    /**
     * Stops the three shimmer animations while the fragment is out of the foreground and dismisses
     * any error snackbar. requireView() is usable here because a fragment pauses while its view
     * still exists.
     */
    override fun onPause() {
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader)
            .stopShimmer()
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader)
            .stopShimmer()
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader)
            .stopShimmer()
        snackbar?.dismiss()
        super.onPause()
    }

    /**
     * Restarts all three shimmers on every resume, including the first resume after onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader)
            .startShimmer()
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader)
            .startShimmer()
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader)
            .startShimmer()
    }

    /**
     * Starts the whole load chain. The section loaders run only from inside the tab-section
     * callback or from a snackbar retry.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadTabSections()
    }

    /**
     * The tag is handed to showEmptyView and comes back through onRetryWithName, which reacts only
     * to "fetchList", so this default must stay in step with that check.
     */
    private fun loadTabSections(tag: String = "fetchList") {
        // This full-tab loader stays up until the tab configuration answers, whatever the outcome.
        requireView().findViewById<View>(R.id.rv_background_loader).visibility =
            View.VISIBLE

        // This observer is tied to viewLifecycleOwner, as are the observeX functions below. The
        // section loads use the fragment itself as owner.
        mUserProfileViewModel.fetchTabSections(userId, tabId ?: 0)
            .observe(
                viewLifecycleOwner,
                object : Observer<Resource<TabSectionsResponse>> {
                    // A null response, or one flagged isError, leads to the generic empty view. A
                    // response whose status code is not 1000 leads to the empty view with the
                    // server's desc.
                    override fun onChanged(response: Resource<TabSectionsResponse>?) {
                        requireView().findViewById<View>(R.id.rv_background_loader).visibility =
                            View.GONE

                        if (response != null && !response.isError) {
                            // Only status code 1000 leads to parsing the sections and starting the
                            // section loads; any other code ends in the else branch below.
                            if (response.data?.status?.code == 1000) {

                                // Null or empty sections leave sectionAttributes unchanged, yet
                                // the tab root is still shown and the section loads still run.
                                // Each loader then finds its key missing and hides its own card.
                                val sections = response.data?.responseObject?.sections
                                if (!isNullOrEmptyList(sections)) {
                                    sections?.forEach {
                                        // A section with null or empty attributes still gets an
                                        // entry holding an empty list. containsKey then succeeds
                                        // for it, while every attribute check in the bind
                                        // functions fails. Null attribute keys are kept as null
                                        // entries.
                                        val attributes = it?.attributes
                                        val attributeKeys = ArrayList<String?>()
                                        if (!isNullOrEmptyList(attributes)) {
                                            attributes?.forEach { attribute ->
                                                attributeKeys.add(attribute?.key)
                                            }
                                        }
                                        // put replaces the list for a repeated section key, so
                                        // only the last duplicate counts. Example: BACKGROUND_INFO
                                        // with attributes RESUME and TOTAL_EXPERIENCE yields
                                        // BACKGROUND_INFO -> [RESUME, TOTAL_EXPERIENCE]. Keys
                                        // stored from an earlier response are not removed.
                                        sectionAttributes.put(
                                            it?.key,
                                            attributeKeys
                                        )

                                    }
                                }

                                // The root is shown before the loads run, so the cards that each
                                // loader toggles sit inside a visible parent.
                                requireView().findViewById<LinearLayout>(R.id.root_tab_background)
                                    .visibility = View.VISIBLE

                                // Every bind function these observers call reads
                                // sectionAttributes, which is complete at this point.
                                // observeLinkedApplicant registers nothing when ATS is disabled.
                                observeLinkedApplicant()
                                observeExperience()
                                observeWorkExperience()
                                observeEducationInfo()
                                observeResume()

                                // These are three separate requests, each with its own shimmer,
                                // cards and snackbar retry tag. Nothing here orders their
                                // callbacks.
                                loadLinkedApplicantInfo()
                                loadWorkExperienceInfo()
                                loadEducationInfo()

                            } else {
                                // The server answered with a status code other than 1000: the tab
                                // root is hidden and the status desc is passed to the empty view
                                // as a server error.
                                requireView().findViewById<LinearLayout>(R.id.root_tab_background)
                                    .visibility = View.GONE
                                val emptyView = requireView().findViewById<View>(R.id.layout_list_exception_view_background)
                                showEmptyView(
                                    emptyView, response.data?.status?.desc,
                                    isServerError = true, tag = tag
                                )
                            }
                        } else {
                            // There was no usable response: the root is hidden and the empty view
                            // is shown without a message. Its retry comes back through
                            // onRetryWithName with tag.
                            requireView().findViewById<LinearLayout>(R.id.root_tab_background)
                                .visibility = View.GONE
                            val emptyView = requireView().findViewById<View>(R.id.layout_list_exception_view_background)
                            showEmptyView(
                                emptyView, isServerError = true, tag = tag
                            )
                        }
                    }
                })
    }

    /**
     * Shows the shimmer and hides the card, then fetches the linked applicant. On status 1000 it
     * stores the payload in linkedApplicant, which observeLinkedApplicant passes on to
     * bindLinkedApplicant. Two guards stop the method before any request is made: ATS being
     * disabled, or the APPLICATION_INFO section being missing. Both guards hide the card and stop
     * the shimmer, so the animation does not keep running in a gone view.
     */
    private fun loadLinkedApplicantInfo() {
        if (!entitlementHelper.isAtsEnabled()) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).stopShimmer()
            return
        }
        if (!sectionAttributes.containsKey("APPLICATION_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).stopShimmer()
            return
        }

        // Clears an error left by a previous attempt, which matters when this runs as a snackbar
        // retry.
        snackbar?.let { dismissSnackbar(it) }
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).visibility =
            View.VISIBLE
        requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
            View.GONE

        logDebug(TAG, "getLinkedApplicantInfo: $userId", "getLinkedApplicantInfo", lifecycle.currentState)

        mUserProfileBackgroundViewModel.fetchLinkedApplicant(userId).observe(
            this,
            object :
                Observer<Resource<LinkedApplicantResponse>> {
                override fun onChanged(response: Resource<LinkedApplicantResponse>?) {
                    logDebug(
                        TAG,
                        "getLinkedApplicantInfoResponse: $response",
                        "getLinkedApplicantInfo",
                        lifecycle.currentState
                    )

                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(
                                R.id.shimmer_background_linked_applicant_loader
                            ).visibility = View.GONE
                            // Calling setValue inside an observer callback keeps it on the main
                            // thread, as LiveData requires. The card's visibility then follows
                            // whether the payload is null.
                            mUserProfileBackgroundViewModel.linkedApplicant.setValue(
                                response.data?.responseObject
                            )

                            if (response.data?.responseObject != null) {
                                requireView().findViewById<androidx.cardview.widget.CardView>(
                                    R.id.layout_background_linked_applicant
                                ).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<androidx.cardview.widget.CardView>(
                                    R.id.layout_background_linked_applicant
                                ).visibility = View.GONE
                            }
                        } else {
                            // For a status code other than 1000, the server's desc is shown with
                            // isApiError set. onSnackRetryWithName maps "getLinkedApp" back to
                            // this function.
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                                response.data?.status?.desc,
                                isApiError = true,
                                retryTag = "getLinkedApp"
                            )
                        }
                    } else {
                        // For a null or isError response, a fixed unable-to-load message is shown
                        // instead, with the same retry tag.
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                            getString(R.string.unable_to_load_data),
                            retryTag = "getLinkedApp"
                        )
                    }
                }
            })
    }

    /**
     * Fetches one response that feeds both the work card and the resume card. Both cards are
     * hidden together when BACKGROUND_INFO is missing and shown together on status 1000. The bind
     * functions may still hide either card afterwards, based on the attribute keys.
     */
    private fun loadWorkExperienceInfo() {
        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
                View.GONE
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_resume).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).stopShimmer()
            return
        }

        snackbar?.let { dismissSnackbar(it) }
        requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
            View.GONE
        requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_resume).visibility =
            View.GONE
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).visibility =
            View.VISIBLE

        logDebug(TAG, "getWorkExpInfo: $userId", "getWorkExpInfo", lifecycle.currentState)

        mUserProfileBackgroundViewModel.fetchWorkExperience(userId).observe(this,
            object : Observer<Resource<WorkExperienceResponse>> {
                override fun onChanged(response: Resource<WorkExperienceResponse>?) {
                    logDebug(TAG, "getWorkExpInfo: $response", "getWorkExpInfo", lifecycle.currentState)

                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // Cards are made visible before the LiveData writes below. Those
                            // writes run the bind functions during setValue for active observers,
                            // and the binds may hide a card again. In the reverse order, a bind's
                            // hiding would be undone here.
                            requireView().findViewById<androidx.cardview.widget.CardView>(
                                R.id.layout_background_work_exp
                            ).visibility = View.VISIBLE
                            requireView().findViewById<androidx.cardview.widget.CardView>(
                                R.id.layout_background_resume
                            ).visibility = View.VISIBLE
                            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(
                                R.id.shimmer_work_exp_loader
                            ).visibility = View.GONE

                            // Five fields are written from one response. resume, experience and
                            // workExperience each trigger their own bind, while no observer in
                            // this class watches workExperienceResponse or backgroundInfo.
                            mUserProfileBackgroundViewModel.resume.setValue(response.data?.responseObject?.backgroundInfo?.resume)
                            mUserProfileBackgroundViewModel.experience.setValue(response.data?.responseObject?.backgroundInfo?.experience)
                            mUserProfileBackgroundViewModel.workExperience.setValue(response.data?.responseObject?.workExperience)
                            mUserProfileBackgroundViewModel.workExperienceResponse.setValue(response.data?.responseObject)
                            mUserProfileBackgroundViewModel.backgroundInfo.setValue(response.data?.responseObject?.backgroundInfo)

                            // editEnabled controls only the add icon's visibility; its click
                            // handler is attached in bindWorkExperience.
                            if (response.data?.responseObject?.editEnabled == true) {
                                val addDocumentView =
                                    requireView().findViewById<ImageView>(R.id.img_add_work_exp)
                                addDocumentView.visibility = View.VISIBLE
                            } else {
                                val addDocumentView =
                                    requireView().findViewById<ImageView>(R.id.img_add_work_exp)
                                addDocumentView.visibility = View.GONE
                            }

                        } else {
                            // For a status code other than 1000, the server desc is shown;
                            // "getWork" routes the retry back to this function.
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                                response.data?.status?.desc,
                                isApiError = true,
                                retryTag = "getWork"
                            )
                        }
                    } else {
                        // For a null or isError response, the generic message is shown with the
                        // same "getWork" retry tag.
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                            getString(R.string.unable_to_load_data),
                            retryTag = "getWork"
                        )
                    }
                }
            })
    }

    /**
     * Follows the same flow as the work section but for education. It is gated on the
     * BACKGROUND_INFO section rather than a section of its own, and the EDUCATION_INFO attribute
     * is checked later in bindEducationInfo.
     */
    private fun loadEducationInfo() {

        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_education).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).stopShimmer()
            return
        }

        snackbar?.let { dismissSnackbar(it) }
        requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).visibility =
            View.VISIBLE
        requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_education).visibility =
            View.GONE

        logDebug(TAG, "getEducationInfo: $userId", "getEducationInfo", lifecycle.currentState)

        mUserProfileBackgroundViewModel.fetchEducation(userId).observe(this,
            object : Observer<Resource<EducationResponse>> {
                override fun onChanged(response: Resource<EducationResponse>?) {
                    logDebug(TAG, "getEducationInfo: $response", "getEducationInfo", lifecycle.currentState)

                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // The card is shown before educationResponse is set, so
                            // bindEducationInfo, which runs from that write, can still hide it
                            // when EDUCATION_INFO is missing.
                            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(
                                R.id.shimmer_background_education_loader
                            ).visibility = View.GONE
                            requireView().findViewById<androidx.cardview.widget.CardView>(
                                R.id.layout_background_education
                            ).visibility = View.VISIBLE
                            mUserProfileBackgroundViewModel.educationResponse.setValue(response.data?.responseObject)

                            // The add icon follows editEnabled; its tap handler is attached in
                            // bindEducationInfo.
                            if (response.data?.responseObject?.editEnabled == true) {
                                val addDocumentView =
                                    requireView().findViewById<ImageView>(R.id.img_add_education)
                                addDocumentView.visibility = View.VISIBLE
                            } else {
                                val addDocumentView =
                                    requireView().findViewById<ImageView>(R.id.img_add_education)
                                addDocumentView.visibility = View.GONE
                            }
                        } else {
                            // For a status code other than 1000, the server desc is shown;
                            // "getEducation" routes the retry back to loadEducationInfo.
                            snackbar = showApiExceptionOnSnackBar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                                response.data?.status?.desc,
                                isApiError = true,
                                retryTag = "getEducation"
                            )
                        }
                    } else {
                        // For a null or isError response, the generic message is shown with the
                        // same "getEducation" tag.
                        snackbar = showApiExceptionOnSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_background),
                            getString(R.string.unable_to_load_data),
                            retryTag = "getEducation"
                        )
                    }
                }
            })
    }

    /**
     * When the observer is registered, LiveData delivers its current value, if there is one. A
     * payload stored in the activity-scoped ViewModel by an earlier view is therefore bound
     * immediately.
     */
    private fun observeEducationInfo() {
        mUserProfileBackgroundViewModel.educationResponse.observe(
            viewLifecycleOwner
        ) { educationResponseObject ->
            bindEducationInfo(educationResponseObject)
        }
    }

    /**
     * When ATS is disabled no observer is registered, so bindLinkedApplicant never runs and the
     * card stays hidden.
     */
    private fun observeLinkedApplicant() {
        if (!entitlementHelper.isAtsEnabled()) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
                View.GONE
            return
        }
        mUserProfileBackgroundViewModel.linkedApplicant.observe(
            viewLifecycleOwner
        ) { linkedApplicant ->
            bindLinkedApplicant(linkedApplicant)
        }
    }

    /**
     * experience and workExperience are separate fields filled from the same response, and both
     * binds decide the visibility of the same work card.
     */
    private fun observeExperience() {
        mUserProfileBackgroundViewModel.experience.observe(
            viewLifecycleOwner
        ) { experience ->
            bindExperience(experience)
        }
    }

    private fun observeWorkExperience() {
        mUserProfileBackgroundViewModel.workExperience.observe(
            viewLifecycleOwner
        ) { experience ->
            bindWorkExperience(experience)
        }
    }

    private fun observeResume() {
        mUserProfileBackgroundViewModel.resume.observe(
            viewLifecycleOwner
        ) { resume ->
            bindResume(resume)
        }
    }

    /**
     * The resume card needs the BACKGROUND_INFO section with a RESUME attribute inside it. Either
     * failed check also stops the work shimmer, which is shared with this card. Example:
     * attributes [TOTAL_EXPERIENCE] alone leave the resume card hidden, while the work card can
     * still show.
     */
    private fun bindResume(resume: Resume?) {

        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).stopShimmer()
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_resume).visibility =
                View.GONE
            return
        }
        val backgroundAttributes = sectionAttributes["BACKGROUND_INFO"]
        // isNullOrEmptyList rules out a null or empty list. The == false comparison is there
        // because the safe call yields a nullable Boolean.
        if (isNullOrEmptyList(backgroundAttributes) || backgroundAttributes?.contains("RESUME") == false) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_resume).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_work_exp_loader).stopShimmer()
            return
        }

        val editResume = requireView().findViewById<ImageView>(R.id.img_edit_resume)
        // Only the exact string READ_WRITE shows the edit icon. Any other accessType, or a null
        // resume, hides it. The click listener is set again on every bind.
        if (resume?.accessType == "READ_WRITE") {
            editResume.visibility = View.VISIBLE
            editResume.setOnClickListener {
                logActionEvent("user_profile_action", "edit_resume", "User Profile")
                val dialog =
                    EditBackgroundCommonDialogFragment.newInstance(
                        userId,
                        "RESUME"
                    )
                dialog.show(
                    childFragmentManager,
                    "EditBackgroundCommonDialogFrag"
                )
            }
        } else {
            editResume.visibility = View.GONE
        }

        // A resume without a name shows the empty-value text and hides the value view, after
        // putting a long dash into it.
        if (resume?.value?.name != null) {
            requireView().findViewById<TextView>(R.id.tv_resume_empty_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_resume_value).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_resume_value).text =
                resume.value?.name
        } else {
            requireView().findViewById<TextView>(R.id.tv_resume_empty_value).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_resume_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_resume_value).text =
                getString(R.string.long_dash)
        }

        // The download handler is attached only when the resume carries a URL.
        resume?.value?.url?.let { url ->
            requireView().findViewById<TextView>(R.id.tv_resume_value).setOnClickListener {
                // The name falls back to the resume string resource when it is null. The extension
                // is taken from the URL, not from the name.
                val fileName = resume?.value?.name ?: getString(R.string.resume)
                val fileExtension =
                    AttachmentUtils.getFileExtension(url)
                val downloadSettings = FileDowloadSettings()
                // helper fills downloadSettings in place for the resume picker mode before the
                // viewer receives it.
                helper.prepareDownloadSettings(
                    fileName,
                    FileUtils.PickerMode.RESUME,
                    downloadSettings
                )
                val uriToDownload = Uri.parse(url.getFullUrl(baseUrlProvider.provideBaseUrlEndPoint()))

                val storagePath = Uri.parse("".getFullUrl(baseUrlProvider.provideBaseUrlEndPoint()))

                AttachmentUtils.openAttachmentViewer(
                    activity2 as BaseActivity,
                    fileName,
                    fileExtension,
                    uriToDownload,
                    storagePath, downloadSettings
                )
            }
        }
    }

    /**
     * Requires the APPLICATION_INFO section with an APPLICATION_ID attribute; otherwise the card
     * and shimmer are hidden. Here edit visibility follows editEnabled, whereas the resume and
     * experience binds check accessType instead.
     */
    private fun bindLinkedApplicant(linkedApplicant: LinkedApplicantResponseObject?) {
        if (!sectionAttributes.containsKey("APPLICATION_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).stopShimmer()
            return
        }
        val applicationAttributes = sectionAttributes["APPLICATION_INFO"]
        if (isNullOrEmptyList(applicationAttributes) || applicationAttributes?.contains("APPLICATION_ID") == false) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_linked_applicant).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_linked_applicant_loader).stopShimmer()
            return
        }
        val editlinkedApplicant = requireView().findViewById<ImageView>(R.id.img_edit_linked_applicant)
        if (linkedApplicant?.editEnabled == true) {
            editlinkedApplicant.visibility = View.VISIBLE
            editlinkedApplicant.setOnClickListener {
                val dialog =
                    EditBackgroundCommonDialogFragment.newInstance(
                        userId,
                        "LINKED_APPLICANT"
                    )
                dialog.show(
                    childFragmentManager,
                    "EditBackgroundCommonDialogFrag"
                )
            }
        } else {
            editlinkedApplicant.visibility = View.GONE
        }

        // The formatted line is built only when a name exists. Email and application name fall
        // back to empty strings, so a name alone still fills the format. Without a name, the link
        // icon is hidden and a long dash is shown.
        val linkedApplicantName = linkedApplicant?.applicationDetail?.value?.name
        if (linkedApplicantName != null) {
            requireView().findViewById<ImageView>(R.id.img_link_linked_applicant).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_linked_applicant_value).text =
                getString(
                    R.string.userprofile_linked_applicant_value,
                    linkedApplicantName,
                    linkedApplicant?.applicationDetail?.value?.email ?: "",
                    linkedApplicant?.applicationDetail?.value?.application?.name ?: ""
                )
        } else {
            requireView().findViewById<ImageView>(R.id.img_link_linked_applicant).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_linked_applicant_value).text =
                getString(R.string.long_dash)

        }
    }

    /**
     * Hides the work card unless BACKGROUND_INFO lists TOTAL_EXPERIENCE. Otherwise it sets up the
     * edit icon from accessType and renders the total as years plus months.
     */
    private fun bindExperience(experience: Experience?) {

        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
                View.GONE
            return
        }

        val backgroundAttributes = sectionAttributes["BACKGROUND_INFO"]
        if (isNullOrEmptyList(backgroundAttributes) || backgroundAttributes?.contains("TOTAL_EXPERIENCE") == false) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
                View.GONE
            return
        }

        val editExperience = requireView().findViewById<ImageView>(R.id.img_edit_total_exp)
        if (experience?.accessType == "READ_WRITE") {
            editExperience.visibility = View.VISIBLE
            editExperience.setOnClickListener {
                logActionEvent(
                    "user_profile_action",
                    "edit_work_experience",
                    "User Profile"
                )
                val dialog =
                    EditBackgroundCommonDialogFragment.newInstance(
                        userId,
                        "EXPERIENCE"
                    )
                dialog.show(
                    childFragmentManager,
                    "EditBackgroundCommonDialogFrag"
                )
            }
        } else {
            editExperience.visibility = View.GONE
        }

        // Example: year 2 and month 3 give the years plural for 2, then one_space, then the months
        // plural for 3. Year null with month 5 gives only the months text. Both null leave the
        // builder empty, so a long dash is shown.
        val totalExperienceBuilder = StringBuilder()

        experience?.value?.totalExperienceYear?.let { totalExperienceYear ->
            val years = totalExperienceYear.toInt()
            totalExperienceBuilder.append(
                context2.resources?.getQuantityString(
                    R.plurals.count_years,
                    years,
                    years
                )
            )
        }

        experience?.value?.totalExperienceMonth?.let { totalExperienceMonth ->
            val months = totalExperienceMonth.toInt()
            // The separator is added only when a year value exists, so the months text never
            // starts with a leading space.
            experience?.value?.totalExperienceYear?.toInt()?.let {
                totalExperienceBuilder.append(
                    context2.resources?.getString(R.string.one_space)
                )
            }
            totalExperienceBuilder.append(
                context2.resources?.getQuantityString(
                    R.plurals.count_months,
                    months,
                    months
                )
            )
        }

        if (totalExperienceBuilder.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_total_exp_value).text =
                totalExperienceBuilder
        } else {
            requireView().findViewById<TextView>(R.id.tv_total_exp_value).text =
                getString(R.string.long_dash)
        }
    }

    /**
     * Uses the same TOTAL_EXPERIENCE gate on the work card as bindExperience, then wires the add
     * icon and fills the list.
     */
    private fun bindWorkExperience(experience: WorkExperience?) {

        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
                View.GONE
            return
        }

        val backgroundAttributes = sectionAttributes["BACKGROUND_INFO"]
        if (isNullOrEmptyList(backgroundAttributes) || backgroundAttributes?.contains("TOTAL_EXPERIENCE") == false) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_work_exp).visibility =
                View.GONE
            return
        }
        // Attached even when the list is empty; whether the icon is visible was already decided
        // from editEnabled in loadWorkExperienceInfo.
        requireView().findViewById<ImageView>(R.id.img_add_work_exp)
            .setOnClickListener {
                logActionEvent(
                    "user_profile_action",
                    "add_work_experience",
                    "User Profile"
                )
                val dialog =
                    EditWorkInfoDialogFragment.newInstance(
                        userId
                    )
                dialog.show(
                    childFragmentManager,
                    "EditWorkInfoDialogFragment"
                )
            }
        // The list is shown only for a non-null, non-empty value. Null entries inside it are
        // dropped before they reach the adapter.
        if (!isNullOrEmptyList(experience?.value)) {

            mWorkInfoViewManager =
                LinearLayoutManager(context2)

            requireView().findViewById<RecyclerView>(R.id.rv_work_exp).visibility = View.VISIBLE

            requireView().findViewById<RecyclerView>(R.id.rv_work_exp).layoutManager =
                mWorkInfoViewManager
            experience?.value?.let {
                mWorkInfoAdapter.setData(
                    ArrayList(it.filterNotNull()),
                    experience.accessType
                )
            }


            // The callback looks up the tapped row in the ViewModel's workExperience value at tap
            // time. getOrNull yields null rather than throwing when the position lies past the
            // end, and the dialog then receives a null item.
            mWorkInfoAdapter.setAttachmentButtonListener { adapterPosition ->
                logActionEvent(
                    "user_profile_action",
                    "edit_work_experience",
                    "User Profile"
                )
                val workExperienceInfo =
                    mUserProfileBackgroundViewModel.workExperience.value
                val workExperiences = workExperienceInfo?.value
                val workExperience = workExperiences?.getOrNull(adapterPosition)
                val dialog =
                    EditWorkInfoDialogFragment.newInstance(
                        userId, workExperience
                    )
                dialog.show(
                    childFragmentManager,
                    "EditWorkInfoDialogFragment"
                )
            }

            // The adapter is attached after setData and the listener have been set, and it is
            // attached again on every bind.
            requireView().findViewById<RecyclerView>(R.id.rv_work_exp).adapter = mWorkInfoAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_work_exp).visibility = View.GONE
        }
    }

    /**
     * The education card needs BACKGROUND_INFO with an EDUCATION_INFO attribute. When either check
     * fails, both the card and its shimmer are hidden and the shimmer is stopped.
     */
    private fun bindEducationInfo(educationInfo: EducationResponseObject?) {
        if (!sectionAttributes.containsKey("BACKGROUND_INFO")) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_education).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).stopShimmer()
            return
        }

        val backgroundAttributes = sectionAttributes["BACKGROUND_INFO"]
        if (isNullOrEmptyList(backgroundAttributes) || backgroundAttributes?.contains("EDUCATION_INFO") == false) {
            requireView().findViewById<androidx.cardview.widget.CardView>(R.id.layout_background_education).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).visibility =
                View.GONE
            requireView().findViewById<com.facebook.shimmer.ShimmerFrameLayout>(R.id.shimmer_background_education_loader).stopShimmer()
            return
        }

        // The add tap opens the education dialog for userId alone. The icon's visibility was set
        // from editEnabled in loadEducationInfo.
        requireView().findViewById<ImageView>(R.id.img_add_education)
            .setOnClickListener {
                logActionEvent(
                    "user_profile_action",
                    "add_education",
                    "User Profile"
                )
                val dialog =
                    EditEducationInfoDialogFragment.create(
                        userId
                    )
                dialog.show(
                    childFragmentManager,
                    "EditEducationInfoDialogFragment"
                )
            }

        // The list is shown only when the education values are non-null and non-empty. Null items
        // are filtered out, and the section's accessType goes to the adapter with them.
        if (!isNullOrEmptyList(educationInfo?.educationInfo?.value)) {
            mEducationInfoViewManager =
                LinearLayoutManager(context2)
            requireView().findViewById<RecyclerView>(R.id.rv_education).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_education).layoutManager =
                mEducationInfoViewManager
            educationInfo?.educationInfo?.value?.let { values ->
                mEducationInfoAdapter.setData(
                    ArrayList(values.filterNotNull()), educationInfo.educationInfo?.accessType
                )
            }
            // Reads the tapped item from educationResponse's current value at tap time. An
            // out-of-range position gives a null item, which is then passed to create.
            mEducationInfoAdapter.setAttachmentButtonListener { adapterPosition ->
                logActionEvent(
                    "user_profile_action",
                    "edit_education",
                    "User Profile"
                )
                val educationResponse =
                    mUserProfileBackgroundViewModel.educationResponse.value
                val educationValues = educationResponse?.educationInfo?.value
                val educationItem = educationValues?.getOrNull(adapterPosition)
                val dialog =
                    EditEducationInfoDialogFragment.create(
                        userId, educationItem
                    )
                dialog.show(
                    childFragmentManager,
                    "EditWorkInfoDialogFragment"
                )
            }

            requireView().findViewById<RecyclerView>(R.id.rv_education).adapter = mEducationInfoAdapter
        } else {
            requireView().findViewById<RecyclerView>(R.id.rv_education).visibility = View.GONE
        }

    }

    /**
     * Only the tab-section retry is handled here; section failures come back through snackbar
     * retries instead.
     */
    override fun onRetryWithName(tag: String?) {
        if (tag == "fetchList") {
            loadTabSections()
        }
    }

    /**
     * Maps each snackbar retry tag to its loader, and unknown tags do nothing. Each loader
     * rechecks its section gate and dismisses the current snackbar before requesting again.
     */
    override fun onSnackRetryWithName(tag: String?) {
        when (tag) {
            "getLinkedApp" -> {
                loadLinkedApplicantInfo()
            }

            "getEducation" -> {
                loadEducationInfo()
            }

            "getWork" -> {
                loadWorkExperienceInfo()
            }
        }
    }
}
