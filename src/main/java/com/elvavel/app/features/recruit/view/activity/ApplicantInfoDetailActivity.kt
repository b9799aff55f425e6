/*
 * Shows one job applicant's details on a screen. onCreate sets the layout and toolbar, reads the
 * candidate from the launching intent, then binds it to the views. Each text row and list section
 * is made visible only when its value is present. Work experience and education go to two injected
 * adapters in vertically laid out lists. Binding reads the field that loading fills, so
 * loadCandidateDetail must run before bindCandidateDetails.
 */
package com.elvavel.app.features.recruit.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.features.recruit.model.CandidateDetail.CandidateDetailResponse
import com.elvavel.app.recruit.adapter.ExperienceEducationAdapter
import javax.inject.Inject

class ApplicantInfoDetailActivity : BaseActivity(TAG) {

    /**
     * Filled only by loadCandidateDetail. It stays null when the intent has no "content" extra,
     * and then no optional row is shown.
     */
    private var candidateDetail: CandidateDetailResponse? = null

    /**
     * Receives the candidate's experience list through setExperienceItems.
     */
    @Inject lateinit var mApplicantInfoWorkExperienceRVAdapter: ExperienceEducationAdapter

    /**
     * Receives the candidate's education list through setEducationItems.
     */
    @Inject lateinit var mApplicantInfoEducationRVAdapter: ExperienceEducationAdapter

    companion object {
        private val TAG = ApplicantInfoDetailActivity::class.java.simpleName
    }


    override fun getScreenName(): String = "Recruit Application Info"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applicant_info)
        setupToolbar()
        // Must come before binding, because bindCandidateDetails reads candidateDetail.
        loadCandidateDetail()
        bindCandidateDetails()
    }

    private fun loadCandidateDetail() {
        val extras = intent?.extras
        // Null extras or a missing key give null. A value of any other type throws
        // ClassCastException.
        candidateDetail = extras?.get("content") as CandidateDetailResponse?
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getString(R.string.applicant_info)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        // The navigation icon behaves like the system back action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    /**
     * Shows the list, gives it a vertical layout manager, and loads the experience items into the
     * adapter before attaching it.
     */
    private fun setupWorkExperienceList() {
        val rvWorkExperience = findViewById<RecyclerView>(R.id.rv_work_experience)
        rvWorkExperience.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvWorkExperience.layoutManager = layoutManager
        mApplicantInfoWorkExperienceRVAdapter.setExperienceItems(candidateDetail?.experience)
        rvWorkExperience.adapter = mApplicantInfoWorkExperienceRVAdapter
        // Turns off nested scrolling, so the list does not take part in nested scroll handling
        // with its parent.
        ViewCompat.setNestedScrollingEnabled(rvWorkExperience, false)
    }

    private fun setupEducationList() {
        val rvEducation = findViewById<RecyclerView>(R.id.rv_education)
        rvEducation.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvEducation.layoutManager = layoutManager
        mApplicantInfoEducationRVAdapter.setEducationItems(candidateDetail?.education)
        rvEducation.adapter = mApplicantInfoEducationRVAdapter
        ViewCompat.setNestedScrollingEnabled(rvEducation, false)

    }

    /**
     * Each text row's key and value views are made visible and filled only when that field is
     * non-null.
     */
    private fun bindCandidateDetails() {
        candidateDetail?.name?.let {
            findViewById<TextView>(R.id.tv_applicant_info_name_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_name_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_name_value).text = it
        }

        candidateDetail?.email?.let {
            findViewById<TextView>(R.id.tv_applicant_info_email_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_email_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_email_value).text = it
        }

        candidateDetail?.phone?.let {
            findViewById<TextView>(R.id.tv_applicant_info_phone_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_phone_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_phone_value).text = it
        }

        // The value is converted with toInt(), so it always shows as a whole number.
        candidateDetail?.noticePeriod?.let {
            val noticePeriod = it.toInt()
            findViewById<TextView>(R.id.tv_applicant_info_notice_period_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_notice_period_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_notice_period_value).text = noticePeriod.toString()
        }

        candidateDetail?.currentSalary?.let {
            // The amount is printed as a Long. A missing currency denomination becomes an empty
            // prefix instead of "null".
            val currSalary = it.toLong()
            findViewById<TextView>(R.id.tv_applicant_info_curr_salary_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_curr_salary_value).visibility = View.VISIBLE
            var currencySymbol = candidateDetail?.curSalDenomination ?: ""
            findViewById<TextView>(R.id.tv_applicant_info_curr_salary_value).text = getString(
                R.string.recruit_applicant_info_current_salary_value,
                currencySymbol,
                currSalary
            )
        }

        // Expected salary is handled separately because it joins two optional bounds into one
        // text.
        bindExpectedSalary()

        candidateDetail?.reasonForChange?.let {
            findViewById<TextView>(R.id.tv_applicant_info_job_change_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_job_change_value).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_job_change_value).text = it
        }

        // A section is set up only when its list is non-empty by BaseUtils.isEmpty. An absent or
        // empty list leaves the section untouched.
        if (!BaseUtils.isEmpty(candidateDetail?.experience)) {
            findViewById<RecyclerView>(R.id.rv_work_experience).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_work_exp_key).visibility = View.VISIBLE
            findViewById<View>(R.id.work_exp_divider).visibility = View.VISIBLE
            setupWorkExperienceList()
        }

        if (!BaseUtils.isEmpty(candidateDetail?.education)) {
            findViewById<RecyclerView>(R.id.rv_education).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_education_key).visibility = View.VISIBLE
            findViewById<View>(R.id.education_divider).visibility = View.VISIBLE
            setupEducationList()
        }

        // When only education exists, the education divider is hidden and the work experience
        // divider is shown in its place.
        if (BaseUtils.isEmpty(candidateDetail?.experience) && !BaseUtils.isEmpty(candidateDetail?.education)) {
            findViewById<View>(R.id.education_divider).visibility = View.GONE
            findViewById<View>(R.id.work_exp_divider).visibility = View.VISIBLE
        }
    }

    /**
     * Formats expected salary as symbol, from, separator, to. For example, from 50000 and to 80000
     * give "50000", the dash string and "80000". A lone upper bound of 80000 gives "", "" and
     * "80000".
     */
    private fun bindExpectedSalary() {
        var expSalFrom = ""
        var expSalTo = ""
        var rangeSeparator = ""

        var currencySymbol = candidateDetail?.expSalDenomination ?: ""

        candidateDetail?.expectedSalaryFrom?.let {
            expSalFrom = it.toLong().toString()
            findViewById<TextView>(R.id.tv_applicant_info_exp_salary_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_exp_salary_value).visibility = View.VISIBLE
        }

        candidateDetail?.expectedSalaryTo?.let {
            expSalTo = it.toLong().toString()
            // The dash is added only when a lower bound exists, so a lone upper bound gets no
            // leading separator.
            if (expSalFrom.isNotBlank()) rangeSeparator = getString(R.string.dash)
            findViewById<TextView>(R.id.tv_applicant_info_exp_salary_key).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_applicant_info_exp_salary_value).visibility = View.VISIBLE
        }

        // The text is set even when both bounds are null. The views then keep whatever visibility
        // the layout gave them.
        findViewById<TextView>(R.id.tv_applicant_info_exp_salary_value).text = getString(
            R.string.recruit_applicant_info_expected_salary_value,
            currencySymbol,
            expSalFrom,
            rangeSeparator,
            expSalTo
        )
    }
}
