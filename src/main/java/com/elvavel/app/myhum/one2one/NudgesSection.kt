/*
 * Builds a horizontally scrolling strip of nudge cards for one team and manages its loading, empty
 * and error states. Construction inflates the parent layout first and then requests nudges from
 * the view model, so every later lookup into parentView depends on that order. The observer copies
 * the returned items into the nudges list, and each card's colour, icon, text and click handlers
 * read that list by index. Tapping a card passes its type and key to the activity communicator,
 * while the open icon launches the item's web URL in a custom tab.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.base.links.UriLauncher
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.teamHum.model.NudgesResponseItem
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper

/**
 * Callers attach the view from getRootView; the section then fills itself once the observed
 * response arrives.
 */
class NudgesSection(
    private val activityContext: Context,
    private val teamId: Long,
    private val teamHumHomePageViewModel: TeamHumViewModel,
    private val iTeamHumHomeActivityBaseCommunicator: ActivityApiView,
    private val mCustomPreference: PreferenceStore<Any>,
    private val mHelper: AppDisplayHelper,
    private val userName: String?,
    private val entitlementHelper: EntitlementChecker
) {

    /**
     * Set only by inflateParentView, which init runs before fetchNudges reads it.
     */
    private lateinit var parentView: View
    /**
     * Click listeners in createNudgeView capture positions in this list, so changing its contents
     * changes what an existing card opens.
     */
    private var nudges: MutableList<NudgesResponseItem?> = mutableListOf()

    init {
        inflateParentView()
        fetchNudges()
    }

    /**
     * Also serves as the retry action: it shows the shimmer again and hides the error layout
     * before observing a fresh request.
     */
    private fun fetchNudges() {
        showShimmer()
        parentView.findViewById<View>(R.id.layout_empty_nudges).visibility = View.GONE
        teamHumHomePageViewModel.getNudges(mCustomPreference.getLong("userId"), teamId)
            .observe(iTeamHumHomeActivityBaseCommunicator.getLifecycleOwner(), Observer { response ->
                hideShimmer()
                // Success needs a non-null, non-error response with status code 1000; any other
                // code goes to the 52004 check and then to the error branch.
                if (response != null && !response.isError && response.data()?.status?.code == 1000) {
                    parentView.findViewById<TextView>(R.id.tv_nudges_user).visibility = View.VISIBLE
                    parentView.findViewById<TextView>(R.id.tv_nudges_user).text =
                        activityContext.getString(R.string.teamhum_nudges_title, userName)
                    // Clearing before addAll keeps card indices aligned with the newest response.
                    nudges.clear()
                    // The section is only shown when more than one nudge is returned
                    if ((response.data()?.responseObject?.size ?: 0) > 1) {
                        // With exactly one item, the whole section is hidden instead. With two or
                        // more, all items are copied, null entries included, and addNudgeViews
                        // skips the nulls.
                        response.data()?.responseObject?.let { nudges.addAll(it) }
                        addNudgeViews(nudges)
                    } else hideRootLayout()
                } else if (response.data()?.status?.code == 52004) {
                    // Status 52004 hides the section rather than showing the error view.
                    hideRootLayout()
                } else {
                    // The communicator renders the failure inside the empty-nudges layout, and
                    // that layout's retry row runs fetchNudges again.
                    iTeamHumHomeActivityBaseCommunicator.showActivityApiException(
                        parentView.findViewById(R.id.layout_empty_nudges),
                        apiName = "fetchList")
                    parentView.findViewById<View>(R.id.layout_empty_nudges).findViewById<LinearLayout>(R.id.ll_retry)
                        .setOnClickListener {
                            fetchNudges()
                        }
                }
            })
    }

    /**
     * Builds one card from nudges[index]. The listeners capture the index, not the item, so they
     * read the list again when clicked.
     */
    private fun createNudgeView(index: Int): View {
        val view: View = LayoutInflater.from(activityContext).inflate(R.layout.teamhum_nudge_item, null)
        view.findViewById<CardView>(R.id.cv_nudge)
            .setCardBackgroundColor(getNudgeColor(nudges[index]?.nudgeType))
        view.findViewById<ProfileImageView>(R.id.iv_nudge_type)
            .setBackgroundResource(getNudgeIcon(nudges[index]?.nudgeType))
        nudges[index]?.data?.let {
            // API 24 and later use the flags overload of Html.fromHtml; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= 24) {
                view.findViewById<TextView>(R.id.tv_nudge_text).setText(
                    Html.fromHtml(
                        it,
                        Html.FROM_HTML_MODE_LEGACY
                    ), TextView.BufferType.SPANNABLE
                )
            } else {
                view.findViewById<TextView>(R.id.tv_nudge_text).setText(
                    Html.fromHtml(it),
                    TextView.BufferType.SPANNABLE
                )
            }
        }
        // A type outside the four listed, or a null key, makes the tap do nothing.
        view.setOnClickListener {
            when (nudges[index]?.nudgeType) {
                "SURVEY" -> nudges[index]?.key?.let { key ->
                    iTeamHumHomeActivityBaseCommunicator.showMessage(
                        type = "SURVEY", nudgeKey = key
                    )
                }
                "RECOGNITION" -> nudges[index]?.key?.let { key ->
                    iTeamHumHomeActivityBaseCommunicator.showMessage(type = "RECOGNITION", nudgeKey = key)
                }
                "IDEA" -> nudges[index]?.key?.let { key ->
                    iTeamHumHomeActivityBaseCommunicator.showMessage(
                        type = "IDEA", nudgeKey = key
                    )
                }
                "ONE_2_ONE" -> {
                    nudges[index]?.key?.let { key ->
                        iTeamHumHomeActivityBaseCommunicator.showMessage(
                            type = "ONE_2_ONE", nudgeKey = key
                        )
                    }
                }
            }
        }
        // The URL is read at click time. openCustomTab turns a NullPointerException during launch
        // into an invalid-link toast.
        view.findViewById<ImageView>(R.id.iv_nudge_open).setOnClickListener {
            openCustomTab(nudges[index]?.webUrl)
        }
        return view
    }

    /**
     * Unknown or null types fall back to the one-to-one colour, matching the icon fallback in
     * getNudgeIcon.
     */
    private fun getNudgeColor(nudgeType: String?) = when (nudgeType) {
        "SURVEY" -> ContextCompat.getColor(activityContext, R.color.teamhum_nudge_engagement)
        "RECOGNITION" -> ContextCompat.getColor(activityContext, R.color.teamhum_nudge_recognise)
        "IDEA" -> ContextCompat
            .getColor(activityContext, R.color.teamhum_nudge_ideation)
        "ONE_2_ONE" -> ContextCompat.getColor(activityContext, R.color.teamhum_nudge_one2one)
        else -> ContextCompat.getColor(activityContext, R.color.teamhum_nudge_one2one)
    }

    private fun getNudgeIcon(nudgeType: String?) = when (nudgeType) {
        "SURVEY" -> R.drawable.ic_nudge_survey
        "RECOGNITION" -> R.drawable.ic_nudge_recognition
        "IDEA" -> R.drawable.ic_nudge_ideas
        "ONE_2_ONE" -> R.drawable.ic_nudge_1_on_1
        else -> R.drawable.ic_nudge_1_on_1
    }

    /**
     * Inflated without a parent, so the view has no layout params until getRootView assigns them.
     */
    private fun inflateParentView() {
        parentView = LayoutInflater.from(activityContext).inflate(R.layout.teamhum_nudges_view, null)
    }

    private fun showShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_nudge).visibility = View.VISIBLE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_nudge).startShimmer()
    }

    /**
     * Runs first in every observer callback, so the placeholder stops whichever branch follows.
     */
    private fun hideShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_nudge).visibility = View.GONE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_nudge).stopShimmer()
    }

    /**
     * Each call replaces the layout params: full width, wrapped height, and a 16dp top margin
     * converted to pixels through mHelper. This suits a ConstraintLayout parent.
     */
    fun getRootView(): View {
        parentView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).also {
            it.topMargin = mHelper.dpToPx(activityContext, 16f).toInt()
        }
        return parentView
    }

    /**
     * The parameter shadows the field. createNudgeView reads the field by the same index i, so
     * both must be the same list, as in fetchNudges. An item is skipped when it is null, when its
     * type is not entitled, or when its data is null. Example: for [SURVEY with data, null, IDEA
     * without data] with surveys enabled, one card is added, for index 0.
     */
    private fun addNudgeViews(nudges: List<NudgesResponseItem?>?) {
        if (nudges == null) return
        for (i in nudges.indices) {
            nudges[i]?.let {
                if (isNudgeEnabled(nudges[i]?.nudgeType)) {
                    if (it.data != null) {
                        parentView.findViewById<HorizontalScrollView>(R.id.hsv_nudges)
                            .findViewById<LinearLayout>(R.id.ll_nudges).addView(createNudgeView(i))
                    }
                }
            }
        }
    }

    /**
     * Only the four known types can pass. Any other type, or null, returns false, so the fallback
     * branches in getNudgeColor and getNudgeIcon are never reached through addNudgeViews.
     */
    private fun isNudgeEnabled(nudgeType: String?): Boolean {
        return when (nudgeType) {
            "SURVEY" -> entitlementHelper.isSurveyEnabled()
            "RECOGNITION" -> entitlementHelper.isRnrEnabled()
            "IDEA" -> entitlementHelper.isIdeateEnabled()
            "ONE_2_ONE" -> entitlementHelper.isOneToOneEnabled()
            else -> false
        }
    }

    private fun openCustomTab(url: String?) {
        // Toolbar colour, close icon and slide animations are set on the builder before build()
        // runs inside the launchUrl call.
        with(CustomTabsIntent.Builder()) {
            setToolbarColor(ContextCompat.getColor(activityContext, R.color.colorPrimary))
            setCloseButtonIcon(BitmapFactory.decodeResource(activityContext.resources, R.drawable.ic_arrow_back_white_24dp))
            setStartAnimations(activityContext, R.anim.slide_from_right, R.anim.slide_to_left)
            setExitAnimations(activityContext, R.anim.slide_from_left, R.anim.slide_to_right)
            try {
                CustomTabsHelper.launchUrl(
                    activityContext, build(), Uri.parse(url), UriLauncher()
                )
            } catch (npx: NullPointerException) {
                Toast.makeText(activityContext, R.string.invalid_deep_link_url, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Nothing in this class makes the root visible again, so a later retry or fetch does not
     * restore a hidden section.
     */
    private fun hideRootLayout() {
        parentView.findViewById<ConstraintLayout>(R.id.root_nudges).visibility = View.GONE
    }

}
