/*
 * Supplies the two tabs (active and history) of the recruit home pager, with their content chosen
 * by a tab type string passed to setTabType. getItem picks one of six lateinit fragment fields by
 * tab type and position and attaches a new Bundle of TYPE and STATUS strings. instantiateItem then
 * stores the fragment that FragmentPagerAdapter actually returns back into the matching field, so
 * the fields track the fragments on screen. setTabType has to run before the pager asks for items:
 * with a null or unmatched type, getItem returns interviewFragment and instantiateItem stores
 * nothing.
 */
package com.elvavel.app.recruit.adapter

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.elvavel.app.R
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.features.recruit.view.fragment.AssessmentFragment
import com.elvavel.app.features.recruit.view.fragment.InterviewFragment
import com.elvavel.app.features.recruit.view.fragment.ScreeningFragment

class RecruitHomePagerAdapter(private val context: RecruitHomeActivity)
    : FragmentPagerAdapter(context.supportFragmentManager) {

    // Number of tabs
    override fun getCount(): Int {
        return 2
    }

    /**
     * Stays null until setTabType is called; every branch below compares it as an exact string.
     */
    private var tabType: String? = null

    // Title of the tab at the given position
    override fun getPageTitle(position: Int): CharSequence {
        // getCount returns 2, so only positions 0 and 1 are normally asked for; any other position
        // reuses the active title.
        return when (position) {
            0 -> {
                context.resources.getString(R.string.tab_active)
            }
            1 -> {
                context.resources.getString(R.string.history)
            }
            else -> context.resources.getString(R.string.tab_active)
        }
    }

    // Keeps a reference to each fragment the pager creates
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // FragmentPagerAdapter returns the fragment already attached under this position's tag if
        // there is one, and otherwise calls getItem, so the stored field may be a restored
        // fragment and not the one getItem handed out.
        val createdFragment = super.instantiateItem(container, position)
        when (tabType) {
            "SCREENING_AWAITED" -> {
                if (position == 0) {
                    screeningFragment = createdFragment as ScreeningFragment
                } else if (position == 1) {
                    screeningHistoryFragment = createdFragment as ScreeningFragment
                }
            }
            "ACTIVE_INTERVIEW" -> {
                if (position == 0) {
                    interviewFragment = createdFragment as InterviewFragment
                } else if (position == 1) {
                    interviewHistoryFragment = createdFragment as InterviewFragment
                }
            }
            "ASSESMENTS" -> {
                if (position == 0) {
                    assessmentFragment = createdFragment as AssessmentFragment
                } else if (position == 1) {
                    assessmentHistoryFragment = createdFragment as AssessmentFragment
                }
            }
        }

        return createdFragment
    }

    // Fragment for the given position, with its list arguments
    override fun getItem(position: Int): Fragment {

        // A new Bundle is built per call, so each fragment gets only the keys of its own branch;
        // the interview tabs get STATUS but no TYPE.
        val bundle = Bundle()

        return when {
            // For example, tabType "SCREENING_AWAITED" and position 1 gives
            // screeningHistoryFragment the arguments TYPE "SCREENED" and STATUS "SCORED".
            tabType == "SCREENING_AWAITED" -> when (position) {
                0 -> {
                    bundle.putString("TYPE", "SCREENING_AWAITED")
                    bundle.putString("STATUS", "NOT_SCORED")
                    screeningFragment.arguments = bundle
                    screeningFragment
                }
                1 -> {
                    bundle.putString("TYPE", "SCREENED")
                    bundle.putString("STATUS", "SCORED")
                    screeningHistoryFragment.arguments = bundle
                    screeningHistoryFragment
                }
                else -> screeningFragment
            }
            tabType == "ACTIVE_INTERVIEW" -> when (position) {
                0 -> {
                    bundle.putString("STATUS", "NOT_SCORED")
                    interviewFragment.arguments = bundle
                    interviewFragment
                }
                1 -> {
                    bundle.putString("STATUS", "SCORED")
                    interviewHistoryFragment.arguments = bundle
                    interviewHistoryFragment
                }
                else -> interviewFragment
            }
            tabType == "ASSESMENTS" -> when (position) {
                0 -> {
                    bundle.putString("TYPE", "TEST_SENT")
                    bundle.putString("STATUS", "NOT_SCORED")
                    assessmentFragment.arguments = bundle
                    assessmentFragment
                }
                1 -> {
                    bundle.putString("TYPE", "TEST_CLEARED")
                    bundle.putString("STATUS", "SCORED")
                    assessmentHistoryFragment.arguments = bundle
                    assessmentHistoryFragment
                }
                else -> interviewFragment
            }
            else -> interviewFragment
        }
    }

    /**
     * Reading a lateinit field before it is assigned throws UninitializedPropertyAccessException,
     * so this works only once that fragment has been set.
     */
    fun requireScreeningHistoryFragment(): ScreeningFragment {
        return screeningHistoryFragment;
    }

    /**
     * These are assigned from outside before getItem reads them, and are overwritten by
     * instantiateItem for the current tab type.
     */
    lateinit var screeningFragment: ScreeningFragment
    lateinit var interviewFragment: InterviewFragment
    lateinit var assessmentFragment: AssessmentFragment
    lateinit var screeningHistoryFragment: ScreeningFragment
    lateinit var interviewHistoryFragment: InterviewFragment
    lateinit var assessmentHistoryFragment: AssessmentFragment

    /**
     * Does nothing unless the tab type is "ASSESMENTS"; both the active and the history assessment
     * fragments are reloaded.
     */
    fun refreshAssessments() {
        if (tabType == "ASSESMENTS") {
            assessmentFragment.reload()
            assessmentHistoryFragment.reload()
        }
    }

    /**
     * Only stores the type; the pager picks it up the next time it asks for items.
     */
    fun setTabType(activityType: String) {
        this.tabType = activityType
    }
}
