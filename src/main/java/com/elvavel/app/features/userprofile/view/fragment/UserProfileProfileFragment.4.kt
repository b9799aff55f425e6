package com.elvavel.app.features.userprofile.view.fragment

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import com.elvavel.app.features.userprofile.model.personalinfo.PersonalInfoResponseObject
import com.elvavel.app.features.userprofile.view.adapter.CustomAttributeAdapter2
import com.elvavel.app.features.userprofile.view.dialogfragment.EditPersonalInfoDialogFragment

/**
 * This fragment fills the profile tab's personal sections, gated by the permission list stored for
 * each section.
 */
class UserProfileProfileFragment : BaseFragment(){

    lateinit var hierarchyAdapter : CustomAttributeAdapter2
    private lateinit var userProfileViewModel : UserProfileTabViewModel
    /**
     * This maps a section key such as "PERSONAL_INFO" to the field names that section may show.
     * Absence of the key, an empty list, and a non-empty list each lead to a different display
     * path in showPersonalInfo.
     */
    private var loadedSections = HashMap<String, ArrayList<String>>()

    private fun showPersonalInfo(data: PersonalInfoResponseObject?) {

        // A section missing from loadedSections counts as not loaded. The whole block and its
        // shimmer are hidden, and no field below is touched.
        if(!loadedSections.containsKey("PERSONAL_INFO"))
        {
            requireView().findViewById<View>(R.id.layout_personal_info).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.shimmer_profile_personal_loader).d()
            // This is the same view as the line above, looked up by its FrameLayout supertype so
            // its visibility can be cleared.
            requireView().findViewById<FrameLayout>(R.id.shimmer_profile_personal_loader).visibility = View.GONE
            return
        }

        val permissionList = loadedSections["PERSONAL_INFO"]

        // An empty permission list shows the empty-state view and returns. The edit icon and every
        // field view keep whatever state they had before.
        if(UiExtensions.isNullOrEmpty(permissionList)){
            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).visibility = View.VISIBLE

            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).findViewById<TextView>(R.id.empty_tv).text = getString(
                R.string.attendance_no_data)

            requireView().findViewById<View>(R.id.layout_list_empty_view_personal).findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(baseActivity, R.drawable.vector_table_empty))

            // Only the attribute container is hidden here. The other sections and their headers
            // are left as they were.
            requireView().findViewById<LinearLayout>(R.id.personal_attributes).visibility = View.GONE
            return
        }

        // A null editEnabled leaves the edit icon's visibility as it was. Only an explicit true or
        // false changes it.
        data?.editEnabled?.also {
            if(it){
                requireView().findViewById<ImageView>(R.id.img_edit_personal_info).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_edit_personal_info).setOnClickListener {

                    logActionEvent(
                        "user_profile_action",
                        "edit_personal_info_click",
                        screenName = "User Profile")

                    EditPersonalInfoDialogFragment.FACTORY.create(userId).apply {
                        // The callback runs later, when the dialog reports an update. It may run
                        // after this fragment's view is gone, and requireView then throws
                        // IllegalStateException.
                        onShowPeriodCreate {
                            // Inside apply the receiver is the dialog fragment, which has its own
                            // requireView and getString. The labelled this makes the snackbar use
                            // this fragment's root layout and resources instead of the dialog's.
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

        // Each field follows one rule. A null permission list or a matching name allows the field.
        // If the field object exists, its key and value are shown, with a long dash when the value
        // is null. If the field object is null, or the field is not allowed, both views are
        // hidden. Every branch sets visibility explicitly, so nothing carries over from an earlier
        // call.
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

        if(permissionList == null || permissionList.contains("GENDER"))
        {
            data?.gender?.also {
                requireView().findViewById<TextView>(R.id.tv_gender_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_gender_key).visibility = View.VISIBLE
                // Gender, marital status and blood group are shown only when value.key is present.
                // The !! two lines down relies on value and key not changing between the check and
                // the read.
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_gender_value).text = helper.getGenderText(contextt, it.value!!.key!!)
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

        if(permissionList == null || permissionList.contains("MARITAL_STATUS"))
        {
            data?.maritalStatus?.also {
                requireView().findViewById<TextView>(R.id.tv_marital_status_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_marital_status_key).visibility = View.VISIBLE
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_marital_status_value).text = helper.getMaritalStatusText(contextt, it.value!!.key!!)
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

        if(permissionList == null || permissionList.contains("BLOOD_GROUP"))
        {
            data?.bloodGroup?.also {
                requireView().findViewById<TextView>(R.id.tv_blood_group_value).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_blood_group_key).visibility = View.VISIBLE
                if(it.value?.key!=null)
                {
                    requireView().findViewById<TextView>(R.id.tv_blood_group_value).text = helper.getBloodGroupText(contextt, it.value!!.key!!)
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

        if(permissionList == null || permissionList.contains("PASSPORT"))
        {
            // The passport section is hidden when passportInfo is null and shown otherwise, even
            // if all of its inner values are null.
            data?.passportInfo?.also { passportResponse ->
                requireView().findViewById<View>(R.id.layout_passport).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_passport_key).visibility = View.VISIBLE

                // The passport value is built as "number • date", with the bullet in gray. Either
                // part may be missing.
                val builder = SpannableStringBuilder()

                passportResponse.value?.passportNumber?.also {
                    builder.append(it)
                }

                passportResponse.value?.validUpto?.also {
                    val passportUpTo = it.toLong()
                    // The separator goes in only when a passport number was appended first. A date
                    // on its own shows no leading bullet.
                    if (builder.isNotEmpty()) {
                        // The span covers exactly the three characters " • ". With an 8-character
                        // number, start is 8 and end is 11. SPAN_EXCLUSIVE_EXCLUSIVE keeps the
                        // date appended next from inheriting the gray colour.
                        val start = builder.length
                        builder.append(" \u2022 ")
                        val end = builder.length
                        builder.setSpan(ForegroundColorSpan(Color.GRAY), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    builder.append(helper.formatDate(passportUpTo))
                }

                // The builder is empty only when both the number and the validity date are null,
                // and then the placeholder dash is shown.
                if (builder.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.tv_passport_value).text = builder
                } else {
                    requireView().findViewById<TextView>(R.id.tv_passport_value).text = getString(R.string.long_dash)
                }

                // The download icon is shown only when the passport attachment has a URL.
                // Otherwise it is hidden, so an icon from an earlier call does not stay clickable.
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
            data?.visaResponse?.let {
                it.visaInfo?.let { it2 ->
                    requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.ll_visa_key).visibility = View.VISIBLE
                    // A null list hides only the rows. The header stays visible, so the add icon
                    // below can still be reached.
                    it2.value?.also { visaList ->
                        setupVisaDetails(ArrayList(visaList), it2.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_visa_detail).visibility = View.GONE
                    }

                    // The add icon's click listener is set only when editing is enabled. A false
                    // value hides it, and a null value leaves it unchanged.
                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_visa_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_visa_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_visa_detail",
                                    screenName = "User Profile")

                                showVisaUpdateEditor()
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
            data?.emergencyContactResponse?.let {
                it.emergencyContacts?.let { it2 ->
                    requireView().findViewById<LinearLayout>(R.id.ll_emergency_key).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.VISIBLE
                    // A null contact list hides only the rows and keeps the emergency header
                    // visible.
                    it2.value?.also { contactList ->
                        showEmergencyContacts(ArrayList(contactList), it2.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_emergency_detail).visibility = View.GONE
                    }

                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_emergency_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_emergency_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_emergency_detail",
                                    screenName = "User Profile")

                                showEmergencyContactsUpdateEditor()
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
            data?.identificationResponse?.let {
                it.identificationInfo?.let { it2 ->
                    requireView().findViewById<LinearLayout>(R.id.ll_identification_key).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.VISIBLE
                    // A null identification list hides only the rows and keeps the identification
                    // header visible.
                    it2.value?.also { identificationList ->
                        showIdentification(ArrayList(identificationList), it2.accessType)
                    } ?: run {
                        requireView().findViewById<RecyclerView>(R.id.rv_identification_detail).visibility = View.GONE
                    }

                    it.editEnabled?.also { editEnabled->
                        if(editEnabled)
                        {
                            requireView().findViewById<ImageView>(R.id.img_identification_detail_add).visibility = View.VISIBLE
                            requireView().findViewById<ImageView>(R.id.img_identification_detail_add).setOnClickListener {

                                logActionEvent(
                                    "user_profile_action",
                                    "add_update_id_info",
                                    screenName = "User Profile")

                                showIdentificationUpdateEditor()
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

        // The argument is a list, so this call goes to the list-taking overload rather than back
        // into this method. A null attribute list hides the custom attribute rows.
        data?.userCustomAttributeModelList?.also {
            showPersonalInfo(ArrayList(it))
        } ?: run {
            requireView().findViewById<RecyclerView>(R.id.rv_personal_info).visibility = View.GONE
        }
    }

}
