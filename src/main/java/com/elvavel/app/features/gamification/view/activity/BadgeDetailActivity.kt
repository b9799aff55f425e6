/*
 * Shows a swipeable detail page for each badge in the list passed through the launching Intent,
 * starting at the given index. A ViewPager adapter inflates one page per badge, and bindBadgePage
 * fills it by badge id. populateBadgeSection sets the title and builds a three-column grid of
 * requirement icons. One page scroll listener keeps the previous and next arrows and a read-only
 * progress bar in step with the current page, and the arrow buttons also move the pager. onCreate
 * reads the extras before attaching the adapter, because the page count and page contents come
 * from those lists.
 */
package com.elvavel.app.features.gamification.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.di.badge.model.GamificationBadgeHelper
import com.elvavel.app.badges.adapter.BadgeDetailAdapter
import com.elvavel.app.features.gamification.model.BadgeIconModel
import com.elvavel.app.features.gamification.model.BadgeRequirementModel
import com.elvavel.app.features.gamification.model.BadgeStatusModel
import com.elvavel.app.features.ideate.idea.view.activity.IdeaHomeActivity
import com.elvavel.app.features.recruit.view.activity.RecruitHomeActivity
import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity
import com.elvavel.app.features.userprofile.view.activity.UserProfileActivity
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_badge_detail_base.*

class BadgeDetailActivity : BaseActivity(TAG) {

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any?>

    @Inject
    lateinit var mViewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mGamificationBadgeHelper: GamificationBadgeHelper

    // Stays null when the Intent has no extras, and selectInitialPage then falls back to page 0.
    private var badgeIndex: Int? = null
    // Sets both the page count and the page order, and bindBadgePage indexes it by page position.
    // It is replaced by the Intent's list, or by null, in onCreate.
    private var badgeStatuses: List<BadgeStatusModel>? = mutableListOf()
    // Entries are matched to a page by badgeId. Each one supplies either the minimum count for a
    // badge or, for the power user badge, a map of profile requirements.
    private var badgeRequirements: List<BadgeRequirementModel>? = mutableListOf()
    private lateinit var pagerAdapter: BadgePagerAdapter

    companion object {
        private val TAG: String = BadgeDetailActivity::class.java.simpleName
    }

    override fun getScreenName(): String {
        return "Badge Detail Screen"
    }

    // The Intent lists are read before the adapter is created, so getCount already sees the final
    // size. The adapter is attached before the initial page is selected, because ViewPager ignores
    // a current item set while it has no adapter.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is missing, so only a missing extras bundle leaves
        // the index null.
        badgeIndex = intent?.extras?.getInt("badgeIndex")
        badgeStatuses = intent?.extras?.getParcelableArrayList("badgeList")
        badgeRequirements = intent?.extras?.getParcelableArrayList("badgeRequirementList")
        setContentView(R.layout.activity_badge_detail_base)
        pagerAdapter = BadgePagerAdapter()
        view_pager_badges.adapter = pagerAdapter
        selectInitialPage()
        setupPagerListener()
        setupPreviousButton()
        setupNextButton()
        logEventWithExtras("opened_badges_details", null, "Badges")
    }

    private fun setupNextButton() {
        // At the last page a click does not move the pager; it only shows the disabled right
        // arrow. Example: with 4 badges on page 3, nextPosition is 4, which is not below 4.
        ivNext.setOnClickListener {
            val nextPosition = view_pager_badges.currentItem + 1
            if (nextPosition < (badgeStatuses?.size ?: 0)) {
                view_pager_badges.currentItem = nextPosition
            } else {
                ivNext.setImageResource(R.drawable.ic_arrow_right_disabled)
            }
        }
    }

    private fun setupPreviousButton() {
        // At page 0 a click only greys the arrow. Otherwise the arrow is shown as enabled and the
        // pager steps back one page.
        ivPrevious.setOnClickListener {
            if (view_pager_badges.currentItem > 0) {
                ivPrevious.setImageResource(R.drawable.ic_arrow_left)
                view_pager_badges.currentItem = view_pager_badges.currentItem - 1
            } else {
                ivPrevious.setImageResource(R.drawable.ic_arrow_left_disabled)
            }
        }
    }

    private fun setupPagerListener() {
        // All state updates happen in onPageScrolled, which fires repeatedly while a page moves
        // and after programmatic page changes. The seek bar and arrows therefore follow the page
        // whose left edge is on screen.
        view_pager_badges.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(pos: Int) = Unit

            override fun onPageSelected(pos: Int) = Unit

            override fun onPageScrolled(
                pos: Int,
                posOffset: Float,
                posOffsetPixels: Int
            ) {
                updateSeekBar(pos)

                if (pos == 0) ivPrevious.setImageResource(R.drawable.ic_arrow_left_disabled)
                else ivPrevious.setImageResource(R.drawable.ic_arrow_left)
                // The elvis operator binds tighter than ==, so pos is compared with size minus 1,
                // or with 0 when the list is null. Example: with 5 badges, page 4 disables the
                // next arrow.
                if (pos == (badgeStatuses?.size?.minus(1)) ?: 0) ivNext.setImageResource(
                    R.drawable.ic_arrow_right_disabled
                )
                else ivNext.setImageResource(R.drawable.ic_arrow_right)
            }
        })
    }

    private fun selectInitialPage() {
        view_pager_badges.currentItem = badgeIndex ?: 0
    }

    // An inner class, so getCount and the page binding read the activity's current badgeStatuses.
    inner class BadgePagerAdapter : PagerAdapter() {

        override fun getCount(): Int = badgeStatuses?.size ?: 0

        /**
         * The inflated page view itself is the key object returned by instantiateItem, so a page
         * matches only its own view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        /**
         * Each page is inflated fresh and fully bound, including its own icon grid and click
         * listeners, before it is added to the pager.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layout = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layout.inflate(R.layout.activity_badge_detail, container, false)
            bindBadgePage(view, position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
            container.removeView(`object` as View)
    }

    // Swallows every touch so the progress bar cannot be dragged.
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
            return true
        }
    }

    private fun updateSeekBar(pos: Int) {
        // The bar fills by whole pages. Example: with 5 badges and pos 2, max is 500 and progress
        // is 300, so the bar is three fifths full.
        seekBar.max = (badgeStatuses?.size ?: 0) * 100
        seekBar.progress = (pos + 1) * 100
        seekBar.setOnTouchListener(ConsumeTouchListener)
    }

    // Picks the title, icon, text and Go-for-it action by the page's badgeId. An id not listed
    // here gets no title, no icon grid and no action handler, only the header icon set at the end.
    @SuppressLint("StringFormatMatches")
    private fun bindBadgePage(
        view: View,
        pos: Int
    ) {
        val badgeIcon = view.findViewById<ImageView>(R.id.ivBadgeIcon)
        val textTitle = view.findViewById<TextView>(R.id.tvBadgeTitle)
        val badgeRecyclerView = view.findViewById<RecyclerView>(R.id.rvIcons)
        val goForItText = view.findViewById<TextView>(R.id.tvAction)
        view.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            onBackPressed()
        }
        // A null list or a null id becomes an empty string, which matches no branch.
        when (badgeStatuses?.get(pos)?.badgeId ?: "") {
            "SUPER_PERFORMER_BADGE" -> {
                populateBadgeSection(
                    textTitle,
                    R.string.badges_super_performer_title,
                    badgeRecyclerView,
                    R.drawable.ic_badge_regognitions_blue,
                    "SUPER_PERFORMER_BADGE",
                    R.string.badges_star_performer_subtext,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                // This runs after populateBadgeSection, which may have made the action visible for
                // an unearned badge. The action is therefore hidden for performer badges whatever
                // their status.
                goForItText.visibility = View.GONE
            }
            "POWER_USER_BADGE" -> {
                // The icon and subtext ids are 0 because the power user branch of
                // populateBadgeSection builds its grid from the requirement map and never reads
                // them.
                populateBadgeSection(
                    textTitle,
                    R.string.badges_power_user_title,
                    badgeRecyclerView,
                    0,
                    "POWER_USER_BADGE",
                    0,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                goForItText.setOnClickListener {
                    logEventWithExtras("badge_action", "go_for_it_now_clicked", "Badges")
                    val intent = Intent(this, UserProfileActivity::class.java)
                    // The profile screen receives the signed-in user's id, read from preferences
                    // under "userId".
                    intent.putExtra("Id", mCustomPreference.getLong("userId"))
                    startActivity(intent)
                }
            }
            "POST_BADGE" -> {
                populateBadgeSection(
                    textTitle,
                    R.string.badges_poster_title,
                    badgeRecyclerView,
                    R.drawable.ic_badge_ideas,
                    "POST_BADGE",
                    R.string.badges_poster_subtext,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                goForItText.setOnClickListener {
                    logEventWithExtras("badge_action", "go_for_it_now_clicked", "Badges")
                    startActivity(Intent(this, IdeaHomeActivity::class.java))
                }
            }
            "PERFORMER_BADGE" -> {
                populateBadgeSection(
                    textTitle,
                    R.string.badges_performer_title,
                    badgeRecyclerView,
                    R.drawable.ic_badge_regognitions_orange,
                    "PERFORMER_BADGE",
                    R.string.badges_performer_subtext,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                goForItText.visibility = View.GONE
            }
            "REFERRAL_BADGE" -> {
                populateBadgeSection(
                    textTitle,
                    R.string.badges_referral_title,
                    badgeRecyclerView,
                    R.drawable.ic_badge_refer,
                    "REFERRAL_BADGE",
                    R.string.badges_referral_subtext,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                goForItText.setOnClickListener {
                    logEventWithExtras("badge_action", "go_for_it_now_clicked", "Badges")
                    startActivity(Intent(this, MyReferralsHomeActivity::class.java))
                }
            }
            "INTERVIEW_BADGE" -> {
                populateBadgeSection(
                    textTitle,
                    R.string.badges_interviewer_title,
                    badgeRecyclerView,
                    R.drawable.ic_badge_interview,
                    "INTERVIEW_BADGE",
                    R.string.badges_interview_subtext,
                    NullableBooleans.isTrue(badgeStatuses?.get(pos)?.badgeStatus),
                    goForItText
                )
                goForItText.setOnClickListener {
                    logEventWithExtras("badge_action", "go_for_it_now_clicked", "Badges")
                    startActivity(
                        Intent(this, RecruitHomeActivity::class.java).apply {
                            putExtra("TYPE", "ACTIVE_INTERVIEW")
                        }
                    )
                }
            }
        }
        // The large header icon comes from the helper for every badge id, including ids that match
        // no branch above.
        badgeIcon.setImageResource(mGamificationBadgeHelper.getBadgeIcon(badgeStatuses?.get(pos)?.badgeId ?: ""))
    }

    // When isValid is false, the title becomes a generic earn text and the action is shown. When
    // it is true, the title comes from titleResId and the action's visibility is left as it was.
    // The grid then has either five profile requirement cells for the power user badge or a single
    // summary cell for every other badge.
    private fun populateBadgeSection(
        title: TextView,
        titleResId: Int,
        rvIcons: RecyclerView,
        icon: Int,
        badgeId: String?,
        minOrSubTextResId: Int,
        isValid: Boolean,
        action: TextView
    ) {
        var requirementMap: Map<String, Boolean?>? = mutableMapOf()
        if (!isValid) {
            title.text = getString(R.string.badges_earn_sure_text)
            action.visibility = View.VISIBLE
        }
        if (badgeId == "POWER_USER_BADGE") {
            if (isValid) title.text = getString(titleResId)
            // If several requirements share the power user id, the last one in the list supplies
            // the map.
            badgeRequirements?.forEach {
                if ("POWER_USER_BADGE" == it.badgeId) {
                    requirementMap = it.requirementMap as Map<String, Boolean?>?
                }
            }
            setupBadgeRecycler(
                rvIcons,
                buildRequirementIcons(requirementMap),
                BadgeDetailAdapter()
            )
        } else {
            if (isValid) title.text = getString(titleResId)
            val badgeIcon = BadgeIconModel()
            badgeIcon.icon = icon
            var min = 0
            // The last matching requirement wins. A badge with no match, or with a null
            // minRequired, shows 0.
            badgeRequirements?.forEach {
                if (badgeId == it.badgeId)
                    min = it.minRequired ?: 0
            }
            // The format arguments depend on the badge. Performer, super performer and referral
            // strings take the minimum and the stored customer name, post and interview strings
            // take only the minimum, and any other id takes none.
            badgeIcon.subText = when (badgeId) {
                "SUPER_PERFORMER_BADGE", "PERFORMER_BADGE", "REFERRAL_BADGE" -> getString(
                    minOrSubTextResId,
                    min.toString(),
                    AppController.getInstance().preference.getString("Customer_Name")
                )
                "POST_BADGE", "INTERVIEW_BADGE" -> getString(
                    minOrSubTextResId,
                    min.toString()
                )
                else -> getString(minOrSubTextResId)
            }
            val requirementCell: MutableList<BadgeIconModel> = mutableListOf()
            requirementCell.add(badgeIcon)
            setupBadgeRecycler(rvIcons, requirementCell, BadgeDetailAdapter())
        }
    }

    // Always returns five cells in a fixed order: profile picture, phone, interests, skills, about
    // me. A null map or a missing key leaves that cell's isValid null.
    private fun buildRequirementIcons(requirementMap: Map<String, Boolean?>?): MutableList<BadgeIconModel> {
        val requirementCell: MutableList<BadgeIconModel> = mutableListOf()
        requirementCell.clear()
        requirementCell.add(
            createIconModel(
                R.drawable.ic_badge_profile_picture,
                getString(R.string.badges_profile_pic_subtext),
                requirementMap?.get("isProfileImage")
            )
        )
        requirementCell.add(
            createIconModel(
                R.drawable.ic_badge_phone_number,
                getString(R.string.badges_phone_subtext),
                requirementMap?.get("isPhnNo")
            )
        )
        requirementCell.add(
            createIconModel(
                R.drawable.ic_badge_interests,
                getString(R.string.badges_interests_subtext),
                requirementMap?.get("isInterest")
            )
        )
        requirementCell.add(
            createIconModel(
                R.drawable.ic_badge_skills,
                getString(R.string.badges_skill_subtext),
                requirementMap?.get("isSkill")
            )
        )
        requirementCell.add(
            createIconModel(
                R.drawable.ic_badge_about_me,
                getString(R.string.badges_about_me_subtext),
                requirementMap?.get("isAboutMe")
            )
        )
        return requirementCell
    }

    private fun createIconModel(icon: Int?, subText: String, isValid: Boolean?) =
        BadgeIconModel().apply {
            this.icon = icon
            this.subText = subText
            this.isValid = isValid
        }

    // A new grid manager and span lookup are built on every call, so each page's layout depends
    // only on the icons passed in.
    private fun setupBadgeRecycler(
        rvIcons: RecyclerView,
        icons: List<BadgeIconModel>?,
        adapter: BadgeDetailAdapter
    ) {
        val gridLayoutManager = GridLayoutManager(this, 3)
        configureSpanLookup(gridLayoutManager, icons)
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        rvIcons.layoutManager = gridLayoutManager
        rvIcons.invalidateItemDecorations()
        // Nested scrolling is turned off so the grid does not scroll separately inside the page.
        rvIcons.isNestedScrollingEnabled = false
        bindBadgeAdapter(icons, rvIcons, adapter)
        rvIcons.adapter = adapter
    }

    private fun bindBadgeAdapter(
        icons: List<BadgeIconModel>?,
        rvIcons: RecyclerView,
        adapter: BadgeDetailAdapter
    ) {
        // The icons are handed to the adapter only when the RecyclerView has no adapter yet.
        // Otherwise the new adapter is only notified, without being given icons.
        if (rvIcons.adapter != null) adapter.notifyDataSetChanged()
        else {
            adapter.setBadgeIcons(icons)
            rvIcons.adapter = adapter
        }
    }

    private fun configureSpanLookup(
        gridLayoutManager: GridLayoutManager,
        icons: List<BadgeIconModel>?
    ) {
        gridLayoutManager.setSpanSizeLookup(IconSpanSizeLookup(icons))
    }

    // A single icon spans the whole row of three columns.
    private class IconSpanSizeLookup(private val icons: List<BadgeIconModel>?) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Example: the five power user requirement icons each take one span, so they sit in a row
         * of three and a row of two.
         */
        override fun getSpanSize(position: Int): Int = if (icons?.size == 1) 3 else 1
    }
}
