/*
 * Shows a three-page onboarding pager with a row of dot indicators, a Next button and a Skip
 * button. pageLayouts fixes the page count that the adapter, the dots and both buttons rely on;
 * each page uses the same layout, and populatePage fills in its image and texts by position. Each
 * page change rebuilds the dots and hides Skip on the last page. Next on the last page, or Skip on
 * any page, records in preferences that the first launch is done and replaces the task with
 * LoginBaseActivity.
 */
package com.elvavel.app.base.view.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.preference.PreferenceStore

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_walkthrough.*

class WalkThroughActivity : BaseActivity(simpleName) {

    // Created in onCreate after pageLayouts is set, so getCount already sees three pages.
    private lateinit var pagerAdapter: WalkThroughPagerAdapter
    // Null only until onCreate assigns it; every reader falls back to zero pages.
    private var pageLayouts: IntArray? = null

    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    // Holds one dot per page and is rebuilt from scratch on every page change.
    private val indicators = ArrayList<ImageView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the layout extend behind the status bar while keeping stable insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }

        setContentView(R.layout.activity_walkthrough)

        // All three entries are the same layout; the differences between pages come from
        // populatePage.
        pageLayouts = intArrayOf(
            R.layout.layout_walkthrough1,
            R.layout.layout_walkthrough1, R.layout.layout_walkthrough1
        )

        // Lights the first dot before any page has been selected by the user.
        updatePageIndicators(0)

        pagerAdapter = WalkThroughPagerAdapter()
        view_pager_walkthrough.adapter = pagerAdapter

        setupPageListener()

        setupSkipButton()

        setupNextButton()
    }

    // Recreates every dot in grey and then darkens the one at currentPosition; with 3 pages and
    // position 1, views 0, 1 and 2 are added and child 1 turns dark grey.
    private fun updatePageIndicators(currentPosition: Int) {
        indicator_layout.removeAllViews()
        indicators.clear()
        for (i in 0 until (pageLayouts?.size ?: 0)) {
            val imgView = ImageView(this)
            imgView.id = i
            imgView.setPadding(
                DimensionUtils.dpToPx(this, 2F), DimensionUtils.dpToPx(this, 2F),
                DimensionUtils.dpToPx(this, 2F), DimensionUtils.dpToPx(this, 2F)
            )
            imgView.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.layerlist_circle_fill_grey
                )
            )
            indicators.add(imgView)
            indicator_layout.addView(imgView)
        }

        if (indicators.size > 0) {
            (indicator_layout.getChildAt(currentPosition) as? ImageView)?.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.layerlist_circle_fill_dark_grey
                )
            )
        }
    }

    // Written once the user leaves the walkthrough by either button.
    private fun markFirstLaunchDone() {
        customPreference.putBoolean(
            "HAS_FIRST_LAUNCH_OCCURRED", true
        )
    }

    private fun setupNextButton() {
        btn_next.setOnClickListener {
            // From the last page (index 2 of 3), currentPage becomes 3, which is not below 3, so
            // Next launches the login instead.
            val currentPage = view_pager_walkthrough.currentItem + 1

            if (currentPage < (pageLayouts?.size ?: 0)) {
                view_pager_walkthrough.currentItem = currentPage
            } else {
                launchLogin()
            }
        }
    }

    private fun setupSkipButton() {
        btn_skip.setOnClickListener {
            launchLogin()
        }
    }

    private fun setupPageListener() {
        view_pager_walkthrough.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updatePageIndicators(position)

                // The last index is size - 1, which is 2 for three pages.
                if (position == (pageLayouts?.size ?: 0) - 1) {
                    btn_skip.visibility = View.GONE
                } else {
                    btn_skip.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    private fun launchLogin() {
        markFirstLaunchDone()

        // CLEAR_TASK with NEW_TASK starts login as the task's only activity, so back cannot return
        // to the walkthrough.
        startActivity(
            Intent(
                this,
                LoginBaseActivity::class.java
            ).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
        finish()
    }

    override fun getScreenName(): String? {
        return "WalkThrough Screen"
    }

    inner class WalkThroughPagerAdapter : PagerAdapter() {
        /**
         * instantiateItem returns the page view itself, so identity of the key is enough to match
         * a page.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return pageLayouts?.size ?: 0
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            //Inflate the view
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view: View = inflater.inflate(pageLayouts?.get(position) ?: 0, container, false)

            //Add the view to parent container
            container.addView(view)

            // The when in populatePage has no branch past position 2, so any further page keeps
            // its layout defaults.
            populatePage(view, position)

            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Removes the same view that instantiateItem added and returned as the key.
            val view = `object` as View
            container.removeView(view)
        }
    }

    private fun populatePage(view: View, position: Int) {
        val image = view.findViewById<ImageView>(R.id.img_walkthrough)
        val textHeader = view.findViewById<TextView>(R.id.tv_walkthrough_header)
        val textFooter = view.findViewById<TextView>(R.id.tv_walkthrough_footer)
        when (position) {
            0 -> {
                image.setImageResource(R.drawable.ic_walkthrough_icon)
                textHeader.text = getString(R.string.walkthrough_screen_1_header_text)
                textFooter.text = getString(R.string.walkthrough_screen_1_footer_text)
            }
            1 -> {
                image.setImageResource(R.drawable.ic_voice_icon)
                textHeader.text = getString(R.string.walkthrough_screen_2_header_text)
                textFooter.text = getString(R.string.walkthrough_screen_2_footer_text)
            }
            2 -> {
                image.setImageResource(R.drawable.ic_become_visible)
                textHeader.text = getString(R.string.walkthrough_screen_3_header_text)
                textFooter.text = getString(R.string.walkthrough_screen_3_footer_text)
            }
        }
    }

    companion object {
        /**
         * Kept in the companion because it is passed to the BaseActivity constructor, before any
         * instance member exists.
         */
        private val simpleName = WalkThroughActivity::class.java.simpleName
    }
}
