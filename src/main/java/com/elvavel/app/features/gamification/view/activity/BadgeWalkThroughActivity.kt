/*
 * Runs a three-page swipeable introduction to badges, each page showing two badges, with a row of
 * dots marking the current page. onCreate sets the fullscreen layout flags, chooses which buttons
 * show, draws the first dots, attaches the inner pager adapter, and then hooks up the page and
 * button listeners. Each page change rebuilds the dots through updateDots. Leaving through the
 * badge skip button stores a done flag in the preference store, opens the home screen and finishes
 * this activity.
 */
package com.elvavel.app.features.gamification.view.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject

class BadgeWalkThroughActivity : BaseActivity(TAG) {

    @Inject lateinit var customPreference: PreferenceStore<Any>

    /**
     * The adapter's count of three has to match the three dots in updateDots, the three cases in
     * fillBadgeInfo and the bound in the next-button handler, or pages and dots fall out of step.
     */
    private var pagerAdapter: WalkThroughPagerAdapter? = null
    /**
     * Holds the dots made by the latest updateDots call and is cleared and refilled on every call.
     */
    private val dotViews = ArrayList<ImageView>()

    /**
     * Inner so its pages can use the activity's inflater service and fillBadgeInfo.
     */
    inner class WalkThroughPagerAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflated with attachToRoot false and added by hand below, so the inflated view
            // itself is returned and serves as the page key.
            val layout = inflater.inflate(R.layout.layout_walkthrough_badges, container, false)
            fillBadgeInfo(layout, position)
            container.addView(layout)
            return layout
        }

        // ViewPager keeps only pages near the current one, so a page removed here is inflated and
        // filled again by instantiateItem when the user returns to it.
        override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
            container.removeView(page as View)
        }

        override fun getCount() = 3
        // Pages are keyed by their own view, so the match test is equality with the instantiated
        // layout.
        override fun isViewFromObject(view: View, page: Any) = view == page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // From API 21 the content is laid out stable and fullscreen, so it can extend under the
        // status bar; the flags are set before setContentView.
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        }

        setContentView(R.layout.activity_walkthrough)

        // The badge-specific skip button is made visible, and its click ends the walkthrough
        // through completeWalkthrough.
        findViewById<Button>(R.id.btn_skip_badges).also {
            it.visibility = View.VISIBLE
        }

        // Both normal skip + next are hidden for the gamification walkthrough.
        findViewById<Button>(R.id.btn_skip).visibility = View.GONE
        findViewById<Button>(R.id.btn_next).visibility = View.GONE
        // Clears the dots row's margins on all four sides.
        UiExtensions.setMargins(findViewById<LinearLayout>(R.id.layout_dots), 0, 0, 0, 0)

        // The page listener is added only later in setupPageListener, so the starting dot for page
        // 0 is drawn here.
        updateDots(0)
        pagerAdapter = WalkThroughPagerAdapter()
        findViewById<ViewPager>(R.id.view_pager_walkthrough).adapter = pagerAdapter

        setupPageListener()
        setupSkipButton()
        setupNextButton()
    }

    /**
     * Rebuilds all three dots from scratch on every call instead of recolouring them: each dot
     * gets 2dp padding and the grey drawable, then the child at position gets the dark grey one.
     * For position 1, dots 0 and 2 stay grey and dot 1 turns dark grey. For a position outside
     * 0..2, getChildAt returns null and the safe cast leaves every dot grey.
     */
    private fun updateDots(position: Int) {
        findViewById<LinearLayout>(R.id.layout_dots).removeAllViews()
        dotViews.clear()
        for (i in 0..2) {
            val iv = ImageView(this)
            // The ids are the loop index, so 0, 1 and 2.
            iv.id = i
            iv.setPadding(
                DimensionUtils.dpToPx(this, 2f),
                DimensionUtils.dpToPx(this, 2f),
                DimensionUtils.dpToPx(this, 2f),
                DimensionUtils.dpToPx(this, 2f)
            )
            iv.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.layerlist_circle_fill_grey)
            )
            dotViews.add(iv)
            findViewById<LinearLayout>(R.id.layout_dots).addView(iv)
        }
        if (dotViews.size > 0) {
            (findViewById<LinearLayout>(R.id.layout_dots).getChildAt(position) as? ImageView)
                ?.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.layerlist_circle_fill_dark_grey
                    )
                )
        }
    }

    private fun setupPageListener() {
        findViewById<ViewPager>(R.id.view_pager_walkthrough).addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // Keeps the dot highlight in step with each newly selected page.
                override fun onPageSelected(position: Int) {
                    updateDots(position)
                }

                override fun onPageScrollStateChanged(state: Int) {}
            }
        )
    }

    private fun setupSkipButton() {
        findViewById<Button>(R.id.btn_skip_badges).setOnClickListener { completeWalkthrough() }
    }

    private fun setupNextButton() {
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            val next = findViewById<ViewPager>(R.id.view_pager_walkthrough).currentItem + 1
            if (next < 3) {
                findViewById<ViewPager>(R.id.view_pager_walkthrough).currentItem = next
            } else {
                completeWalkthrough()
            }
        }
    }

    /**
     * The flag is written before the home screen starts, and finish removes this activity so going
     * back does not return to the walkthrough.
     */
    private fun completeWalkthrough() {
        setFirstConfigurationDone()

        startActivity(homePageHelper.createHomeIntent(this))
        finish()
    }

    private fun setFirstConfigurationDone() {
        customPreference.putBoolean("FIRST_CONFIGURATION_BADGES_AFTER_LOGIN", true)
    }

    /**
     * Fills the two badge slots of a page, each with an icon, title and description: page 0 shows
     * power user and interviewer, page 1 shows brand ambassador and workplace catalyst, and page 2
     * shows performer and star performer. Any other position leaves the inflated layout's own
     * content.
     */
    private fun fillBadgeInfo(layout: View, position: Int) {
        when (position) {
            0 -> {
                layout.findViewById<ImageView>(R.id.walkthough_image).setImageResource(R.drawable.ic_badge_power)
                layout.findViewById<TextView>(R.id.tv_badge_title).text =
                    getString(R.string.badges_power_user)
                layout.findViewById<TextView>(R.id.tv_badge_description).text =
                    getString(R.string.badges_power_user_desc)
                layout.findViewById<ImageView>(R.id.walkthough_image2).setImageResource(R.drawable.ic_badge_interviewer)
                layout.findViewById<TextView>(R.id.tv_badge_title_1).text =
                    getString(R.string.badges_interviewer)
                layout.findViewById<TextView>(R.id.tv_badge_description_1).text =
                    getString(R.string.badges_interviewer_desc)
            }

            1 -> {
                layout.findViewById<ImageView>(R.id.walkthough_image).setImageResource(R.drawable.ic_badge_brand_ambassador)
                layout.findViewById<TextView>(R.id.tv_badge_title).text =
                    getString(R.string.badges_brand_ambassador)
                layout.findViewById<TextView>(R.id.tv_badge_description).text =
                    getString(R.string.badges_brand_ambassador_desc)
                layout.findViewById<ImageView>(R.id.walkthough_image2).setImageResource(R.drawable.ic_badge_post)
                layout.findViewById<TextView>(R.id.tv_badge_title_1).text =
                    getString(R.string.badges_workplace_catalyst)
                layout.findViewById<TextView>(R.id.tv_badge_description_1).text =
                    getString(R.string.badges_workplace_catalyst_desc)
            }

            2 -> {
                layout.findViewById<ImageView>(R.id.walkthough_image).setImageResource(R.drawable.ic_badge_performer)
                layout.findViewById<TextView>(R.id.tv_badge_title).text =
                    getString(R.string.badges_performer)
                layout.findViewById<TextView>(R.id.tv_badge_description).text =
                    getString(R.string.badges_performer_desc)
                layout.findViewById<ImageView>(R.id.walkthough_image2).setImageResource(R.drawable.ic_badge_star_performer)
                layout.findViewById<TextView>(R.id.tv_badge_title_1).text =
                    getString(R.string.badges_star_performer)
                layout.findViewById<TextView>(R.id.tv_badge_description_1).text =
                    getString(R.string.badges_star_performer_desc)
            }
        }
    }

    override fun getScreenName() = "Badge Walkthrough Screen"

    companion object {
        private val TAG = BadgeWalkThroughActivity::class.java.simpleName
    }
}
