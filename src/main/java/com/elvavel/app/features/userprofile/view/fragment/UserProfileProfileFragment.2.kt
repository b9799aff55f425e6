package com.elvavel.app.features.userprofile.view.fragment

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.BaseUtils
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponse
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponse
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2
import com.elvavel.app.features.userprofile.view.adapter.EmergencyContactAdapter
import com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.resource.Resource
import java.util.ArrayList
import java.util.HashMap

class UserProfileProfileFragment : BaseFragment() {

    companion object {

        private val TAG = UserProfileProfileFragment::class.java.simpleName
    }

    private lateinit var profInfoViewManager: RecyclerView.LayoutManager
    private lateinit var personalInfoViewManager: RecyclerView.LayoutManager
    /**
     * Must be assigned before showProfessionalInfo runs, otherwise the lateinit access throws.
     */
    lateinit var profInfoRVAdapter: CustomAttributeAdapter2
    /**
     * Must be assigned before showPersonalInfo runs, otherwise the lateinit access throws.
     */
    lateinit var personalfInfoRVAdapter: CustomAttributeAdapter2
    private lateinit var customViewManager: RecyclerView.LayoutManager
    private lateinit var emergencyContactDetailViewManager: RecyclerView.LayoutManager
    /**
     * Must be assigned before showIdentification runs.
     */
    lateinit var identificationInfoRVAdapter: VisaInfoAdapter
    private lateinit var identificationDetailViewManager: RecyclerView.LayoutManager
    /**
     * Must be assigned before showEmergencyContacts runs.
     */
    lateinit var mEmergencyContactViewAdapter: EmergencyContactAdapter
    private var customAttributes = ArrayList<CustomAttributeListResponse>()
    private var emergencyContacts = ArrayList<EmergencyContactValueItem>()
    private var identificationItems = ArrayList<VisaValueItem>()
    /**
     * Both loads share this one field, so a later snackbar overwrites the reference and only the
     * most recent one can be dismissed by the next load.
     */
    private var snackbar: Snackbar? = null
    private var lastLoadedAt: Long? = null
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Only key presence is checked here ("PERSONAL_INFO", "PROFESSIONAL_INFO"), and a missing key
     * hides that whole section. The value lists are not read in this class.
     */
    private var loadedSections = HashMap<String, ArrayList<String>>()
    /**
     * Stays 0 unless assigned elsewhere, and it is sent as-is to both fetch calls.
     */
    private var userId: Long = 0
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel
    private lateinit var userProfileViewModel: UserProfileTabViewModel

    private fun loadPersonalInfo() {
            // Hide the section when it is not among the loaded sections
            if (!loadedSections.containsKey("PERSONAL_INFO")) {
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).d()
                    requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
                    requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
                    return
            }
             // Clears the previous load's message before a new request starts, so an old failure
             // doesn't stay on screen over fresh data.
             snackbar?.let { BaseUtils.dismissSnackbar(it) }
            // The layout stays hidden and the shimmer shows until a 1000 response arrives.
            requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.VISIBLE
        BaseUtils.logDebug(TAG, "getUserPersonalInfo: $userId","getUserPersonalInfo" ,lifecycle.currentState)
            // The observer is bound to this fragment's lifecycle, so callbacks stop once the
            // fragment is destroyed.
            mUserProfileProfileFragmentViewModel.fetchPersonalInfo(userId).observe(
                this,
                object : Observer<Resource<PersonalInfoResponse>> {
                    override fun onChanged(resource: Resource<PersonalInfoResponse>?) {
                        BaseUtils.logDebug(TAG, "getUserPersonalInfo: $resource","getUserPersonalInfo" ,lifecycle.currentState)
                        // A null or errored resource gets the generic message without isError,
                        // while a server reply with a code other than 1000 shows the server's own
                        // desc as an error. In both cases the shimmer stays visible and the
                        // section stays hidden.
                        if (resource != null && !resource.isError) {
                            // 1000 marks a successful response
                            if (resource.data?.status?.code == 1000) {
                                requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.VISIBLE
                                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
                                mUserProfileProfileFragmentViewModel
                                    .personalInfo
                                    .n(resource.data?.responseObject)
                            } else {
                                 // Kept so the next call of either load can dismiss it.
                                 snackbar = showSnackbar(
                                    requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                    resource.data?.status?.desc, isError = true,
                                    flag = "getPersonal"
                                )
                            }
                        } else {
                             snackbar = showSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                getString(R.string.unable_to_load_data),
                                flag = "getPersonal"
                            )
                        }
                    }


                })
    }

    private fun loadProfessionalInfo() {
        // Hide the section when it is not among the loaded sections
        if (!loadedSections.containsKey("PROFESSIONAL_INFO")) {
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).d()
                requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.GONE
                requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.GONE
                return
        }
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        // The same end state as the personal section: shimmer shown, layout hidden until success.
        requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.GONE
        BaseUtils.logDebug(TAG, "getUserProfInfo: $userId","getUserProfInfo" , lifecycle.currentState)
        mUserProfileProfileFragmentViewModel.fetchProfessionalInfo(userId).observe(
            this,
            object : Observer<Resource<ProfessionalInfoResponse>> {
                override fun onChanged(resource: Resource<ProfessionalInfoResponse>?) {
                    BaseUtils.logDebug(TAG, "getUserProfInfo: $resource","getUserProfInfo" ,  lifecycle.currentState)
                    if (resource != null && !resource.isError) {
                        // 1000 marks a successful response
                        if (resource.data?.status?.code == 1000) {
                            requireView().findViewById<View>(R.id.layout_professional_info).visibility = View.VISIBLE
                            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_professional_loader).visibility = View.GONE
                            mUserProfileProfileFragmentViewModel
                                .professionalInfo
                                .n(resource.data?.responseObject)
                        } else {
                             snackbar = showSnackbar(
                                requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                                resource.data?.status?.desc, isError = true,
                                flag = "getProfessional"
                            )
                        }
                    } else {
                         snackbar = showSnackbar(
                            requireView().findViewById<LinearLayout>(R.id.root_tab_profile),
                            getString(R.string.unable_to_load_data),
                            flag = "getProfessional"
                        )
                    }
                }


            })
    }

    private fun showEmergencyContacts(list: ArrayList<EmergencyContactValueItem>, userType: String) {
        // A new manager is built on each call instead of reusing the old one across rebinds.
        emergencyContactDetailViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail)
            .layoutManager = emergencyContactDetailViewManager
        // If list is the same instance as emergencyContacts, clear() empties it before addAll,
        // leaving nothing to copy. Callers must pass a different list.
        emergencyContacts.clear()
        emergencyContacts.addAll(list)
        mEmergencyContactViewAdapter.setData(
            list,
            userType,
            "VISA"
        )
        // The tapped row's position is passed straight to onEmergencyContactAttachmentClick, so it
        // indexes the list given to setData.
        mEmergencyContactViewAdapter.setAttachmentButtonListener { position ->
            onEmergencyContactAttachmentClick(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail)
            .adapter = mEmergencyContactViewAdapter
    }
    private fun showIdentification(list: ArrayList<VisaValueItem>, userType: String) {
        identificationDetailViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail)
            .layoutManager = identificationDetailViewManager
        // Replaced, not appended, so a second call doesn't double the entries. list must not be
        // identificationItems itself.
        identificationItems.clear()
        identificationItems.addAll(list)
        identificationInfoRVAdapter.setData(
            list,
            userType,
            "IDENTIFICATION"
        )
        // The position indexes the list given to setData, which matches identificationItems after
        // the copy above.
        identificationInfoRVAdapter.setAttachmentButtonListener { position ->
            onIdentificationAttachmentClick(position)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail)
            .adapter = identificationInfoRVAdapter
    }

    private fun showPersonalInfo(list: ArrayList<CustomAttributeListResponse>) {
        personalInfoViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_info).visibility = View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_personal_info)
            .layoutManager = personalInfoViewManager
        // Replaces rather than appends, so repeated calls don't stack duplicate attributes.
        // Passing customAttributes itself would empty it, as with the other copies.
        customAttributes.clear()
        customAttributes.addAll(list)
        personalfInfoRVAdapter.setItems(list)
        requireView().findViewById<RecyclerView>(R.id.rv_personal_info)
            .adapter = personalfInfoRVAdapter

    }

    private fun showProfessionalInfo(list: ArrayList<CustomAttributeListResponse>) {
        profInfoViewManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_prof_info).visibility =
            View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.rv_prof_info)
            .layoutManager = profInfoViewManager

        // Unlike the personal section, no local copy is kept here; the adapter gets the list
        // directly.
        profInfoRVAdapter.setItems(list)
        requireView().findViewById<RecyclerView>(R.id.rv_prof_info)
            .adapter = profInfoRVAdapter
    }

}
