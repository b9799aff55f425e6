/*
 * Shows one user's profile tab. It first requests the tab's section list and records in
 * loadedSections which sections exist and which attribute keys each one may show. Only after that
 * does it attach observers and start the hierarchy, recognition, professional and personal loads.
 * Each load calls a fetch on the activity-scoped UserProfileDataViewModel and, on a status code of
 * 1000, pushes the payload into one of that view model's LiveData fields. The matching observer
 * then renders the block, row by row, against the allowed keys. Failures show an error layout or a
 * snackbar, and the tag each one carries lets the retry callbacks rerun the matching load.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProfileImageLayoutHelper
import com.elvavel.app.customview.RecognitionImageLayoutHelper
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponse
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponse
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2
import com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapter
import com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.resource.Resource
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponse
import android.content.Intent
import android.widget.FrameLayout
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponseObject
import com.elvavel.app.features.userprofile.view.activity.HierarchyStructureActivity
import com.elvavel.app.features.userprofile.view.dialogfragment.EditEmergencyContactDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditIdentificationInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditVisaInfoDialogFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_profile_profile.*
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.features.userprofile.view.dialogfragment.EditPersonalInfoDialogFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.features.userprofile.view.dialogfragment.EditProfessionalInfoDialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponseObject
import com.elvavel.app.utils.SpacingItemDecoration

/**
 * Passes its simple class name to BaseFragment. It expects the arguments "Id" and "TAB_ID", which
 * onCreate reads. Error layouts, snackbars and the two retry callbacks overridden at the end of
 * the class come from BaseFragment and are matched by string tags.
 */
class UserProfileProfileFragment : BaseFragment(UserProfileProfileFragment::class.java.simpleName) {

    /**
     * initViewModel reads this factory in onCreate, so it has to be injected before onCreate runs.
     * Otherwise the lateinit access throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Obtained with baseActivity as the owner, so its hierarchy, recognitionList, personalInfo and
     * professionalInfo LiveData are tied to the activity rather than to this fragment's view. The
     * edit dialogs read personalInfo.value from here.
     */
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel
    /**
     * Supplies the tab-section request and the userProfileHeader value that is sent along when the
     * hierarchy screen is opened.
     */
    private lateinit var userProfileViewModel: UserProfileTabViewModel

    /**
     * The profile owner's id, read from the "Id" argument in onCreate. It falls back to 0 and is
     * passed to every fetch, every edit dialog and the recognition home intent.
     */
    private var userId: Long = 0


    private var headerView: ProfileImageLayoutHelper? = null

    private var footerView: RecognitionImageLayoutHelper? = null

    /**
     * Despite its name, this adapter renders the professional-info custom attributes in
     * rv_prof_info. showCustomAttributes is the only place it is used.
     */
    @Inject
    lateinit var hierarchyAdapter: CustomAttributeAdapter2
    private var customViewManager: RecyclerView.LayoutManager? = null

    /**
     * Renders the personal-info custom attributes in rv_personal_info. Its items are set by the
     * list overload of showPersonalInfo.
     */
    @Inject
    lateinit var personalInfoRVAdapter: CustomAttributeAdapter2
    /**
     * Replaced by a new LinearLayoutManager on every call to the list overload of
     * showPersonalInfo. Only the latest instance is attached.
     */
    private var personalInfoViewManager: RecyclerView.LayoutManager? = null

    /**
     * Despite its name, this adapter fills rv_visa_detail with visa rows in setupVisaDetails. Its
     * attachment button opens the visa edit dialog at the tapped position.
     */
    @Inject
    lateinit var personalInfoAdapter: VisaInfoAdapter
    private var visaInfoViewManager: RecyclerView.LayoutManager? = null

    /**
     * Backs rv_emergency_detail. Its attachment button reports a row position, which
     * showEditEmergencyContactDialog forwards to the dialog.
     */
    @Inject
    lateinit var emergencyContactViewAdapter: EmergencyContactAdapter
    /**
     * Despite its name, this adapter fills rv_identification_detail with identification items,
     * tagged "IDENTIFICATION", in showIdentification.
     */
    @Inject
    lateinit var emergencyContactAdapter: VisaInfoAdapter
    /**
     * Recreated as a new LinearLayoutManager each time showEmergencyContacts runs.
     */
    private var emergencyContactDetailViewManager: RecyclerView.LayoutManager? = null
    private var emergencyContactViewManager: RecyclerView.LayoutManager? = null

    private var customAttributes = ArrayList<CustomAttributeListResponse>()
    private var visaItems = ArrayList<VisaValueItem>()
    private var emergencyContacts = ArrayList<EmergencyContactValueItem>()

    /**
     * Holds the most recent error snackbar. Every load dismisses it before requesting again, and
     * onPause dismisses it. A later failure in any block overwrites the reference, so only the
     * last snackbar shown is tracked.
     */
    private var snackbar: Snackbar? = null
    /**
     * isRnrEnabled() gates the entire recognition block. It is checked both in loadRecognitionInfo
     * and in observeRecognitionList.
     */
    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    private var identificationItems = ArrayList<VisaValueItem>()

    /**
     * Each of these three layout managers is replaced with a new vertical LinearLayoutManager
     * whenever its list is rendered.
     */
    private var profInfoViewManager: RecyclerView.LayoutManager? = null
    private var identificationDetailViewManager: RecyclerView.LayoutManager? = null
    private var visaDetailViewManager: RecyclerView.LayoutManager? = null
    private var contactRecycler: RecyclerView.ItemDecoration? = null
    /**
     * A lateinit field assigned only in showHierarchy, which creates a new helper on every call.
     * Reading it before any hierarchy with reportees has been rendered throws.
     */
    private lateinit var mHierarchyItemLayout: ProfileImageLayoutHelper
    /**
     * A lateinit field assigned only in showRecognitions. A new helper replaces it on every
     * recognition render.
     */
    private lateinit var mRecognitionItemLayout: RecognitionImageLayoutHelper

    /**
     * Maps each section key to the attribute keys that section may show. For example, sections
     * [{key PERSONAL_INFO, attributes [GENDER, PASSPORT]}] give {PERSONAL_INFO=[GENDER,
     * PASSPORT]}, so the hierarchy and professional blocks are hidden and only the gender and
     * passport personal rows can appear. Entries are put and never removed, so a repeated section
     * fetch only adds or overwrites keys.
     */
    private var loadedSections = HashMap<String?, ArrayList<String?>>()

    /**
     * Read from the "TAB_ID" argument and sent with the section request, with 0 used when it is
     * null.
     */
    private var lastLoadedAt: Long? = null

    /**
     * Entry point for the whole tab, run from onViewCreated and from the "fetchList" retry. The
     * source value becomes the error layout's tag, which onRetryWithName matches, so the default
     * must stay "fetchList". It observes with viewLifecycleOwner, so the callback stops once the
     * view is destroyed.
     */
    private fun fetchTabSections(source: String = "fetchList") {
        // Shows the full-tab loader while the request is in flight. The callback hides it again on
        // every outcome, success or failure.
        requireView().findViewById<View>(R.id.rv_profile_loader).visibility = View.VISIBLE
        userProfileViewModel.fetchTabSections(userId, lastLoadedAt ?: 0)
            .observe(viewLifecycleOwner, object : Observer<Resource<TabSectionsResponse>?> {
                override fun onChanged(response: Resource<TabSectionsResponse>?) {
                    requireView().findViewById<View>(R.id.rv_profile_loader).visibility = View.GONE
                    // A null resource, or one flagged isError, gets the generic error layout. A
                    // delivered response whose status code is anything other than 1000 gets the
                    // server's desc and is shown as a server error.
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // With no sections in the response, loadedSections keeps what it
                            // already held. The load calls below then hide every block whose key
                            // is absent.
                            if (!UiExtensions.isNullOrEmpty(response.data?.responseObject?.sections)) {
                                response.data?.responseObject?.sections?.forEach { section ->
                                    val key = section?.key
                                    // Every section gets its own list. A section without
                                    // attributes still gets an empty list, which keeps the block
                                    // enabled but brings up its empty view in the render methods.
                                    val list: ArrayList<String?> = ArrayList()
                                    val attributes = section?.attributes
                                    if (!UiExtensions.isNullOrEmpty(attributes)) {
                                        attributes?.forEach { attr ->
                                            list.add(attr?.key)
                                        }
                                    }
                                    // put overwrites an earlier entry with the same key, so when a
                                    // section repeats, its last occurrence decides the allowed
                                    // rows.
                                    loadedSections.put(key, list)
                                }
                            }
                            // The tab root is made visible before any block has loaded. Each block
                            // then shows its own shimmer until its response arrives.
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility =
                                View.VISIBLE
                            // Observers are attached before the loads start. Each observeX call
                            // removes the previous observer for this view first, so a "fetchList"
                            // retry does not leave two renderers on the same LiveData.
                            observeHierarchy()
                            observeRecognitionList()
                            observeProfessionalInfo()
                            observePersonalInfo()
                            // This order only decides the order in which the requests start. Each
                            // block renders when its own response arrives, independently of the
                            // others.
                            loadRecognitionInfo()
                            loadHierarchyInfo()
                            loadProfessionalInfo()
                            loadPersonalInfo()
                        } else {
                            // On a non-1000 status, the entire tab is hidden and the server's
                            // description is shown as a server error. The "fetchList" tag lets the
                            // retry call this method again.
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility =
                                View.GONE
                            showErrorLayout(
                                requireView().findViewById(R.id.layout_list_exception_view_profile),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = source
                            )
                        }
                    } else {
                        // A null or error resource hides the tab and shows the error layout with
                        // BaseFragment's default message, again tagged for retry.
                        requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility = View.GONE
                        showErrorLayout(
                            requireView().findViewById(R.id.layout_list_exception_view_profile),
                            tag = source
                        )
                    }
                }
            })
    }

    /**
     * Loads the HIERARCHY section and publishes the result to the hierarchy LiveData, where
     * observeHierarchy hands it to updateHierarchy. The "getHierarchy" snackbar retry also runs
     * this method.
     */
    private fun loadHierarchyInfo() {
        // Without a HIERARCHY section, the shimmer is stopped and the card hidden, and no request
        // is made.
        if (!loadedSections.containsKey("HIERARCHY")) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
                View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).stopShimmer()
            requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility = View.GONE
            return
        }

        // Clears an error snackbar left over from an earlier load before this request starts.
        if (snackbar != null) {
            UiExtensions.dismissSnackbar(snackbar!!)
        }
        // The shimmer shows and the card stays hidden until a successful response arrives.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility = View.GONE
        UiExtensions.logDebug(TAG, "getHierarchyInfo: $userId", "getHierarchyInfo", lifecycle.currentState)
        // Observed with the fragment itself as the lifecycle owner, not with viewLifecycleOwner.
        // This observer therefore stays registered until the fragment is destroyed, not just its
        // view.
        mUserProfileProfileFragmentViewModel.fetchHierarchy(userId)
            .observe(this, object : Observer<Resource<HierarchyResponse>?> {
                override fun onChanged(response: Resource<HierarchyResponse>?) {
                    UiExtensions.logDebug(TAG, "getHierarchyInfo: $response", "getHierarchyInfo", lifecycle.currentState)
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // Only code 1000 reveals the card and stops the shimmer. Any other
                            // outcome leaves the shimmer running behind the error snackbar.
                            requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
                                View.GONE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).stopShimmer()
                            // Setting the value triggers the observer added by observeHierarchy,
                            // which renders through updateHierarchy.
                            mUserProfileProfileFragmentViewModel.hierarchy.setValue(response.data?.responseObject)
                        } else {
                            // The "getHierarchy" tag is what onSnackRetryWithName matches to call
                            // loadHierarchyInfo again.
                            snackbar = createSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = "getHierarchy"
                            )
                        }
                    } else {
                        snackbar = createSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data), tag = "getHierarchy"
                        )
                    }
                }
            })
    }

    /**
     * Loads recognitions for the user and publishes them to recognitionList for
     * observeRecognition. Unlike the other blocks, it is gated by the entitlement check rather
     * than by loadedSections, and its retry tag is "getRecognition".
     */
    private fun loadRecognitionInfo() {
        if (!entitlementHelper.isRnrEnabled()) {
            // With the entitlement off, the block is hidden and no request is sent.
            requireView().findViewById<ConstraintLayout>(R.id.layout_recognition_info).visibility = View.GONE
            return
        }
        if (snackbar != null) {
            UiExtensions.dismissSnackbar(snackbar!!)
        }
        // Only the shimmer is shown here. The container is not hidden first and becomes visible
        // only on success.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).visibility = View.VISIBLE
        UiExtensions.logDebug(TAG, "getRecognitionInfo: $userId", "getRecognitionInfo", lifecycle.currentState)
        mUserProfileProfileFragmentViewModel.fetchRecognitionList(userId)
            .observe(this, object : Observer<Resource<RecognitionListResponse>?> {
                override fun onChanged(response: Resource<RecognitionListResponse>?) {
                    UiExtensions.logDebug(TAG, "getRecognitionInfo: $response", "getRecognitionInfo", lifecycle.currentState)
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // On code 1000, the recognition card is shown and the shimmer stopped
                            // before the list is published.
                            requireView().findViewById<CardView>(R.id.container_recognition_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).stopShimmer()
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).visibility =
                                View.GONE
                            // observeRecognition receives this value and decides whether the block
                            // stays visible, depending on whether the content list is empty.
                            mUserProfileProfileFragmentViewModel.recognitionList.setValue(
                                response.data?.responseObject
                            )
                        } else {
                            // A server status other than 1000 shows its description. The
                            // "getRecognition" tag routes the retry back to this method.
                            snackbar = createSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                response.data?.status?.desc,
                                isServerError = true,
                                tag = "getRecognition"
                            )

                        }
                    } else {
                        // A transport failure shows the generic unable-to-load message, with the
                        // same retry tag.
                        snackbar = createSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data), tag = "getRecognition"
                        )

                    }
                }
            })
    }


    /**
     * Follows the hierarchy flow for the PERSONAL_INFO section: hide the block, show the shimmer,
     * fetch, and on code 1000 publish to personalInfo so that the object overload of
     * showPersonalInfo renders it. Its retry tag is "getPersonal".
     */
    private fun loadPersonalInfo() {
            // Hide the section when it is not among the loaded sections
            if (!loadedSections.containsKey("PERSONAL_INFO")) {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).stopShimmer()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
                    return
            }
             // Dismisses any earlier error snackbar before the new request.
             snackbar?.let { BaseUtils.dismissSnackbar(it) }
            requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.VISIBLE
        BaseUtils.logDebug(TAG, "getUserPersonalInfo: $userId","getUserPersonalInfo" ,lifecycle.currentState)
            // Observed with the fragment as the owner, so the observer outlives a destroyed view
            // until the fragment itself is destroyed.
            mUserProfileProfileFragmentViewModel.fetchPersonalInfo(userId).observe(
                this,
                object : Observer<Resource<PersonalInfoResponse>> {
                    override fun onChanged(resource: Resource<PersonalInfoResponse>?) {
                        BaseUtils.logDebug(TAG, "getUserPersonalInfo: $resource","getUserPersonalInfo" ,lifecycle.currentState)
                        if (resource != null && !resource.isError) {
                            // 1000 marks a successful response
                            if (resource.data?.status?.code == 1000) {
                                // The block becomes visible only on success. On failure it stays
                                // hidden behind the shimmer and the snackbar.
                                requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.VISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
                                // The emergency, identification and visa edit dialogs all read
                                // their data from personalInfo.value. They receive null until this
                                // value has been set.
                                mUserProfileProfileFragmentViewModel
                                    .personalInfo
                                    .setValue(resource.data?.responseObject)
                            } else {
                                 // The server description is shown with the "getPersonal" tag, so
                                 // tapping retry reloads only this block.
                                 snackbar = showSnackbar(
                                    requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                    resource.data?.status?.desc, isServerError = true,
                                    tag = "getPersonal"
                                )
                            }
                        } else {
                             snackbar = showSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                getString(R.string.unable_to_load_data),
                                tag = "getPersonal"
                            )
                        }
                    }


                })
    }

    /**
     * Same flow for the PROFESSIONAL_INFO section, publishing to professionalInfo for
     * showProfessionalInfo. Its retry tag is "getProfessional".
     */
    private fun loadProfessionalInfo() {
        // Hide the section when it is not among the loaded sections
        if (!loadedSections.containsKey("PROFESSIONAL_INFO")) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).stopShimmer()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.GONE
                requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.GONE
                return
        }
        // Dismisses any earlier error snackbar before the new request.
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.GONE
        BaseUtils.logDebug(TAG, "getUserProfInfo: $userId","getUserProfInfo" , lifecycle.currentState)
        // Observed with the fragment as the owner, like the other block loads.
        mUserProfileProfileFragmentViewModel.fetchProfessionalInfo(userId).observe(
            this,
            object : Observer<Resource<ProfessionalInfoResponse>> {
                override fun onChanged(resource: Resource<ProfessionalInfoResponse>?) {
                    BaseUtils.logDebug(TAG, "getUserProfInfo: $resource","getUserProfInfo" ,  lifecycle.currentState)
                    if (resource != null && !resource.isError) {
                        // 1000 marks a successful response
                        if (resource.data?.status?.code == 1000) {
                            // The block is revealed and its shimmer hidden only when the status
                            // code is 1000.
                            requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.GONE
                            // Setting this value triggers showProfessionalInfo through the
                            // observer added in observeProfessionalInfo.
                            mUserProfileProfileFragmentViewModel
                                .professionalInfo
                                .setValue(resource.data?.responseObject)
                        } else {
                             // The "getProfessional" tag makes the snackbar retry call
                             // loadProfessionalInfo again.
                             snackbar = showSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                resource.data?.status?.desc, isServerError = true,
                                tag = "getProfessional"
                            )
                        }
                    } else {
                         snackbar = showSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data),
                            tag = "getProfessional"
                        )
                    }
                }


            })
    }

    /**
     * Binds emergency contacts to rv_emergency_detail. userType is the section's accessType,
     * passed straight to the adapter together with the list.
     */
    private fun showEmergencyContacts(list: ArrayList<EmergencyContactValueItem>, userType: String?) {
        emergencyContactDetailViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail)
            .layoutManager = emergencyContactDetailViewManager
        // Keeps its own copy of the rows currently handed to the adapter.
        emergencyContacts.clear()
        emergencyContacts.addAll(list)
        emergencyContactViewAdapter.setData(
            list,
            userType,
            "VISA"
        )
        // The adapter reports the tapped row's index in the list just set. That index is forwarded
        // to the edit dialog as its position.
        emergencyContactViewAdapter.setAttachmentButtonListener { position ->
            showEditEmergencyContactDialog(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail)
            .adapter = emergencyContactViewAdapter
    }
    /**
     * Binds identification items to rv_identification_detail through emergencyContactAdapter. Row
     * taps open the identification edit dialog at that index.
     */
    private fun showIdentification(list: ArrayList<VisaValueItem>, userType: String?) {
        identificationDetailViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail)
            .layoutManager = identificationDetailViewManager
        identificationItems.clear()
        identificationItems.addAll(list)
        // The accessType and the "IDENTIFICATION" label travel with the list into the adapter.
        emergencyContactAdapter.setData(
            list,
            userType,
            "IDENTIFICATION"
        )
        emergencyContactAdapter.setAttachmentButtonListener { position ->
            showEditIdentificationDialog(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail)
            .adapter = emergencyContactAdapter
    }

    /**
     * List overload. The object overload of showPersonalInfo calls it last, with the response's
     * custom attribute list.
     */
    private fun showPersonalInfo(list: ArrayList<CustomAttributeListResponse>) {
        personalInfoViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_info).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_personal_info)
            .layoutManager = personalInfoViewManager
        customAttributes.clear()
        customAttributes.addAll(list)
        // The items are set before the adapter is attached, so the first layout pass already has
        // data.
        personalInfoRVAdapter.setItems(list)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_info)
            .adapter = personalInfoRVAdapter

    }

    /**
     * Shows the professional custom attributes in rv_prof_info. It is called at the end of
     * showProfessionalInfo when the response carries that list.
     */
    private fun showCustomAttributes(list: ArrayList<CustomAttributeListResponse>) {
        profInfoViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_prof_info).visibility =
            View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_prof_info)
            .layoutManager = profInfoViewManager

        // The items are set before the adapter is attached to rv_prof_info.
        hierarchyAdapter.setItems(list)
        requireView().findViewById<RecyclerView>(R.id.rv_prof_info)
            .adapter = hierarchyAdapter
    }

    /**
     * Binds visa rows to rv_visa_detail, which is reached through the synthetic view import. The
     * permission string is the visa info's accessType.
     */
    private fun setupVisaDetails(visaInfo: ArrayList<VisaValueItem>, userProfilePermission: String?) {
        visaDetailViewManager = LinearLayoutManager(baseContext)
        rv_visa_detail.visibility = View.VISIBLE
        rv_visa_detail.layoutManager = visaDetailViewManager
        visaItems.clear()
        visaItems.addAll(visaInfo)
        personalInfoAdapter.setData(visaInfo, userProfilePermission, "VISA")
        // A row tap opens the visa edit dialog with that row's index.
        personalInfoAdapter.setAttachmentButtonListener { position -> showEditVisaDialog(position) }
        rv_visa_detail.setAdapter(personalInfoAdapter)
    }

    /**
     * Opens the recognition home for this user with TYPE set to "INDIVIDUALS". Both the
     * recognition card click and the recognition adapter's dialog interface call it.
     */
    private fun openRecognitionHome() {
        startActivity(
            Intent(baseContext, RecognizeHomeActivity::class.java).apply {
                putExtra("TYPE", "INDIVIDUALS")
                putExtra("userId", userId)
            },
        )
    }

    /**
     * Connects the hierarchy LiveData, filled by loadHierarchyInfo, to updateHierarchy.
     */
    private fun observeHierarchy() {
        // Each call drops the earlier observer tied to this view's lifecycle before adding one,
        // so updateHierarchy runs once per change.
        mUserProfileProfileFragmentViewModel.hierarchy.removeObservers(viewLifecycleOwner)
        mUserProfileProfileFragmentViewModel.hierarchy.observe(
            viewLifecycleOwner,
            Observer { updateHierarchy(it) },
        )
    }

    /**
     * Uses the same remove-then-observe pattern as observeHierarchy, so a "fetchList" retry
     * replaces the renderer instead of adding a second one. Each value is passed to the
     * showPersonalInfo overload that takes the response object.
     */
    private fun observePersonalInfo() {
        mUserProfileProfileFragmentViewModel.personalInfo.removeObservers(viewLifecycleOwner)
        mUserProfileProfileFragmentViewModel.personalInfo.observe(
            viewLifecycleOwner,
            Observer { showPersonalInfo(it) },
        )
    }

    /**
     * Removes the previous observer for this view and attaches a new one, so showProfessionalInfo
     * runs once per value.
     */
    private fun observeProfessionalInfo() {
        mUserProfileProfileFragmentViewModel.professionalInfo.removeObservers(viewLifecycleOwner)
        mUserProfileProfileFragmentViewModel.professionalInfo.observe(
            viewLifecycleOwner,
            Observer { showProfessionalInfo(it) },
        )
    }

    /**
     * When the entitlement is off, no observer is attached at all, so recognitionList values are
     * never rendered for this view.
     */
    private fun observeRecognitionList() {
        // The recognition section is only shown when the entitlement allows it
        if (!entitlementHelper.isRnrEnabled()) {
            layout_recognition_info.visibility = View.GONE
            return
        }
        // Clears the previous observer so observeRecognition is not attached twice after a retry.
        mUserProfileProfileFragmentViewModel.recognitionList.removeObservers(viewLifecycleOwner)
        mUserProfileProfileFragmentViewModel.recognitionList.observe(
            viewLifecycleOwner,
            Observer { observeRecognition(it) },
        )
    }

    /**
     * The default of -1 is used by the add button, while row taps pass the tapped index. The
     * dialog receives the emergency contact response from the cached personalInfo value, which is
     * null until personal info has loaded.
     */
    private fun showEditEmergencyContactDialog(position: Int = -1) {
        val fragment =
            EditEmergencyContactDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.emergencyContactResponse,
                position,
            )
        // Shown through childFragmentManager, so the dialog is owned by this fragment.
        fragment.showDialog(childFragmentManager, "EditEmergencyContactDialogFragment")
    }

    /**
     * Same pattern as the emergency dialog: -1 from the add button, a row index from a row tap,
     * and the identification response taken from personalInfo.value.
     */
    private fun showEditIdentificationDialog(position: Int = -1) {
        val fragment =
            EditIdentificationInfoDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.identificationResponse,
                position,
            )
        fragment.showDialog(childFragmentManager, "EditIdentificationInfoDialogFrag")
    }

    /**
     * -1 from the visa add button, the row index from a visa row tap. The visa response comes from
     * personalInfo.value.
     */
    private fun showEditVisaDialog(position: Int = -1) {
        val fragment =
            EditVisaInfoDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.visaResponse,
                position,
            )
        fragment.showDialog(childFragmentManager, "EditVisaInfoDialogFrag")
    }

    /**
     * Both view models are obtained with baseActivity as the owner, so fragments of the same
     * activity that use the same factory get the same instances. This runs in onCreate, before any
     * view callback uses the view models.
     */
    private fun initViewModel() {
        mUserProfileProfileFragmentViewModel =
            ViewModelProvider(baseActivity, viewModelFactory).get(
                UserProfileDataViewModel::class.java,
            )
        userProfileViewModel =
            ViewModelProvider(baseActivity, viewModelFactory).get(
                UserProfileTabViewModel::class.java,
            )
    }

    /**
     * Renders the hierarchy card from the latest value: the last manager in the list, a tap target
     * that opens the full hierarchy screen, and a strip of reportees.
     */
    private fun updateHierarchy(hierarchy: HierarchyResponseObject?) {
        // The section check is repeated here because this observer can receive a value stored in
        // the activity-scoped LiveData even when the current sections exclude HIERARCHY.
        if(!loadedSections.containsKey("HIERARCHY")) {
            layout_hieararchy_info.visibility = View.GONE
            shimmer_hierarchy_loader.visibility = View.GONE
            shimmer_hierarchy_loader.stopShimmer()
            return
        }
        // A HIERARCHY section with no attribute keys leaves the card exactly as the load showed
        // it, with nothing bound.
        if (UiExtensions.isEmptyList(loadedSections["HIERARCHY"]))
            return
        // When both managers and reportees are null or empty, only the no-hierarchy message is
        // shown and no click listener is set.
        if(UiExtensions.isEmptyList(hierarchy?.managers) && UiExtensions.isEmptyList(hierarchy?.reportees)) {
            tv_hierarchy_manager.visibility = View.VISIBLE
            tv_hierarchy_manager.text = getString(R.string.userprofile_no_hierarchy_found)
        } else {
            // Takes the last entry of managers. With [A, B, C], the size is 3 and the index 2
            // selects C. An empty list gives index -1, for which getOrNull returns null, so the
            // manager row is left untouched.
            val manager = hierarchy?.managers?.getOrNull(hierarchy.managers?.size!! - 1)
            if(manager != null) {
                tv_hierarchy_manager.visibility = View.VISIBLE
                tv_hierarchy_manager.visibility = View.VISIBLE
                img_hierarchy_manager_profile.visibility = View.VISIBLE
                tv_hierarchy_manager_name_value.visibility = View.VISIBLE
                tv_hierarchy_manager_post_value.visibility = View.VISIBLE
                tv_hierarchy_manager_name_value.text = manager.name
                tv_hierarchy_manager_post_value.text = manager.designation
                img_hierarchy_manager_profile.bindUserProfile(manager.profileImg, manager.name, mHelper)
            }
            // Set whenever either list has entries. It forwards the whole hierarchy object and the
            // current profile header to HierarchyStructureActivity.
            rlManagerInfo.setOnClickListener {
                logActionEvent("user_profile_action", "click_on_hierarchy", "User Profile")
                startActivity(Intent(baseContext, HierarchyStructureActivity::class.java).apply {
                    putExtra("details", hierarchy)
                    putExtra("USER_DETAILS",  userProfileViewModel.userProfileHeader.value)
                })
            }
            // The reportee list and its label are shown only when there are reportees.
            if(!UiExtensions.isEmptyList(hierarchy?.reportees)) {
                rv_reportees.visibility = View.VISIBLE
                tv_reportees_key.visibility = View.VISIBLE
                // Posted to the list's message queue so that showHierarchy runs after the
                // visibility change has gone through a layout pass.
                rv_reportees.post({
                    showHierarchy(rv_reportees, junctionLine as? FrameLayout, hierarchy)
                })
            }
        }
    }


    /**
     * Object overload that renders the personal block. Each row is hidden when the permission list
     * lacks its key or the response lacks the field. It shows a long dash when the field exists
     * but its value is null, and otherwise the value or a label derived from it. A null
     * permissionList would allow every row.
     */
    private fun showPersonalInfo(data: PersonalInfoResponseObject?) {

        // Rechecked because the activity-scoped LiveData can carry a value while the current
        // sections exclude PERSONAL_INFO.
        if(!loadedSections.containsKey("PERSONAL_INFO"))
        {
            requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).stopShimmer()
            // ShimmerFrameLayout extends FrameLayout, so looking up the same id as a FrameLayout
            // finds the same view.
            requireView().findViewById<FrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
            return
        }

        val permissionList = loadedSections["PERSONAL_INFO"]

        // A PERSONAL_INFO section with no keys shows the shared empty view with the no-data text
        // and image, hides the attributes container, and skips every row below.
        if(UiExtensions.isNullOrEmpty(permissionList)){
            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).findViewById<TextView>(R.id.empty_tv).text = getString(
                R.string.attendance_no_data)

            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.vector_table_empty))

            requireView().findViewById<LinearLayout>(R.id.personal_attributes).visibility = View.GONE
            return
        }

        // A null editEnabled leaves the edit icon as it already is. true shows it and wires up the
        // dialog, false hides it.
        data?.editEnabled?.also {
            if(it){
                requireView().findViewById<ImageView>(R.id.img_edit_personal_info).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_edit_personal_info).setOnClickListener {

                    logActionEvent(
                        "user_profile_action",
                        "edit_personal_info_click",
                        category = "User Profile")

                    // Inside apply, `this` is the dialog, so the qualified this@ references are
                    // needed to reach the fragment's view, string resources and getSnackBar when
                    // the update callback fires.
                    EditPersonalInfoDialogFragment.newInstance(userId).apply {
                        setDocumentCreateEventListener {
                            this@UserProfileProfileFragment.requireView().findViewById<LinearLayout>(R.id.root_tab_profile).also {
                                this@UserProfileProfileFragment.getSnackBar(it, this@UserProfileProfileFragment.getString(R.string.userprofile_details_updated), 0, -1).show()
                            }
                        }
                    }.show(childFragmentManager, "EditProfInfoDialogFrag")
                }
            }else{
                requireView().findViewById<ImageView>(R.id.img_edit_personal_info).visibility = View.GONE
            }
        }

        // The anniversary value is converted with toLong and formatted by helper.formatDate. A
        // present field with a null value shows the long dash.
        if(permissionList == null || permissionList.contains("ANNIVERSARY_DATE"))
        {
            data?.anniversaryDate?.also {
                requireView().findViewById<TextView>(R.id.tv_anniversary_date_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_anniversary_date_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_anniversary_date_value).text = helper.formatDate(it.value!!.toLong())
                }else{
                    requireView().findViewById<TextView>(R.id.tv_anniversary_date_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_anniversary_date_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_anniversary_date_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_anniversary_date_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_anniversary_date_key).visibility = View.GONE
        }

        // The phone number string is shown as is. A null value shows the long dash, and a missing
        // field hides both the key and the value.
        if(permissionList == null || permissionList.contains("PHONE_NUMBER"))
        {
            data?.phoneNumber?.also {
                requireView().findViewById<TextView>(R.id.tv_contact_number_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_contact_number_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_contact_number_value).text = it.value
                }else{
                    requireView().findViewById<TextView>(R.id.tv_contact_number_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_contact_number_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_contact_number_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_contact_number_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_contact_number_key).visibility = View.GONE
        }

        // Same rule for the emergency phone number, under the EMERGENCY_PHONE_NUMBER key.
        if(permissionList == null || permissionList.contains("EMERGENCY_PHONE_NUMBER"))
        {
            data?.emergencyPhoneNumber?.also {
                requireView().findViewById<TextView>(R.id.tv_emergency_contact_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_emergency_contact_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_emergency_contact_value).text = it.value
                }else{
                    requireView().findViewById<TextView>(R.id.tv_emergency_contact_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_emergency_contact_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_emergency_contact_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_emergency_contact_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_emergency_contact_key).visibility = View.GONE
        }

        // The PERSONAL_EMAIL key controls the email row, which is filled from data.email.
        if(permissionList == null || permissionList.contains("PERSONAL_EMAIL"))
        {
            data?.email?.also {
                requireView().findViewById<TextView>(R.id.tv_personal_email_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_personal_email_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_personal_email_value).text = it.value
                }else{
                    requireView().findViewById<TextView>(R.id.tv_personal_email_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_personal_email_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_personal_email_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_personal_email_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_personal_email_key).visibility = View.GONE
        }

        // Only the value's key is needed. helper.getGenderLabel turns it into the displayed text,
        // and a missing key shows the long dash.
        if(permissionList == null || permissionList.contains("GENDER"))
        {
            data?.gender?.also {
                requireView().findViewById<TextView>(R.id.tv_gender_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_gender_key).visibility = View.VISIBLE
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_gender_value).text = helper.getGenderLabel(context2, it.value!!.key!!)
                }else{
                    requireView().findViewById<TextView>(R.id.tv_gender_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_gender_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_gender_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_gender_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_gender_key).visibility = View.GONE
        }

        // Permanent address text is shown as is, under the PERMANENT_ADDRESS key.
        if(permissionList == null || permissionList.contains("PERMANENT_ADDRESS"))
        {
            data?.permanentAddress?.also {
                requireView().findViewById<TextView>(R.id.tv_perm_address_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_perm_address_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_perm_address_value).text = it.value!!
                }else{
                    requireView().findViewById<TextView>(R.id.tv_perm_address_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_perm_address_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_perm_address_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_perm_address_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_perm_address_key).visibility = View.GONE
        }

        // Communication address follows the same rule as the permanent address, under
        // COMMUNICATION_ADDRESS.
        if(permissionList == null || permissionList.contains("COMMUNICATION_ADDRESS"))
        {
            data?.communicationAddress?.also {
                requireView().findViewById<TextView>(R.id.tv_comm_address_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_comm_address_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_comm_address_value).text = it.value!!
                }else{
                    requireView().findViewById<TextView>(R.id.tv_comm_address_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_comm_address_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_comm_address_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_comm_address_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_comm_address_key).visibility = View.GONE
        }

        // The date of birth goes through toLong and helper.formatDate, like the anniversary date.
        if(permissionList == null || permissionList.contains("DATE_OF_BIRTH"))
        {
            data?.dateOfBirth?.also {
                requireView().findViewById<TextView>(R.id.tv_DOB_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_DOB_key).visibility = View.VISIBLE
                if(it.value!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_DOB_value).text = helper.formatDate(it.value!!.toLong())
                }else{
                    requireView().findViewById<TextView>(R.id.tv_DOB_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_DOB_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_DOB_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_DOB_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_DOB_key).visibility = View.GONE
        }

        // The marital status key is turned into a label by helper.getMaritalStatusLabel.
        if(permissionList == null || permissionList.contains("MARITAL_STATUS"))
        {
            data?.maritalStatus?.also {
                requireView().findViewById<TextView>(R.id.tv_marital_status_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_marital_status_key).visibility = View.VISIBLE
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_marital_status_value).text = helper.getMaritalStatusLabel(context2, it.value!!.key!!)
                }else
                {
                    requireView().findViewById<TextView>(R.id.tv_marital_status_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_marital_status_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_marital_status_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_marital_status_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_marital_status_key).visibility = View.GONE
        }

        // The blood group key is turned into a label by helper.getBloodGroupLabel.
        if(permissionList == null || permissionList.contains("BLOOD_GROUP"))
        {
            data?.bloodGroup?.also {
                requireView().findViewById<TextView>(R.id.tv_blood_group_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_blood_group_key).visibility = View.VISIBLE
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_blood_group_value).text = helper.getBloodGroupLabel(context2, it.value!!.key!!)
                }else{
                    requireView().findViewById<TextView>(R.id.tv_blood_group_value).text = getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_blood_group_value).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_blood_group_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_blood_group_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_blood_group_key).visibility = View.GONE
        }

        // Builds the passport value as "number • date". For example, number P123 plus a validUpto
        // value gives "P123 • " followed by the formatted date, with the separator in gray. A date
        // without a number gives only the date, and neither gives the long dash.
        if(permissionList == null || permissionList.contains("PASSPORT"))
        {
            data?.passportInfo?.also { passportResponse ->
                requireView().findViewById<View>(R.id.layout_passport).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_passport_key).visibility = View.VISIBLE

                val builder = SpannableStringBuilder()

                passportResponse.value?.passportNumber?.also {
                    builder.append(it)
                }

                passportResponse.value?.validUpto?.also {
                    val passportUpTo = it.toLong()
                    // The separator is added only when a number precedes it, so a date-only
                    // passport does not start with a bullet.
                    if (builder.isNotEmpty()) {
                        val start = builder.length
                        builder.append(" \u2022 ")
                        val end = builder.length
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the gray span from growing over the date
                        // text appended right after it.
                        builder.setSpan(ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    builder.append(helper.formatDate(passportUpTo))
                }

                // An empty builder means neither part was present, so the long dash is shown
                // instead of blank text.
                if (builder.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_passport_value).text = builder
                } else {
                    requireView().findViewById<TextView>(R.id.tv_passport_value).text = getString(R.string.long_dash)
                }

                // The download icon appears only when the passport has an attachment URL. Its
                // click listener receives the URL, this fragment and the full response.
                data?.passportInfo?.value?.attachment?.url?.also { documentUrl->
                    requireView().findViewById<ImageView>(R.id.img_download_visa).visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.img_download_visa).setOnClickListener(
                        PassportAttachmentClickListener(
                        documentUrl,
                        this,
                        data
                    )
                    )
                } ?: run {
                    requireView().findViewById<ImageView>(R.id.img_download_visa).visibility = View.GONE
                }
            } ?: run {
                requireView().findViewById<View>(R.id.layout_passport).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_passport_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<View>(R.id.layout_passport).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_passport_key).visibility = View.GONE
        }

        // The list sections below are hidden when the response, its info or its edit flag is missing
        if(permissionList == null || permissionList.contains("VISA"))
        {
            // Trace of the let chain: the outer let returns whatever the inner let returns, which
            // is the result of it.editEnabled?.also. For example, visaInfo with two items but
            // editEnabled null: setupVisaDetails binds both rows, the chain then evaluates to
            // null, and the run block hides rv_visa_detail and ll_visa_key again.
            data?.visaResponse?.let {
                it.visaInfo?.let { visaInfo ->
                    requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_visa_key).visibility = View.VISIBLE
                    // A null value list hides the rows but still lets the add button be handled
                    // below.
                    visaInfo.value?.also { visaList ->
                        setupVisaDetails(ArrayList(visaList.filterNotNull()), visaInfo.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.GONE
                    }

                    // The add button calls showEditVisaDialog with its default position of -1.
                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_visa_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_visa_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_visa_detail",
                                    category = "User Profile")

                                showEditVisaDialog()
                            }
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_visa_detail_add).visibility = View.GONE
                        }
                    }
                }
            } ?: run {
                requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_visa_key).visibility = View.GONE
            }
        }else{
            requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_visa_key).visibility = View.GONE
        }

        if(permissionList == null || permissionList.contains("EMERGENCY_CONTACTS"))
        {
            // Emergency contacts follow the same let chain as visas, so a null contacts entry or a
            // null editEnabled ends up in the run block that hides the key and the list.
            data?.emergencyContactResponse?.let {
                it.emergencyContacts?.let { contacts ->
                    requireView().findViewById<LinearLayout>(R.id.ll_emergency_key).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.VISIBLE
                    // Null entries are dropped before binding. The contacts' accessType is passed
                    // as the adapter's user type.
                    contacts.value?.also { contactList ->
                        showEmergencyContacts(ArrayList(contactList.filterNotNull()), contacts.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.GONE
                    }

                    // The add button opens the emergency contact dialog with the default position
                    // of -1.
                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_emergency_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_emergency_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_emergency_detail",
                                    category = "User Profile")

                                showEditEmergencyContactDialog()
                            }
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_emergency_detail_add).visibility = View.GONE
                        }
                    }
                }
            } ?: run {
                requireView().findViewById<LinearLayout>(R.id.ll_emergency_key).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_emergency_key).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.GONE
        }


        if(permissionList == null || permissionList.contains("IDENTIFICATION"))
        {
            // Identification follows the same let chain as visas and emergency contacts, including
            // hiding both views when editEnabled is null.
            data?.identificationResponse?.let {
                it.identificationInfo?.let { identificationInfo ->
                    requireView().findViewById<LinearLayout>(R.id.ll_identification_key).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.VISIBLE
                    // Null entries are dropped, and the identification accessType goes to the
                    // adapter.
                    identificationInfo.value?.also { identificationList ->
                        showIdentification(ArrayList(identificationList.filterNotNull()), identificationInfo.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.GONE
                    }

                    // The add button opens the identification dialog with the default position of
                    // -1.
                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_identification_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_identification_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_id_info",
                                    category = "User Profile")

                                showEditIdentificationDialog()
                            }
                        }else{
                            requireView().findViewById<ImageView>(R.id.img_identification_detail_add).visibility = View.GONE
                        }
                    }
                }
            } ?: run {
                requireView().findViewById<LinearLayout>(R.id.ll_identification_key).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.GONE
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.ll_identification_key).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.GONE
        }

        // Custom attributes are rendered last through the list overload. A null list hides
        // rv_personal_info.
        data?.userCustomAttributeModelList?.also {
            showPersonalInfo(ArrayList(it))
        } ?: run {
            requireView().findViewById<RecyclerView>(R.id.rv_personal_info).visibility = View.GONE
        }
    }


    /**
     * Renders the professional block. Its key test differs from the personal block:
     * `pointerList?.contains(key) == false` hides a row only when the list exists and lacks the
     * key, so a null list shows every row. The project rows near the end are not tied to any key
     * and show whenever the response carries the field.
     */
    private fun showProfessionalInfo(professionalInfoResponse: ProfessionalInfoResponseObject?) {

        // Rechecked because professionalInfo is activity-scoped and can deliver a value while the
        // current sections exclude PROFESSIONAL_INFO.
        if (!loadedSections.containsKey("PROFESSIONAL_INFO")) {
            requireView().findViewById<View>(R.id.layout_professional_info).visibility =
                View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).stopShimmer()
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility =
                View.GONE
            return
        }

        // Field keys of the professional info section that may be shown
        val pointerList = loadedSections["PROFESSIONAL_INFO"]
        // A PROFESSIONAL_INFO section with no keys shows the empty view, hides prof_attributes,
        // and skips all rows below.
        if (pointerList.isNullOrEmptyList()) {
            requireView().findViewById<View>(R.id.layout_list_empty_view_prof).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.layout_list_empty_view_prof)
                .findViewById<TextView>(R.id.empty_tv).text = getString(R.string.attendance_no_data)
            requireView().findViewById<View>(R.id.layout_list_empty_view_prof)
                .findViewById<ImageView>(R.id.empty_iv)
                .setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.vector_table_empty))
            requireView().findViewById<LinearLayout>(R.id.prof_attributes).visibility = View.GONE
            return
        }

        // 1. Edit Icon Visibility
        professionalInfoResponse?.editEnabled?.let { enabled ->
            if (enabled) {
                // editEnabled true shows the edit icon and wires up the dialog, false hides it,
                // and null leaves it unchanged.
                requireView().findViewById<ImageView>(R.id.img_edit_professional_info).visibility =
                    View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_edit_professional_info).setOnClickListener {
                    logActionEvent("user_profile_action", "edit_professional_info_click", "User Profile")
                    val dialogFragment = EditProfessionalInfoDialogFragment.newInstance(userId)
                    // When the dialog reports success, a details-updated snackbar is shown on the
                    // tab root.
                    dialogFragment.setDocumentCreateListener {
                        getSnackBar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.userprofile_details_updated),
                            0, -1
                        ).show()
                    }
                    dialogFragment.show(
                        childFragmentManager,
                        "EditProfInfoDialogFrag"
                    )
                }
            } else {
                requireView().findViewById<ImageView>(R.id.img_edit_professional_info).visibility =
                    View.GONE
            }
        }


        // 3. About Me
        if (pointerList?.contains("ABOUT_ME") == false) {
            requireView().findViewById<TextView>(R.id.tv_about_me_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_about_me_key).visibility =
                View.GONE
        } else {
            // A present about-me field with a null value shows the long dash. A missing field
            // hides both the key and the value.
            professionalInfoResponse?.aboutMe?.let { about ->
                requireView().findViewById<TextView>(R.id.tv_about_me_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_about_me_key).visibility =
                    View.VISIBLE
                about.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_about_me_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_about_me_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_about_me_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_about_me_key).visibility =
                    View.GONE
            }
        }

        // 4. Skills
        if (pointerList?.contains("SKILLS") == false) {
            requireView().findViewById<TextView>(R.id.tv_skills_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_skills_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.skills?.let { skills ->
                requireView().findViewById<TextView>(R.id.tv_skills_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_skills_key).visibility =
                    View.VISIBLE
                // A non-empty skills list is joined by the view model's joinTagNames with ", ". An
                // empty or null list shows the long dash.
                if (!skills.value.isNullOrEmptyList()) {

                    requireView().findViewById<TextView>(R.id.tv_skills_value).text =
                        mUserProfileProfileFragmentViewModel.joinTagNames(", ",professionalInfoResponse?.skills?.value)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_skills_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_skills_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_skills_key).visibility =
                    View.GONE
            }
        }

        // 5. Interests
        if (pointerList?.contains("INTERESTS") == false) {
            requireView().findViewById<TextView>(R.id.tv_interests_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_interests_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.interests?.let { interests ->
                requireView().findViewById<TextView>(R.id.tv_interests_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_interests_key).visibility =
                    View.VISIBLE
                // Interests use the same joining as skills and the same long-dash fallback.
                if (!interests.value.isNullOrEmptyList()) {

                    requireView().findViewById<TextView>(R.id.tv_interests_value).text =
                        mUserProfileProfileFragmentViewModel.joinTagNames(", ",professionalInfoResponse?.interests?.value)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_interests_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_interests_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_interests_key).visibility =
                    View.GONE
            }
        }

        // 6. LinkedIn URL
        if (pointerList?.contains("LINKEDIN_URL") == false) {
            requireView().findViewById<LinearLayout>(R.id.ll_linkedin).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_linkedin_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_linkedin_key).visibility =
                View.GONE
        } else {
            // The LinkedIn container, key and value become visible together whenever the field
            // exists.
            professionalInfoResponse?.linkedInUrl?.let { linkedIn ->
                requireView().findViewById<LinearLayout>(R.id.ll_linkedin).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_linkedin_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_linkedin_key).visibility =
                    View.VISIBLE
                linkedIn.value?.let { url ->
                    requireView().findViewById<TextView>(R.id.tv_linkedin_value).text = url
                    // The click reads the URL back from the TextView's text, so it opens exactly
                    // what is displayed.
                    requireView().findViewById<TextView>(R.id.tv_linkedin_value).setOnClickListener {
                        helper.openLinkedInProfile(
                            getFragmentContext(),
                            requireView().findViewById<TextView>(R.id.tv_linkedin_value).text.toString()
                        )
                    }
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_linkedin_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<LinearLayout>(R.id.ll_linkedin).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_linkedin_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_linkedin_key).visibility =
                    View.GONE
            }
        }

        // 7. Employee ID
        if (pointerList?.contains("EMPLOYEE_ID") == false) {
            requireView().findViewById<TextView>(R.id.tv_employeeID_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_employeeID_key).visibility =
                View.GONE
        } else {
            // The employee id string is shown as is, with the long dash when its value is null.
            professionalInfoResponse?.employeeId?.let { employeeId ->
                requireView().findViewById<TextView>(R.id.tv_employeeID_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_employeeID_key).visibility =
                    View.VISIBLE
                employeeId.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_employeeID_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_employeeID_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_employeeID_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_employeeID_key).visibility =
                    View.GONE
            }
        }

        // 8. Alternate Email
        if (pointerList?.contains("ALTERNATE_EMAIL") == false) {
            requireView().findViewById<TextView>(R.id.tv_altemail_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_altemail_key).visibility =
                View.GONE
        } else {
            // The alternate email is shown as is, under the ALTERNATE_EMAIL key.
            professionalInfoResponse?.alternateEmail?.let { email ->
                requireView().findViewById<TextView>(R.id.tv_altemail_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_altemail_key).visibility =
                    View.VISIBLE
                email.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_altemail_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_altemail_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_altemail_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_altemail_key).visibility =
                    View.GONE
            }
        }

        // 9 Job function
        if (pointerList?.contains("JOB_FUNCTION") == false) {
            requireView().findViewById<TextView>(R.id.tv_job_function_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_job_function_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.jobFunction?.let { jobFunction ->
                requireView().findViewById<TextView>(R.id.tv_job_function_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_job_function_key).visibility =
                    View.VISIBLE
                // The job function shows the name of its value, and a null name shows the long
                // dash.
                jobFunction.value?.name?.let {
                    requireView().findViewById<TextView>(R.id.tv_job_function_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_job_function_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_job_function_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_job_function_key).visibility =
                    View.GONE
            }
        }

        // 10. Employee Type
        if (pointerList?.contains("EMPLOYEE_TYPE") == false) {
            requireView().findViewById<TextView>(R.id.tv_employment_type_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_employment_type_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.employementType?.let { empType ->
                requireView().findViewById<TextView>(R.id.tv_employment_type_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_employment_type_key).visibility =
                    View.VISIBLE
                // The employment type key is turned into a label by helper.getEmploymentTypeLabel.
                empType.value?.key?.let {
                    requireView().findViewById<TextView>(R.id.tv_employment_type_value).text = helper.getEmploymentTypeLabel(getFragmentContext(), it)
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_employment_type_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_employment_type_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_employment_type_key).visibility =
                    View.GONE
            }
        }

        // 11. Pay Grade
        if (pointerList?.contains("PAY_GRADE") == false) {
            requireView().findViewById<TextView>(R.id.tv_pay_grade_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_pay_grade_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.payGrade?.let { payGrade ->
                requireView().findViewById<TextView>(R.id.tv_pay_grade_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_pay_grade_key).visibility =
                    View.VISIBLE
                // Pay grade shows the raw key without a label lookup, unlike employment type.
                payGrade.value?.key?.let {
                    requireView().findViewById<TextView>(R.id.tv_pay_grade_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_pay_grade_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_pay_grade_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_pay_grade_key).visibility =
                    View.GONE
            }
        }

        // 12. Confirmation Date (Date field)
        if (pointerList?.contains("CONFIRMATION_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_confirmation_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_confirmation_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.confirmationDate?.let { confDate ->
                requireView().findViewById<TextView>(R.id.tv_confirmation_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_confirmation_date_key).visibility =
                    View.VISIBLE
                // Professional dates go through toLong and helper.formatDefaultDate, while the
                // personal block uses helper.formatDate.
                confDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_confirmation_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_confirmation_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_confirmation_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_confirmation_date_key).visibility =
                    View.GONE
            }
        }

        // 13. Joining Date (Date field)
        if (pointerList?.contains("JOINING_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_joining_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_joining_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.joiningDate?.let { joinDate ->
                requireView().findViewById<TextView>(R.id.tv_joining_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_joining_date_key).visibility =
                    View.VISIBLE
                // The joining date goes through the same toLong and formatDefaultDate conversion.
                joinDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_joining_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_joining_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_joining_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_joining_date_key).visibility =
                    View.GONE
            }
        }

        // 14. Internship End Date (Date field)
        if (pointerList?.contains("INTERNSHIP_END_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_internship_end_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_internship_end_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.internshipEndDate?.let { internshipEndDate ->
                requireView().findViewById<TextView>(R.id.tv_internship_end_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_internship_end_date_key).visibility =
                    View.VISIBLE
                // The internship end date is formatted with formatDefaultDate, with the long dash
                // for a null value.
                internshipEndDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_internship_end_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_internship_end_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_internship_end_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_internship_end_date_key).visibility =
                    View.GONE
            }
        }

        // 15. Contract End Date (Date field)
        if (pointerList?.contains("CONTRACT_END_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_contract_end_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_contract_end_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.contractEndDate?.let { contractEndDate ->
                requireView().findViewById<TextView>(R.id.tv_contract_end_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_contract_end_date_key).visibility =
                    View.VISIBLE
                // The contract end date is formatted with formatDefaultDate, with the long dash
                // for a null value.
                contractEndDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_contract_end_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_contract_end_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_contract_end_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_contract_end_date_key).visibility =
                    View.GONE
            }
        }

            // 16. Resignation Date (Date field)
        if (pointerList?.contains("RESIGNATION_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_resignation_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_resignation_date_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.resignationDate?.let { resignationDate ->
                requireView().findViewById<TextView>(R.id.tv_resignation_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_resignation_date_key).visibility =
                    View.VISIBLE
                // The resignation date is formatted with formatDefaultDate, with the long dash for
                // a null value.
                resignationDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_resignation_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_resignation_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_resignation_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_resignation_date_key).visibility =
                    View.GONE
            }
        }

        // 17. Exit Date (Date field)
        if (pointerList?.contains("EXIT_DATE") == false) {
            requireView().findViewById<TextView>(R.id.tv_exit_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_exit_date_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.exitDate?.let { exitDate ->
                requireView().findViewById<TextView>(R.id.tv_exit_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exit_date_key).visibility =
                    View.VISIBLE
                // The exit date is formatted with formatDefaultDate, with the long dash for a null
                // value.
                exitDate.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_exit_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_exit_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_exit_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_exit_date_key).visibility =
                    View.GONE
            }
        }

        // 18. Exit Reason (Text field)
        if (pointerList?.contains("EXIT_REASON") == false) {
            requireView().findViewById<TextView>(R.id.tv_exit_reason_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_exit_reason_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.exitReason?.let { exitReason ->
                requireView().findViewById<TextView>(R.id.tv_exit_reason_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_exit_reason_key).visibility =
                    View.VISIBLE
                // The exit reason text is shown as is, with the long dash for a null value.
                exitReason.value?.let {
                    requireView().findViewById<TextView>(R.id.tv_exit_reason_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(R.id.tv_exit_reason_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_exit_reason_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_exit_reason_key).visibility =
                    View.GONE
            }
        }

        // 19. Current Project
        professionalInfoResponse?.currentProject?.let { project ->
            requireView().findViewById<TextView>(R.id.tv_current_project_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_current_project_key).visibility =
                View.VISIBLE
            // No pointerList check surrounds the project rows, so they depend only on the response
            // fields.
            project.value?.name?.let {
                requireView().findViewById<TextView>(R.id.tv_current_project_value).text = it
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_current_project_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tv_current_project_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_current_project_key).visibility =
                View.GONE

        }

        // 20. Project Role
        professionalInfoResponse?.projectRole?.let { role ->
            requireView().findViewById<TextView>(R.id.tv_project_role_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_project_role_key).visibility =
                View.VISIBLE
            // The project role shows its value's name, or the long dash when the name is null.
            role.value?.name?.let {
                requireView().findViewById<TextView>(R.id.tv_project_role_value).text = it
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_project_role_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tv_project_role_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_project_role_key).visibility =
                View.GONE

        }

        // 21. Project Manager
        professionalInfoResponse?.projectManager?.let { manager ->
            requireView().findViewById<LinearLayout>(R.id.ll_manager).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_project_manager_key).visibility =
                View.VISIBLE
            // With a name, the profile image is shown and the name gets a 16dp start margin to
            // clear it. Without a name, the image is hidden and the start margin drops to 0. The
            // top margin is 4dp and the end margin 16dp in both cases, each converted with
            // DimensionUtils.dpToPx.
            manager.value?.name?.let { name ->
                requireView().findViewById<TextView>(R.id.tv_project_manager_value).text = name
                requireView().findViewById<ProfileImageView>(R.id.img_project_manager).visibility =
                    View.VISIBLE
                requireView().findViewById<ProfileImageView>(R.id.img_project_manager)
                    .bindUserProfile(professionalInfoResponse?.projectManager?.value?.profileImg, name, helper)
                requireView().findViewById<TextView>(R.id.tv_project_manager_value)
                    .setMargins(DimensionUtils.dpToPx(context2, 16f),DimensionUtils.dpToPx(context2, 4f), DimensionUtils.dpToPx(context2, 16f), 0)
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_project_manager_value).text =
                    getString(R.string.long_dash)
                requireView().findViewById<TextView>(R.id.tv_project_manager_value)
                    .setMargins(0,  DimensionUtils.dpToPx(context2, 4f), DimensionUtils.dpToPx(context2, 16f), 0)
                requireView().findViewById<ProfileImageView>(R.id.img_project_manager).visibility =
                    View.GONE
            }
        } ?: run {
            requireView().findViewById<LinearLayout>(R.id.ll_manager).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_project_manager_key).visibility =
                View.GONE

        }

        // 22. In Project Since (Date field)
        professionalInfoResponse?.inProjectSince?.let { projectSince ->
            requireView().findViewById<TextView>(R.id.tv_project_since_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_project_since_key).visibility =
                View.VISIBLE
            // In-project-since is formatted with formatDefaultDate, like the other professional
            // dates.
            projectSince.value?.let {
                requireView().findViewById<TextView>(R.id.tv_project_since_value).text =
                    helper.formatDefaultDate(it.toLong())
            } ?: run {
                requireView().findViewById<TextView>(R.id.tv_project_since_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(R.id.tv_project_since_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(R.id.tv_project_since_key).visibility =
                View.GONE
        }

        // Show custom attribute list

        professionalInfoResponse?.userCustomAttributeModelList?.let {
            // Custom attributes are rendered last. A null list hides rv_prof_info.
            showCustomAttributes(ArrayList(it))
        } ?: run {
            requireView().findViewById<RecyclerView>(R.id.rv_prof_info).visibility = View.GONE
        }

        }


    /**
     * Lays reportees out horizontally and hands them to a new ProfileImageLayoutHelper bound to
     * hierarchy_card, the junction-line footer and the list. Null reportees are dropped, and a
     * missing list becomes empty. bindViews, calculateColumns and setUpAdapter run in the same
     * order as in showRecognitions.
     */
    fun showHierarchy(recyclerView: RecyclerView?, footer: FrameLayout?, manager: HierarchyResponseObject?){
        recyclerView?.layoutManager = LinearLayoutManager(fragmentContext,RecyclerView.HORIZONTAL,false)
        mHierarchyItemLayout = ProfileImageLayoutHelper(helper)
        mHierarchyItemLayout.bindViews(view?.findViewById<CardView>(R.id.hierarchy_card),footer, recyclerView,manager?.reportees?.filterNotNull()?.toMutableList() ?: arrayListOf())
        mHierarchyItemLayout.reserveTrailingSlot = false
        // Reportee items get a no-op handler, whereas recognition items open the recognition home.
        mHierarchyItemLayout.setAdapterDialogInterface { }
        mHierarchyItemLayout.calculateColumns()
        mHierarchyItemLayout.setUpAdapter()
    }

    private fun observeRecognition(response: RecognitionListResponseObject?) {
        // Only a non-empty content list shows the block. Null or empty content hides
        // layout_recognition_info.
        if (!isNullOrEmptyList(response?.content)) {
            requireView().findViewById<RecyclerView>(R.id.rv_recognition).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.layout_recognition_info).visibility = View.VISIBLE
            // Bind the list once the RecyclerView has been laid out
            requireView().findViewById<RecyclerView>(R.id.rv_recognition).post {
                showRecognitions(
                    view?.findViewById<RecyclerView>(R.id.rv_recognition),
                    view?.findViewById<View>(R.id.recognition_footer),
                    response
                )
            }
        }else
            requireView().findViewById<ConstraintLayout>(R.id.layout_recognition_info).visibility = View.GONE
    }

    /**
     * Lays recognitions out horizontally and binds them through a new
     * RecognitionImageLayoutHelper. Both its dialog interface and the recognition card open the
     * recognition home.
     */
    fun showRecognitions(recyclerView: RecyclerView?, footer: View?, manager: RecognitionListResponseObject?){
        recyclerView?.layoutManager = LinearLayoutManager(fragmentContext,RecyclerView.HORIZONTAL,false)
        // The spacing decoration is added only when the list has none yet, so repeated renders do
        // not stack 4dp gaps.
        if (recyclerView?.itemDecorationCount == 0)
            recyclerView?.addItemDecoration(SpacingItemDecoration(helper.dpToPx(fragmentContext,4f).toInt(),0))
        mRecognitionItemLayout = RecognitionImageLayoutHelper(helper)
        // Null content becomes an empty list, so the helper always receives a list.
        mRecognitionItemLayout.bindViews(view?.findViewById<ConstraintLayout>(R.id.layout_recognition_info),footer, recyclerView,manager?.content ?: emptyList())
        mRecognitionItemLayout.reserveTrailingSlot = false
        mRecognitionItemLayout.setAdapterDialogInterface { openRecognitionHome() }
        mRecognitionItemLayout.calculateColumns()
        mRecognitionItemLayout.setUpAdapter()

        view?.findViewById<CardView>(R.id.recognition_card)?.setOnClickListener { openRecognitionHome() }
    }
    /**
     * Maps the snackbar tags set by the four loads back to those loads. A null or unknown tag does
     * nothing, so each tag string here must match the one passed to the snackbar.
     */
    override fun onSnackRetryWithName(fragmentTAG: String?) {
        if (fragmentTAG != null) when(fragmentTAG){
            "getHierarchy" -> loadHierarchyInfo()
            "getRecognition" -> loadRecognitionInfo()
            "getPersonal" -> loadPersonalInfo()
            "getProfessional" -> loadProfessionalInfo()
        }
    }

    /**
     * Only "fetchList", the tag of the full-tab error layout, is handled. It restarts the section
     * request.
     */
    override fun onRetryWithName(fragmentTAG: String?) {
        if (fragmentTAG != null) when(fragmentTAG){
            "fetchList" -> fetchTabSections()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Reads the arguments and creates the view models before any view exists, so fetchTabSections
     * can use them from onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong returns 0 for a missing key, so the elvis fallback applies only when
        // there are no arguments at all.
        userId = arguments?.getLong("Id") ?: 0L
        // Null only when the fragment has no arguments. A bundle without "TAB_ID" yields 0.
        lastLoadedAt = arguments?.getLong("TAB_ID")
        initViewModel()
    }

    /**
     * Inflates the tab layout. Every later view lookup goes through this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_user_profile_profile, container, false)
    }

    /**
     * Stops the four shimmers and dismisses any error snackbar before the fragment pauses.
     * onResume restarts the same four shimmers.
     */
    override fun onPause() {
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_professional).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_personal).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy).stopShimmer()
        snackbar?.dismiss()
        super.onPause()
    }

    /**
     * Restarts the shimmers stopped in onPause, on the same four views.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_professional).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_personal).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy).startShimmer()
    }

    /**
     * The section request starts here, because fetchTabSections needs both requireView() and
     * viewLifecycleOwner, which exist from this point on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchTabSections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Tag used by the debug log calls in the loads.
         */
        private val TAG: String = UserProfileProfileFragment::class.java.simpleName
    }

}
