package com.elvavel.app.features.userprofile.view.fragment

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.features.recognize.view.activity.RecognizeHomeActivity
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponseObject
import com.elvavel.app.features.userprofile.model.personalinfo.EmergencyContactValueItem
import com.elvavel.app.features.userprofile.model.personalinfo.VisaValueItem
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.view.adapter.VisaInfoAdapter
import com.elvavel.app.features.userprofile.view.activity.HierarchyStructureActivity
import com.elvavel.app.features.userprofile.view.dialogfragment.EditEmergencyContactDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditIdentificationInfoDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.EditVisaInfoDialogFragment
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_profile_profile.*

class UserProfileProfileFragment : BaseFragment() {

    @Inject
    lateinit var entitlementHelper: EntitlementChecker

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel
    private lateinit var userProfileViewModel: UserProfileTabViewModel

    private lateinit var visaDetailViewManager: RecyclerView.LayoutManager
    lateinit var visaInfoRVAdapter: VisaInfoAdapter

    private var userId: Long = 0

    private var customAttributes = ArrayList<CustomAttributeListResponse>()

    private var visaItems = ArrayList<VisaValueItem>()
    private var emergencyContacts = ArrayList<EmergencyContactValueItem>()
    private var loadedSections = HashMap<String, ArrayList<String?>?>()

    private fun setupVisaDetails(visaInfo: ArrayList<VisaValueItem>, userProfilePermission: String) {
        // A new layout manager is made on every call.
        visaDetailViewManager = LinearLayoutManager(baseContext)
        rv_visa_detail.visibility = View.VISIBLE
        rv_visa_detail.layoutManager = visaDetailViewManager
        visaItems.clear()
        visaItems.addAll(visaInfo)
        // The adapter gets the list passed in, not the visaItems copy kept here.
        visaInfoRVAdapter.setData(visaInfo, userProfilePermission, "VISA")
        visaInfoRVAdapter.setAttachmentButtonListener { position -> refreshVisaItem(position) }
        rv_visa_detail.setAdapter(visaInfoRVAdapter)
    }

    private fun openRecognitionHome() {
        startActivity(
            Intent(baseContext, RecognizeHomeActivity::class.java).apply {
                putExtra("TYPE", "INDIVIDUALS")
                putExtra("userId", userId)
            },
        )
    }

    private fun observeHierarchy() {
        // Each call adds another observer tied to this fragment's lifecycle, so calling it twice
        // runs updateHierarchy twice per change.
        mUserProfileProfileFragmentViewModel.hierarchy.observe(
            this,
            Observer { updateHierarchy(it) },
        )
    }

    private fun observePersonalInfo() {
        mUserProfileProfileFragmentViewModel.personalInfo.observe(
            this,
            Observer { updatePersonalInfo(it) },
        )
    }

    private fun observeProfessionalInfo() {
        mUserProfileProfileFragmentViewModel.professionalInfo.observe(
            this,
            Observer { updateProfessionalInfo(it) },
        )
    }

    private fun observeRecognitionList() {
        // The recognition section is only shown when the entitlement allows it
        if (!entitlementHelper.isRnrEnabled()) {
            layout_recognition_info.visibility = View.GONE
            return
        }
        // Registered only when the entitlement is on, so recognition updates never reach this
        // fragment otherwise.
        mUserProfileProfileFragmentViewModel.recognitionList.observe(
            this,
            Observer { updateRecognitionInfo(it) },
        )
    }

    private fun showEditEmergencyContactDialog(position: Int = -1) {
        // Passes the current LiveData value, which is null until personal info has loaded. Callers
        // that give no position pass -1.
        val fragment =
            EditEmergencyContactDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.emergencyContactResponse,
                position,
            )
        fragment.showDialog(childFragmentManager, "EditEmergencyContactDialogFragment")
    }

    private fun showEditIdentificationDialog(position: Int = -1) {
        val fragment =
            EditIdentificationInfoDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.identificationResponse,
                position,
            )
        fragment.showDialog(childFragmentManager, "EditIdentificationInfoDialogFrag")
    }

    private fun showEditVisaDialog(position: Int = -1) {
        val fragment =
            EditVisaInfoDialogFragment.newInstance(
                userId,
                mUserProfileProfileFragmentViewModel.personalInfo.value?.visaResponse,
                position,
            )
        fragment.showDialog(childFragmentManager, "EditVisaInfoDialogFrag")
    }

    private fun initViewModel() {
        // Scoped to the host activity, so other fragments of that activity get the same instances.
        mUserProfileProfileFragmentViewModel =
            ViewModelProvider(baseActivity, viewModelFactory).get(
                UserProfileDataViewModel::class.java,
            )
        userProfileViewModel =
            ViewModelProvider(baseActivity, viewModelFactory).get(
                UserProfileTabViewModel::class.java,
            )
    }

    private fun updateHierarchy(hierarchy: HierarchyResponseObject?) {
        // With no HIERARCHY entry the whole section is hidden and its loader stopped, whatever the
        // response holds.
        if(!loadedSections.containsKey("HIERARCHY")) {
            layout_hieararchy_info.visibility = View.GONE
            shimmer_hierarchy_loader.visibility = View.GONE
            shimmer_hierarchy_loader.d()
            return
        }
        // The key is present but its entry is empty, so the views are left as they are.
        if (UiExtensions.isEmptyList(loadedSections["HIERARCHY"]))
            return
        // Shows the "no hierarchy" text only when both managers and reportees are empty.
        if(UiExtensions.isEmptyList(hierarchy?.managers) && UiExtensions.isEmptyList(hierarchy?.reportees)) {
            tv_hierarchy_manager.visibility = View.VISIBLE
            tv_hierarchy_manager.text = getString(R.string.userprofile_no_hierarchy_found)
        } else {
            // Takes the last manager: with 3 managers the index is 2. An empty list gives index
            // -1, and getOrNull returns null rather than throwing. A null managers list stops the
            // safe-call chain before the size is read.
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
            // The click opens the full structure even when no manager row was filled in, as long
            // as there are reportees.
            rlManagerInfo.setOnClickListener {
                logActionEvent("user_profile_action", "click_on_hierarchy", "User Profile")
                startActivity(Intent(baseContext, HierarchyStructureActivity::class.java).apply {
                    putExtra("details", hierarchy)
                    putExtra("USER_DETAILS",  userProfileViewModel.userProfileHeader.value)
                })
            }
            if(!UiExtensions.isEmptyList(hierarchy?.reportees)) {
                rv_reportees.visibility = View.VISIBLE
                tv_reportees_key.visibility = View.VISIBLE
                // Posted to the view's queue so it runs after the reportees list, just made
                // visible, has gone through layout.
                rv_reportees.post({
                    // The safe cast passes null when junctionLine is not a FrameLayout.
                    showHierarchy(rv_reportees, junctionLine as? FrameLayout, hierarchy)
                })
            }
        }
    }

    companion object {
        private lateinit var TAG: String
    }
}
