/*
 * Supplies the pages and tab titles for a challenge home pager: four tabs when type is 0,
 * otherwise two. The four fragment fields must be assigned before the pager asks for items,
 * because getItem hands back those same instances rather than creating new ones. Each time a page
 * is requested, it receives a new argument bundle carrying the type and a status filter chosen by
 * position. destroyItem does nothing, so pages are never torn down by the adapter.
 */
package com.elvavel.app.challenge.home.pager

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.ideate.challenge.model.common.ChallengeFilterParam
import com.elvavel.app.features.ideate.challenge.view.activity.ChallengeHomeActivity
import com.elvavel.app.features.ideate.challenge.view.fragment.ChallengeHomeFragment

class ChallengeHomePagerAdapter(private val activity: ChallengeHomeActivity)
    : FragmentPagerAdapter(activity.supportFragmentManager) {

    var type = 0

    /**
     * This and the next three lateinit fields throw UninitializedPropertyAccessException if
     * getItem reaches a position whose fragment was never assigned.
     */
    lateinit var scheduledFragment: ChallengeHomeFragment

    lateinit var activeFragment: ChallengeHomeFragment

    lateinit var closedFragment: ChallengeHomeFragment

    lateinit var draftFragment: ChallengeHomeFragment

    /**
     * For example, type 1 yields 2, so only positions 0 (active) and 1 (closed) are ever
     * requested.
     */
    override fun getCount(): Int = if (type == 0) 4 else 2

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> activity.getString(R.string.tab_active)
            1 -> activity.getString(R.string.tab_closed)
            2 -> activity.getString(R.string.tab_scheduled)
            3 -> activity.getString(R.string.tab_draft)
            else -> activity.getString(R.string.tab_active)
        }
    }

    override fun getItem(position: Int): Fragment {
        var fragment: ChallengeHomeFragment
        // A new bundle is built on every call, so the fragment's arguments always reflect the
        // adapter's current type.
        val bundle = Bundle()
        bundle.putInt("TYPE", type)
        when (position) {
            0 -> {
                bundle.putParcelable("FILTER_PARAM", ChallengeFilterParam(if (type==0) "ACTIVE" else "TODO"))
                fragment = activeFragment
            }

            1 -> {
                bundle.putParcelable("FILTER_PARAM", ChallengeFilterParam("CLOSED"))
                fragment = closedFragment
            }

            2 -> {
                bundle.putParcelable("FILTER_PARAM", ChallengeFilterParam("SCHEDULED"))
                fragment = scheduledFragment
            }

            3 -> {
                bundle.putParcelable("FILTER_PARAM", ChallengeFilterParam("DRAFT"))
                fragment = draftFragment
            }

            else -> {
                bundle.putParcelable("FILTER_PARAM", ChallengeFilterParam("ACTIVE"))
                fragment = activeFragment
            }
        }
        // Replaces any arguments the fragment held before with this call's bundle.
        fragment.arguments = bundle

        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Pages are kept alive, so the default destroy is skipped.
    }
}
