/*
 * Feeds the home page pager through the child fragment manager of its ViewPagerAdapterFragment.
 * The HomeSection list passed to setFragmentKeys decides how many pages there are and their order.
 * Each position maps to a title string, an icon selector and one of two injected fragments.
 * getItem hands back the single instance held in each field, with a new empty argument Bundle.
 * getItemPosition returns POSITION_NONE, so a data change makes the pager treat every existing
 * page as gone.
 */
package com.elvavel.app.features.homepage.view.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.elvavel.app.R
import com.elvavel.app.features.homepage.view.fragment.AnnouncementHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.RecognitionHomePageFragment
import com.elvavel.app.features.homepage.view.fragment.ViewPagerAdapterFragment
import javax.inject.Inject

class HomePageTabsAdapter(private val fragment: ViewPagerAdapterFragment) :
    FragmentStatePagerAdapter(fragment.childFragmentManager) {



    /**
     * Sections in display order. It is lateinit, so any pager call before setFragmentKeys throws.
     * For example, [ANNOUNCEMENT, RECOGNITION] gives a count of 2, with announcements at position
     * 0.
     */
    private lateinit var mFragmentKey: ArrayList<ViewPagerAdapterFragment.HomeSection>


    /**
     * These fields are filled only by member injection, since the constructor takes just the host
     * fragment; getItem needs them set first.
     */
    @Inject lateinit var mRecognitionHomePageFragment: RecognitionHomePageFragment

    @Inject lateinit var mAnnouncementHomePageFragment: AnnouncementHomePageFragment


    // Number of pages
    override fun getCount(): Int {
        return mFragmentKey.size
    }

    // Title of the page at the given position
    override fun getPageTitle(position: Int): CharSequence? {

        // A position outside the list throws. The when has no else branch, so every HomeSection
        // value needs a branch here, in getItem and in getPageIcon.
        val key: ViewPagerAdapterFragment.HomeSection = mFragmentKey[position]
        return when(key){
           ViewPagerAdapterFragment.HomeSection.RECOGNITION -> fragment.requireContext().resources.getString(R.string.recognition)
           ViewPagerAdapterFragment.HomeSection.ANNOUNCEMENT -> fragment.requireContext().resources.getString(R.string.title_announcement_home)
        }
    }


    // Fragment shown at the given position
    override fun getItem(position: Int): Fragment {
        // Each call creates a new empty Bundle, which replaces any arguments the reused fragment
        // had.
        val args: Bundle = Bundle()

        val key: ViewPagerAdapterFragment.HomeSection = mFragmentKey[position]
        return when (key) {
            ViewPagerAdapterFragment.HomeSection.RECOGNITION -> {
                attachArguments(mRecognitionHomePageFragment, args)
            }
            ViewPagerAdapterFragment.HomeSection.ANNOUNCEMENT -> {
                attachArguments(mAnnouncementHomePageFragment, args)
            }


        }

    }


    /**
     * Overwrites the fragment's arguments and returns the same fragment, so getItem can return the
     * result directly.
     */
    private fun attachArguments(fragment: Fragment, args: Bundle): Fragment {
        fragment.arguments = args
        return fragment
    }

  /**
   * Returns a drawable selector resource id for the tab at the position, using the same section
   * lookup as the title.
   */
  fun  getPageIcon(position: Int):Int {
      val key: ViewPagerAdapterFragment.HomeSection = mFragmentKey[position]
    return when(key){
      ViewPagerAdapterFragment.HomeSection.RECOGNITION -> R.drawable.selector_recognize_icon
      ViewPagerAdapterFragment.HomeSection.ANNOUNCEMENT -> R.drawable.selector_announcement_icon
    }
  }


    /**
     * Stores the caller's list reference without copying it, so later edits to that list change
     * the count and order seen here.
     */
    fun setFragmentKeys(fragmentKey: ArrayList<ViewPagerAdapterFragment.HomeSection>) {
        mFragmentKey = fragmentKey
    }

    // Always report the item as changed so pages are rebuilt on refresh
    override fun getItemPosition(item: Any): Int {
        return POSITION_NONE
    }
}
