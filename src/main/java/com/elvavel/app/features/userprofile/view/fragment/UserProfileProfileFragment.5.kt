package com.elvavel.app.features.userprofile.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.ViewIds
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.isListNullOrEmpty
import com.elvavel.app.base.util.setMargins
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.features.userprofile.model.professionalinfo.ProfessionalInfoResponseObject
import com.elvavel.app.features.userprofile.view.dialogfragment.EditProfessionalInfoDialogFragment
import com.elvavel.app.userprofile.viewmodel.UserProfileDataViewModel
import com.elvavel.app.userprofile.viewmodel.UserProfileTabViewModel
import java.util.ArrayList
import java.util.HashMap

/**
 * Shows the professional info section of a user profile. Which fields of that section appear is
 * decided by the field keys stored in loadedSections, not only by what the server response
 * contains.
 */
class UserProfileProfileFragment :
    BaseFragment() {

    /**
     * Passed to the edit dialog when the edit icon is tapped. The field is read at click time, so
     * the id current at that moment is used. If it is never assigned, 0 is passed.
     */
    private var userId: Long = 0
    /**
     * Maps a section name such as "PROFESSIONAL_INFO" to the field keys that section may show. A
     * missing section key hides the whole section. A present key with a null or empty list shows
     * the empty state instead.
     */
    private var loadedSections = HashMap<String, ArrayList<String>>()
    private lateinit var userProfileViewModel : UserProfileTabViewModel
    private lateinit var mUserProfileProfileFragmentViewModel: UserProfileDataViewModel

    /**
     * Binds every field of the professional info section from the response. Every step goes
     * through requireView(), which throws IllegalStateException when the fragment has no view, so
     * this must only run between view creation and view destruction. A null response still passes
     * the gating checks; each field then falls into its hidden branch.
     */
    private fun showProfessionalInfo(professionalInfoResponse: ProfessionalInfoResponseObject?) {

        // With no entry for the section, the container and its loading shimmer are hidden and
        // nothing else is bound. That includes the edit icon and all field views, which keep their
        // previous state.
        if (!loadedSections.containsKey("PROFESSIONAL_INFO")) {
            requireView().findViewById<View>(ViewIds.layout_professional_info).visibility =
                View.GONE
            requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_profile_professional_loader).d()
            requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_profile_professional_loader).visibility =
                View.GONE
            return
        }

        // Field keys of the professional info section that may be shown
        val pointerList = loadedSections["PROFESSIONAL_INFO"]
        // A null or empty key list shows the shared empty view and hides the attributes container,
        // then returns. No field is bound and the edit icon is not touched in this case.
        if (pointerList.isListNullOrEmpty()) {
            requireView().findViewById<View>(ViewIds.layout_list_empty_view_prof).visibility = View.VISIBLE
            requireView().findViewById<View>(ViewIds.layout_list_empty_view_prof)
                .findViewById<TextView>(ViewIds.empty_tv).text = getString(R.string.attendance_no_data)
            requireView().findViewById<View>(ViewIds.layout_list_empty_view_prof)
                .findViewById<ImageView>(ViewIds.empty_iv)
                .setImageDrawable(ContextCompat.getDrawable(getActivityContext(), R.drawable.vector_table_empty))
            requireView().findViewById<LinearLayout>(ViewIds.prof_attributes).visibility = View.GONE
            return
        }

        // 1. Edit Icon Visibility
        professionalInfoResponse?.editEnabled?.let { enabled ->
            if (enabled) {
                // Runs only when editEnabled is non-null. If it is null, neither branch runs and
                // the icon keeps whatever visibility it already had.
                requireView().findViewById<ImageView>(ViewIds.img_edit_professional_info).visibility =
                    View.VISIBLE
                // setOnClickListener replaces any earlier listener, so calling this method again
                // does not stack duplicate dialogs on one tap.
                requireView().findViewById<ImageView>(ViewIds.img_edit_professional_info).setOnClickListener {
                    logActionEvent("user_profile_action", "edit_professional_info_click", "User Profile")
                    val dialogFragment = EditProfessionalInfoDialogFragment.newInstance(userId)
                    // Called back by the dialog after a successful edit; it only shows a
                    // confirmation snackbar on this fragment's root layout.
                    dialogFragment.setOnDetailsUpdated {
                        getSnackBar(
                            requireView().findViewById<LinearLayout>(ViewIds.root_tab_profile),
                            getString(R.string.userprofile_details_updated),
                            0, -1
                        ).P()
                    }
                    // Shown through childFragmentManager so the dialog belongs to this fragment
                    // rather than to the activity.
                    dialogFragment.f0(
                        childFragmentManager,
                        "EditProfInfoDialogFrag"
                    )
                }
            } else {
                requireView().findViewById<ImageView>(ViewIds.img_edit_professional_info).visibility =
                    View.GONE
            }
        }


        // 3. About Me
        if (pointerList?.contains("ABOUT_ME") == false) {
            // The "== false" comparison matters because pointerList is nullable in type. A null
            // list makes the expression null, which is not equal to false. The else branch would
            // then run and the field would be shown.
            requireView().findViewById<TextView>(ViewIds.tv_about_me_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_about_me_key).visibility =
                View.GONE
        } else {
            // Every gated field below follows the same three cases. If the key is absent, the
            // field is hidden. If the key is listed but the response field is null, the field is
            // also hidden. If the field is present but its value is null, the label is shown with
            // a long dash as placeholder.
            professionalInfoResponse?.aboutMe?.let { about ->
                requireView().findViewById<TextView>(ViewIds.tv_about_me_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_about_me_key).visibility =
                    View.VISIBLE
                about.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_about_me_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_about_me_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_about_me_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_about_me_key).visibility =
                    View.GONE
            }
        }

        // 4. Skills
        if (pointerList?.contains("SKILLS") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_skills_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_skills_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.skills?.let { skills ->
                requireView().findViewById<TextView>(ViewIds.tv_skills_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_skills_key).visibility =
                    View.VISIBLE
                // A null or empty skill list shows a dash rather than an empty string, keeping the
                // row visibly filled.
                if (!skills.value.isListNullOrEmpty()) {

                    // Tag names are joined with ", " as the separator.
                    requireView().findViewById<TextView>(ViewIds.tv_skills_value).text =
                        mUserProfileProfileFragmentViewModel.joinTagNames(", ",professionalInfoResponse?.skills?.value)
                } else {
                    requireView().findViewById<TextView>(ViewIds.tv_skills_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_skills_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_skills_key).visibility =
                    View.GONE
            }
        }

        // 5. Interests
        if (pointerList?.contains("INTERESTS") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_interests_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_interests_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.interests?.let { interests ->
                requireView().findViewById<TextView>(ViewIds.tv_interests_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_interests_key).visibility =
                    View.VISIBLE
                // A null or empty interest list shows a dash, the same as for skills.
                if (!interests.value.isListNullOrEmpty()) {

                    requireView().findViewById<TextView>(ViewIds.tv_interests_value).text =
                        mUserProfileProfileFragmentViewModel.joinTagNames(", ",professionalInfoResponse?.interests?.value)
                } else {
                    requireView().findViewById<TextView>(ViewIds.tv_interests_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_interests_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_interests_key).visibility =
                    View.GONE
            }
        }

        // 6. LinkedIn URL
        if (pointerList?.contains("LINKEDIN_URL") == false) {
            // The LinkedIn row has an extra wrapping layout, which must be hidden and shown
            // together with its key and value views.
            requireView().findViewById<LinearLayout>(ViewIds.ll_linkedin).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_linkedin_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.linkedInUrl?.let { linkedIn ->
                requireView().findViewById<LinearLayout>(ViewIds.ll_linkedin).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_linkedin_key).visibility =
                    View.VISIBLE
                linkedIn.value?.let { url ->
                    requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).text = url
                    // The click handler reads the text view's text at click time instead of the
                    // captured url. Both hold the same value right after binding.
                    requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).setOnClickListener {
                        helper.openLinkedInProfile(
                            getFragmentContext(),
                            requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).text.toString()
                        )
                    }
                } ?: run {
                    // With no url the value shows a dash. No click listener is set in this branch.
                    requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<LinearLayout>(ViewIds.ll_linkedin).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_linkedin_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_linkedin_key).visibility =
                    View.GONE
            }
        }

        // 7. Employee ID
        if (pointerList?.contains("EMPLOYEE_ID") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_employeeID_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_employeeID_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.employeeId?.let { employeeId ->
                requireView().findViewById<TextView>(ViewIds.tv_employeeID_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_employeeID_key).visibility =
                    View.VISIBLE
                employeeId.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_employeeID_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_employeeID_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_employeeID_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_employeeID_key).visibility =
                    View.GONE
            }
        }

        // 8. Alternate Email
        if (pointerList?.contains("ALTERNATE_EMAIL") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_altemail_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_altemail_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.alternateEmail?.let { email ->
                requireView().findViewById<TextView>(ViewIds.tv_altemail_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_altemail_key).visibility =
                    View.VISIBLE
                email.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_altemail_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_altemail_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_altemail_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_altemail_key).visibility =
                    View.GONE
            }
        }

        // 9 Job function
        if (pointerList?.contains("JOB_FUNCTION") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_job_function_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_job_function_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.jobFunction?.let { jobFunction ->
                requireView().findViewById<TextView>(ViewIds.tv_job_function_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_job_function_key).visibility =
                    View.VISIBLE
                jobFunction.value?.name?.let {
                    // Only the name of the job function value is shown; a value without a name
                    // falls back to the dash.
                    requireView().findViewById<TextView>(ViewIds.tv_job_function_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_job_function_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_job_function_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_job_function_key).visibility =
                    View.GONE
            }
        }

        // 10. Employee Type
        if (pointerList?.contains("EMPLOYEE_TYPE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_employment_type_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_employment_type_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.employementType?.let { empType ->
                requireView().findViewById<TextView>(ViewIds.tv_employment_type_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_employment_type_key).visibility =
                    View.VISIBLE
                empType.value?.key?.let {
                    // The employment type key is turned into a display label by the helper before
                    // it is shown.
                    requireView().findViewById<TextView>(ViewIds.tv_employment_type_value).text = helper.getEmploymentTypeLabel(getFragmentContext(), it)
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_employment_type_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_employment_type_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_employment_type_key).visibility =
                    View.GONE
            }
        }

        // 11. Pay Grade
        if (pointerList?.contains("PAY_GRADE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_pay_grade_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_pay_grade_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.payGrade?.let { payGrade ->
                requireView().findViewById<TextView>(ViewIds.tv_pay_grade_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_pay_grade_key).visibility =
                    View.VISIBLE
                payGrade.value?.key?.let {
                    // Unlike employment type, the pay grade key is shown as it is, without a label
                    // lookup.
                    requireView().findViewById<TextView>(ViewIds.tv_pay_grade_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_pay_grade_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_pay_grade_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_pay_grade_key).visibility =
                    View.GONE
            }
        }

        // 12. Confirmation Date (Date field)
        if (pointerList?.contains("CONFIRMATION_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.confirmationDate?.let { confDate ->
                requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_key).visibility =
                    View.VISIBLE
                confDate.value?.let {
                    // Date values are converted to Long before formatting, because
                    // formatDefaultDate takes a Long. The same conversion is used for every date
                    // field below.
                    requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_confirmation_date_key).visibility =
                    View.GONE
            }
        }

        // 13. Joining Date (Date field)
        if (pointerList?.contains("JOINING_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_joining_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_joining_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.joiningDate?.let { joinDate ->
                requireView().findViewById<TextView>(ViewIds.tv_joining_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_joining_date_key).visibility =
                    View.VISIBLE
                joinDate.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_joining_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_joining_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_joining_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_joining_date_key).visibility =
                    View.GONE
            }
        }

        // 14. Internship End Date (Date field)
        if (pointerList?.contains("INTERNSHIP_END_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.internshipEndDate?.let { internshipEndDate ->
                requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_key).visibility =
                    View.VISIBLE
                internshipEndDate.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_internship_end_date_key).visibility =
                    View.GONE
            }
        }

        // 15. Contract End Date (Date field)
        if (pointerList?.contains("CONTRACT_END_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_key).visibility =
                View.GONE
        } else {
            professionalInfoResponse?.contractEndDate?.let { contractEndDate ->
                requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_key).visibility =
                    View.VISIBLE
                contractEndDate.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_contract_end_date_key).visibility =
                    View.GONE
            }
        }

            // 16. Resignation Date (Date field)
        if (pointerList?.contains("RESIGNATION_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_resignation_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_resignation_date_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.resignationDate?.let { resignationDate ->
                requireView().findViewById<TextView>(ViewIds.tv_resignation_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_resignation_date_key).visibility =
                    View.VISIBLE
                resignationDate.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_resignation_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_resignation_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_resignation_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_resignation_date_key).visibility =
                    View.GONE
            }
        }

        // 17. Exit Date (Date field)
        if (pointerList?.contains("EXIT_DATE") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_exit_date_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_exit_date_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.exitDate?.let { exitDate ->
                requireView().findViewById<TextView>(ViewIds.tv_exit_date_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_exit_date_key).visibility =
                    View.VISIBLE
                exitDate.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_exit_date_value).text =
                        helper.formatDefaultDate(it.toLong())
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_exit_date_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_exit_date_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_exit_date_key).visibility =
                    View.GONE
            }
        }

        // 18. Exit Reason (Text field)
        if (pointerList?.contains("EXIT_REASON") == false) {
            requireView().findViewById<TextView>(ViewIds.tv_exit_reason_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_exit_reason_key).visibility =
                View.GONE

        } else {
            professionalInfoResponse?.exitReason?.let { exitReason ->
                requireView().findViewById<TextView>(ViewIds.tv_exit_reason_value).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(ViewIds.tv_exit_reason_key).visibility =
                    View.VISIBLE
                exitReason.value?.let {
                    requireView().findViewById<TextView>(ViewIds.tv_exit_reason_value).text = it
                } ?: run {
                    requireView().findViewById<TextView>(ViewIds.tv_exit_reason_value).text =
                        getString(R.string.long_dash)
                }
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_exit_reason_value).visibility =
                    View.GONE
                requireView().findViewById<TextView>(ViewIds.tv_exit_reason_key).visibility =
                    View.GONE
            }
        }

        // 19. Current Project
        professionalInfoResponse?.currentProject?.let { project ->
            requireView().findViewById<TextView>(ViewIds.tv_current_project_value).visibility =
                View.VISIBLE
            // The project fields from here on are not checked against pointerList. They are shown
            // whenever the response carries them, even if their keys are not listed for the
            // section.
            requireView().findViewById<TextView>(ViewIds.tv_current_project_key).visibility =
                View.VISIBLE
            project.value?.name?.let {
                requireView().findViewById<TextView>(ViewIds.tv_current_project_value).text = it
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_current_project_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(ViewIds.tv_current_project_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_current_project_key).visibility =
                View.GONE

        }

        // 20. Project Role
        professionalInfoResponse?.projectRole?.let { role ->
            requireView().findViewById<TextView>(ViewIds.tv_project_role_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_project_role_key).visibility =
                View.VISIBLE
            role.value?.name?.let {
                requireView().findViewById<TextView>(ViewIds.tv_project_role_value).text = it
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_project_role_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(ViewIds.tv_project_role_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_project_role_key).visibility =
                View.GONE

        }

        // 21. Project Manager
        professionalInfoResponse?.projectManager?.let { manager ->
            requireView().findViewById<LinearLayout>(ViewIds.ll_manager).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_project_manager_key).visibility =
                View.VISIBLE
            // With a manager name, the profile image is bound from the manager's profileImg and
            // the name. The text gets a 16dp first margin, which leaves space beside the image.
            manager.value?.name?.let { name ->
                requireView().findViewById<TextView>(ViewIds.tv_project_manager_value).text = name
                requireView().findViewById<ProfileImageView>(ViewIds.img_project_manager)
                    .bindUserProfile(professionalInfoResponse?.projectManager?.value?.profileImg, name, helper)
                requireView().findViewById<TextView>(ViewIds.tv_project_manager_value)
                    .setMargins(DimensionUtils.dpToPx(16f),DimensionUtils.dpToPx(4f), DimensionUtils.dpToPx(16f), 0)
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_project_manager_value).text =
                    getString(R.string.long_dash)
                // Without a name the image is hidden, so the first margin drops from 16dp to 0.
                // The dash then lines up where the image would have been.
                requireView().findViewById<TextView>(ViewIds.tv_project_manager_value)
                    .setMargins(0,  DimensionUtils.dpToPx(4f), DimensionUtils.dpToPx(16f), 0)
                requireView().findViewById<ProfileImageView>(ViewIds.img_project_manager).visibility =
                    View.GONE
            }
        } ?: run {
            // With no manager data the whole manager row and its key are hidden together.
            requireView().findViewById<LinearLayout>(ViewIds.ll_manager).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_project_manager_key).visibility =
                View.GONE

        }

        // 22. In Project Since (Date field)
        professionalInfoResponse?.inProjectSince?.let { projectSince ->
            requireView().findViewById<TextView>(ViewIds.tv_project_since_value).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.tv_project_since_key).visibility =
                View.VISIBLE
            projectSince.value?.let {
                requireView().findViewById<TextView>(ViewIds.tv_project_since_value).text =
                    helper.formatDefaultDate(it.toLong())
            } ?: run {
                requireView().findViewById<TextView>(ViewIds.tv_project_since_value).text =
                    getString(R.string.long_dash)
            }
        } ?: run {
            requireView().findViewById<TextView>(ViewIds.tv_project_since_value).visibility =
                View.GONE
            requireView().findViewById<TextView>(ViewIds.tv_project_since_key).visibility =
                View.GONE
        }

        // Show custom attribute list

        professionalInfoResponse?.userCustomAttributeModelList?.let {
            // The list is copied into a new ArrayList, so showCustomAttributes gets its own list
            // rather than the response's. An empty list is still passed on; only a null list hides
            // the recycler.
            showCustomAttributes(ArrayList(it))
        } ?: run {
            requireView().findViewById<RecyclerView>(ViewIds.rv_prof_info).visibility = View.GONE
        }

        }

}
