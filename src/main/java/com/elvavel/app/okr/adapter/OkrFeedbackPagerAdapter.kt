/*
 * Supplies a ViewPager with the ask and offer feedback tabs of an OkrDashboardFeedbackFragment,
 * through that fragment's child fragment manager. Tab order comes from setFragmentKeys.
 * askFeedbackFragment and offerFeedbackFragment must be set before the pager asks for pages,
 * because each position hands back one of those shared instances rather than creating one.
 */
package com.elvavel.app.okr.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.okr.view.fragment.AskFeedbackFragment
import com.elvavel.app.features.okr.view.fragment.OfferFeedbackFragment
import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment
import com.elvavel.app.features.okr.view.fragment.OkrDashboardFeedbackFragment.FeedbackTab

class OkrFeedbackPagerAdapter(private val dashboardFragment: OkrDashboardFeedbackFragment)
    : FragmentStatePagerAdapter(dashboardFragment.childFragmentManager) {

    private lateinit var fragmentKeys: ArrayList<FeedbackTab>

    lateinit var askFeedbackFragment: AskFeedbackFragment
    lateinit var offerFeedbackFragment: OfferFeedbackFragment


    private fun setFragmentArguments(fragment: Fragment, bundle: Bundle) : Fragment{
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return fragmentKeys.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val key = fragmentKeys[position]
        return when(key){
            FeedbackTab.ASK -> {
                dashboardFragment.hostContext.resources.getString(R.string.okr_ask_feedback)
            }
            FeedbackTab.OFFER ->{
                dashboardFragment.hostContext.resources.getString(R.string.okr_offer_feedback)
            }
        }
    }

    /**
     * A fresh empty Bundle replaces any arguments the shared instance held.
     */
    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        return when(fragmentKeys[position]){
            FeedbackTab.ASK -> {
                setFragmentArguments(askFeedbackFragment, bundle)
            }
            FeedbackTab.OFFER -> {
                setFragmentArguments(offerFeedbackFragment, bundle)
            }
        }
    }

    /**
     * POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so all
     * pages are destroyed and rebuilt through getItem, for example after the tab list changes.
     */
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }

    fun setFragmentKeys(fragmentKey: ArrayList<FeedbackTab>){
        this.fragmentKeys = fragmentKey
    }
}
