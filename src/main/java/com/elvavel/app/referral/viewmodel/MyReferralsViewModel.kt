/*
 * Backs the referral list screen by handing page and filter requests straight to the repository as
 * LiveData, and by turning a picked sort label into a sort string for the API. sortOptions and
 * toSortParam are bound by position, so the two must be reordered together.
 */
package com.elvavel.app.referral.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsResponse
import com.elvavel.app.referral.repository.ReferralRepository
import com.elvavel.app.resource.Resource

class MyReferralsViewModel(private val referralRepository: ReferralRepository) : ViewModel() {

    /**
     * Labels are read once from app resources when the view model is built, so index 0 (name A to
     * Z) reaches toSortParam's else branch and each later index has its own case.
     */
    val sortOptions = arrayListOf(
        AppController.instance.resources.getString(R.string.sort_name_a_to_z),
        AppController.instance.resources.getString(R.string.sort_name_z_to_a),
        AppController.instance.resources.getString(R.string.referral_sort_referred_for_a_to_z),
        AppController.instance.resources.getString(R.string.referral_sort_referred_for_z_to_a),
        AppController.instance.resources.getString(R.string.referral_sort_referred_on_earliest_first),
        AppController.instance.resources.getString(R.string.referral_sort_referred_on_latest_first),
        AppController.instance.resources.getString(R.string.referral_sort_status_a_to_z),
        AppController.instance.resources.getString(R.string.referral_sort_status_z_to_a)
    )

    fun fetchMyReferrals(page: Int, filterParams: MyReferralsFilterParams?): LiveData<Resource<MyReferralsResponse>> =
        referralRepository.getMyReferrals(page, filterParams)

    /**
     * Returns a "field,direction" string for the label at position. For example, 5, the
     * latest-first label, gives "appliedOn,DESC", while 0, negative numbers or anything above 7
     * fall back to "candidateName,ASC".
     */
    fun toSortParam(position: Int): String {
        return when (position) {
            1 -> "candidateName,DESC"
            2 -> "appliedFor,ASC"
            3 -> "appliedFor,DESC"
            4 -> "appliedOn,ASC"
            5 -> "appliedOn,DESC"
            6 -> "status,ASC"
            7 -> "status,DESC"
            else -> "candidateName,ASC"
        }
    }
}
