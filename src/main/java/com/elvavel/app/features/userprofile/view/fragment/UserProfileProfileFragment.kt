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

/**
 * Profile tab for one user: loads the tab's section list first, then fills the hierarchy,
 * recognition, professional and personal parts from it.
 */
class UserProfileProfileFragment : BaseFragment(UserProfileProfileFragment::class.java.simpleName) {

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel
    private lateinit var mUserProfileViewModel: UserProfileTabViewModel

    /**
     * Stays 0 until assigned; every request below sends whatever value it holds at that moment.
     */
    private var userId: Long = 0


    private var headerView: ProfileImageLayoutHelper? = null

    private var footerView: RecognitionImageLayoutHelper? = null

    lateinit var hierarchyAdapter: CustomAttributeAdapter2
    private var customViewManager: RecyclerView.LayoutManager? = null

    lateinit var personalInfoRVAdapter: CustomAttributeAdapter2
    private var personalInfoViewManager: RecyclerView.LayoutManager? = null

    lateinit var personalInfoAdapter: VisaInfoAdapter
    private var visaInfoViewManager: RecyclerView.LayoutManager? = null

    lateinit var emergencyContactViewAdapter: EmergencyContactAdapter
    lateinit var emergencyContactAdapter: VisaInfoAdapter
    private var emergencyContactDetailViewManager: RecyclerView.LayoutManager? = null
    private var emergencyContactViewManager: RecyclerView.LayoutManager? = null

    private var customAttributes = ArrayList<CustomAttributeListResponse>()
    private var visaItems = ArrayList<VisaValueItem>()
    private var emergencyContacts = ArrayList<EmergencyContactValueItem>()

    private var snackbar: Snackbar? = null
    lateinit var entitlementHelper: EntitlementChecker

    private var identificationItems = ArrayList<VisaValueItem>()

    /**
     * Section key mapped to that section's attribute keys, taken from the tab-sections response.
     * Both keys and list entries can be null.
     */
    private var loadedSections = HashMap<String?, ArrayList<String?>>()

    /**
     * A null value is sent as 0 by fetchTabSections.
     */
    private var lastLoadedAt: Long? = null

    /**
     * source becomes the retryTag of the exception view, so a retry can be routed back here.
     */
    private fun fetchTabSections(source: String = "fetchList") {
        requireView().findViewById<View>(R.id.rv_profile_loader).visibility = View.VISIBLE
        mUserProfileViewModel.fetchTabSections(userId, lastLoadedAt ?: 0)
            .observe(viewLifecycleOwner, object : Observer<Resource<TabSectionsResponse>?> {
                override fun onChanged(response: Resource<TabSectionsResponse>?) {
                    requireView().findViewById<View>(R.id.rv_profile_loader).visibility = View.GONE
                    // A null resource or one flagged as error hides the tab and shows the generic
                    // exception view with retry.
                    if (response != null && !response.isError) {
                        // Only status code 1000 counts as success. Any other code, including a
                        // missing status, shows the server's own description as a server error.
                        if (response.data?.status?.code == 1000) {
                            // A null or empty section list leaves loadedSections as it was;
                            // earlier entries are never cleared.
                            if (!UiExtensions.isNullOrEmpty(response.data?.responseObject?.sections)) {
                                response.data?.responseObject?.sections?.forEach { section ->
                                    val key = section?.key
                                    val list: ArrayList<String?> = ArrayList()
                                    val attributes = section?.attributes
                                    if (!UiExtensions.isNullOrEmpty(attributes)) {
                                        attributes?.forEach { attr ->
                                            list.add(attr?.key)
                                        }
                                    }
                                    // A repeated section key replaces the earlier attribute list.
                                    // A null key is stored as its own entry.
                                    loadedSections.put(key, list)
                                }
                            }
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility =
                                View.VISIBLE
                            // loadedSections is fully filled before any of these calls run, so
                            // section checks made from them see this response.
                            bindCustomAttributes()
                            runSectionFetch(this@UserProfileProfileFragment)
                            bindProfessionalAttributes()
                            bindPersonalAttributes()
                            runRecognitionFetch(this@UserProfileProfileFragment)
                            runHierarchyFetch(this@UserProfileProfileFragment)
                            runProfessionalFetch(this@UserProfileProfileFragment)
                            runPersonalFetch(this@UserProfileProfileFragment)
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility =
                                View.GONE
                            showMessage(
                                requireView().findViewById(R.id.layout_list_exception_view_profile),
                                response.data?.status?.desc,
                                showRetry = true,
                                isServerError = true,
                                retryTag = source
                            )
                        }
                    } else {
                        requireView().findViewById<LinearLayout>(R.id.root_tab_profile).visibility = View.GONE
                        showMessage(
                            requireView().findViewById(R.id.layout_list_exception_view_profile),
                            showRetry = true,
                            retryTag = source
                        )
                    }
                }
            })
    }

    private fun loadHierarchyInfo() {
        // The hierarchy card appears only when the tab-sections response held a "HIERARCHY"
        // section. Otherwise no request is made, so this must run after fetchTabSections has
        // filled loadedSections, or the card is always hidden.
        if (!loadedSections.containsKey("HIERARCHY")) {
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
                View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).d()
            requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility = View.GONE
            return
        }

        // The hierarchy and recognition loads share one snackbar field, and each failure
        // overwrites it. Only the most recent snackbar is dismissed before a new attempt.
        if (snackbar != null) {
            UiExtensions.dismissSnackbar(snackbar!!)
        }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
            View.VISIBLE
        // The card stays hidden while the shimmer shows and is revealed only on a 1000 status.
        requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility = View.GONE
        UiExtensions.logDebug(TAG, "getHierarchyInfo: $userId", "getHierarchyInfo", lifecycle.currentState)
        mUserProfileProfileFragmentViewModel.fetchHierarchy(userId)
            .observe(this, object : Observer<Resource<HierarchyResponse>?> {
                override fun onChanged(response: Resource<HierarchyResponse>?) {
                    UiExtensions.logDebug(TAG, "getHierarchyInfo: $response", "getHierarchyInfo", lifecycle.currentState)
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            requireView().findViewById<CardView>(R.id.layout_hieararchy_info).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).visibility =
                                View.GONE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_hierarchy_loader).d()
                            mUserProfileProfileFragmentViewModel.hierarchy.n(response.data?.responseObject)
                        } else {
                            // The server description is shown with a retry tagged "getHierarchy";
                            // the card stays hidden.
                            snackbar = createSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                response.data?.status?.desc,
                                isServerError = true,
                                retryTag = "getHierarchy"
                            )
                        }
                    } else {
                        snackbar = createSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data), retryTag = "getHierarchy"
                        )
                    }
                }
            })
    }

    private fun loadRecognitionInfo() {
        // Recognition is shown only when the entitlement check passes. Otherwise the section is
        // hidden and no request is made.
        if (!entitlementHelper.isRnrEnabled()) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_recognition_info).visibility = View.GONE
            return
        }
        if (snackbar != null) {
            UiExtensions.dismissSnackbar(snackbar!!)
        }
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).visibility = View.VISIBLE
        UiExtensions.logDebug(TAG, "getRecognitionInfo: $userId", "getRecognitionInfo", lifecycle.currentState)
        mUserProfileProfileFragmentViewModel.fetchRecognitionList(userId)
            .observe(this, object : Observer<Resource<RecognitionListResponse>?> {
                override fun onChanged(response: Resource<RecognitionListResponse>?) {
                    UiExtensions.logDebug(TAG, "getRecognitionInfo: $response", "getRecognitionInfo", lifecycle.currentState)
                    if (response != null && !response.isError) {
                        if (response.data?.status?.code == 1000) {
                            // This container is separate from layout_recognition_info hidden
                            // above, and it is shown only on a 1000 status.
                            requireView().findViewById<CardView>(R.id.container_recognition_layout).visibility =
                                View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).d()
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_recognition_loader).visibility =
                                View.GONE
                            mUserProfileProfileFragmentViewModel.recognitionList.n(
                                response.data?.responseObject
                            )
                        } else {
                            // The retry tag "getRecognition" separates this failure from a
                            // hierarchy failure, which shares the same snackbar field.
                            snackbar = createSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                response.data?.status?.desc,
                                isServerError = true,
                                retryTag = "getRecognition"
                            )

                        }
                    } else {
                        snackbar = createSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data), retryTag = "getRecognition"
                        )

                    }
                }
            })
    }


    companion object {
        private val TAG: String = UserProfileProfileFragment::class.java.simpleName
    }

}
