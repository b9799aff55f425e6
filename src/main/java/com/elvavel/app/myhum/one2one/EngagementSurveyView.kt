/*
 * Builds and fills a card showing a team's engagement survey scores and survey status for one
 * user. The constructor inflates the layout, starts loading scores and subscribes to update
 * events, in that order, because the later steps use the inflated parentView. loadSurveyScores
 * observes the view model's score result, adds one bar row per category and tints the engagement
 * index. It then chooses between the empty state, the survey-created message and the last-run
 * group based on lastSurveyDate. Any RxUpdateEvent on the bus, or the retry button after an error,
 * runs the load again; the host shows getView() and calls dispose() to end the bus subscription.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.util.UiExtensions as ListUtils
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent
import com.elvavel.app.features.teamHum.model.Category
import com.elvavel.app.features.teamHum.model.EngagementSurveyScoreResponse
import com.elvavel.app.features.teamHum.view.activity.TeamHumSurveyTypeActivity
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

import kotlinx.android.synthetic.main.item_engagement.view.*
import kotlinx.android.synthetic.main.teamhum_engagement_view.view.*

class EngagementSurveyView(
        private val activityContext: Context,
        private val teamId: Long,
        private val viewModel: TeamHumViewModel,
        private val username: String?,
        private val preference: PreferenceStore<Any>,
        private val communicator: ActivityApiView,
        private val helper: AppDisplayHelper,
        userName: String?
) {

    // Gets a copy of each category's name and score on every successful load; this class only
    // appends to it.
    private val categories = ArrayList<Category>()
    // Becomes true once a category row is added and is not set back to false anywhere in this
    // class.
    private var hasSurveys = false
    // Assigned by inflateView as the first step of init, so every later method can use it.
    private lateinit var parentView: View
    // Assigned by subscribeToUpdates during init, which dispose() relies on.
    private lateinit var eventDisposable: Disposable

    init {
        inflateView()
        loadSurveyScores()
        subscribeToUpdates()
    }

    // Shows the shimmer and hides the last-run group, then observes the score request for the
    // stored userId and this teamId.
    private fun loadSurveyScores() {
        showShimmer()
        parentView.run_survey_group.visibility = View.GONE
        val userId = preference.getLong("userId")
        viewModel.getEngagementSurveyScore(userId, teamId).observe(communicator.getLifecycleOwner(), object : Observer<Resource<EngagementSurveyScoreResponse?>?> {
            override fun onChanged(resource: Resource<EngagementSurveyScoreResponse?>?) {
                // The shimmer is hidden on every emission, before the result is checked.
                hideShimmer()
                // Success needs a non-null, non-error resource with status code 1000. Old category
                // rows are removed first so that a reload does not add them twice.
                if (resource != null && !resource.isError() && resource.data?.status?.code == 1000) {
                    parentView.layout_et_items.removeAllViews()
                    // The inner let ends with true, so this is true only when
                    // surveyScoreByCategory and lastSurveyDate are both non-null. In every other
                    // case it is null, which sends control to the fallback below.
                    val hasLastSurveyDateHandled = resource.data?.responseObject?.surveyScoreByCategory?.let { surveyScoreByCategory ->

                        if (!ListUtils.isNullOrEmpty(surveyScoreByCategory.categories)) {
                            surveyScoreByCategory.categories?.forEach { category ->
                                hasSurveys = true
                                parentView.layout_et_items.addView(createEngagementItemView(category))
                            }
                            surveyScoreByCategory.categories?.forEach { category: Category -> categories.add(Category(category.categoryName, category.score)) }
                        }
                        resource.data?.responseObject?.engagementIndex?.let { engagementIndex ->
                            parentView.ll_engagement_index.visibility = View.VISIBLE
                            // For example, an index of 5 is above 4 and below 6.5, so it gets the
                            // medium tint.
                            applyScoreBackground(engagementIndex.toDouble(), parentView.ll_engagement_index)
                            parentView.tv_engagement_index.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_outline, 0, 0, 0)
                            parentView.tv_engagement_index.compoundDrawablePadding = DimensionUtils.dpToPx(activityContext, 4f)
                            // The index is shown as a Double, so an index of 7 appears as "7.0".
                            parentView.tv_ideation_index_value.text = engagementIndex.toDouble().toString()
                        }

                        // 7776000000 ms = 90 days
                        resource.data?.responseObject?.lastSurveyDate?.let { lastSurveyDate ->
                            if (lastSurveyDate != 0L &&
                                    (System.currentTimeMillis() - lastSurveyDate) > 7776000000L) {
                                // When categories were handled, a date of 0 or a date within 90
                                // days changes no status layout here; only an older date reveals
                                // the last-run group.
                                showLastRun(lastSurveyDate)
                            }
                            true
                        }
                    }
                    // A null or 0 date shows the empty state, and a date older than 90 days shows
                    // the last-run group. For example, a survey 30 days ago is 2592000000 ms old,
                    // below 7776000000, so showSurveyCreated runs. With no responseObject at all,
                    // the empty state is shown.
                    if (hasLastSurveyDateHandled == null) {
                        resource.data?.responseObject?.let { responseObject ->
                            val lastSurveyDate = responseObject.lastSurveyDate
                            if (lastSurveyDate != null) {
                                when {
                                    lastSurveyDate == 0L -> {
                                        showNoSurvey()
                                    }
                                    lastSurveyDate != 0L && System.currentTimeMillis() - lastSurveyDate > 7776000000L -> {
                                        showLastRun(lastSurveyDate)
                                    }
                                    else -> {
                                        showSurveyCreated()
                                    }
                                }
                            } else {
                                showNoSurvey()
                            }
                        }
                                ?: kotlin.run { showNoSurvey() }
                    }
                    // The title is shown in all three result branches, but only after the result
                    // arrives.
                    showTitle()
                } else if (resource!!.data?.status?.code == 52004) {
                    // Status code 52004 shows the empty state instead of the error view.
                    showTitle()
                    showNoSurvey()
                } else {
                    showTitle()
                    // The error view reuses layout_empty_survey. Its action button hides that
                    // layout and loads again, which also restarts the shimmer.
                    communicator.showActivityApiException(parentView.layout_empty_survey, apiName = "fetchList")
                    parentView.layout_empty_survey.container_btn_action.setOnClickListener {
                        parentView.layout_empty_survey.visibility = View.GONE
                        loadSurveyScores()
                    }
                }
            }

        })
    }

    // Inflates one row with no parent. A null score leaves the bar's background unchanged and
    // hides the bar with INVISIBLE, so it still takes its space, and the score text shows 0.0
    // formatted by helper.
    private fun createEngagementItemView(category: Category): View {
        val view = LayoutInflater.from(activityContext).inflate(R.layout.item_engagement, null)
        applyScoreBackground(category.score, view.progress_engagement)
        category.score?.let { score ->
            view.progress_engagement.layoutParams.width = computeBarWidth(score)
        }
                ?: kotlin.run {
                    view.progress_engagement.visibility = View.INVISIBLE
                }
        view.tv_engagement_fields.text = category.categoryName ?: ""
        view.tv_engagement_score.text = helper.formatDecimal(category.score ?: 0.0)
        return view
    }

    // Paired with hideShimmer; the placeholder animates only while a load is in progress.
    private fun showShimmer() {
        parentView.shimmer_engagement_survey.visibility = View.VISIBLE
        parentView.shimmer_engagement_survey.startShimmer()
    }
    private fun hideShimmer() {
        parentView.shimmer_engagement_survey.visibility = View.GONE
        parentView.shimmer_engagement_survey.stopShimmer()
    }
    private fun showTitle() {
        parentView.tv_engagement_title.visibility = View.VISIBLE
        // The title string is formatted with username.
        parentView.tv_engagement_title.text = activityContext.getString(R.string.teamhum_engagement_title, username)
    }
    private fun inflateView() {
        parentView = LayoutInflater.from(activityContext).inflate(R.layout.teamhum_engagement_view, null)
    }

    // Replaces the root's layout params on each call with ConstraintLayout params: full width,
    // wrapped height and a 16 dp top margin.
    fun getView(): View {
        val layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.topMargin = helper.dpToPx(activityContext, 16f).toInt()
        parentView.layoutParams = layoutParams
        return parentView
    }

    // Loads the rounded fill drawable and tints it with the given color resource using SRC_IN, so
    // the color replaces the drawable's own color while its shape stays.
    private fun createTintedBackground(backgroundCircleResId: Int): Drawable? {
        val icChart = AppCompatResources.getDrawable(activityContext, R.drawable.background_corner_fill_orange)
        icChart?.colorFilter = PorterDuffColorFilter(activityContext.resources.getColor(backgroundCircleResId), PorterDuff.Mode.SRC_IN)
        return icChart
    }

    // Scores up to 4.0 get the low color, scores above 4.0 and below 6.5 get the medium color, and
    // anything else gets the high color. For example, 6.5 is high. A null score leaves the
    // background as it was.
    private fun applyScoreBackground(score: Double?, view: LinearLayout) {
        score?.let {
            when {
                score <= 4.0 -> view.background = createTintedBackground(R.color.teamhum_progress_low)
                score > 4.0 && score < 6.5 -> view.background = createTintedBackground(R.color.teamhum_progress_medium)
                else -> view.background = createTintedBackground(R.color.teamhum_progress_high)
            }
        }
    }

    // The width is half the screen width scaled by score out of 10, less 16 dp. On a 1080 px
    // screen, a score of 8 gives 1080 × 0.4 = 432 px before the 16 dp is subtracted. The result is
    // 0 when resources or display metrics are null.
    private fun computeBarWidth(score: Double): Int {
        return activityContext.resources?.displayMetrics?.let { (it.widthPixels * (score / 10 * 0.5)).toInt() - DimensionUtils.dpToPx(activityContext, 16f) } ?: 0

    }


    private fun subscribeToUpdates() {
        // Every RxUpdateEvent on the bus hides the empty-state layout and reloads, until dispose()
        // is called.
        eventDisposable = RxBus.listen(RxUpdateEvent::class.java).subscribe(object : Consumer<RxUpdateEvent> {
            override fun accept(event: RxUpdateEvent) {
                parentView.layout_empty_survey.visibility = View.GONE
                loadSurveyScores()
            }
        })

    }

    fun dispose() {
        // The isDisposed check makes a second call do nothing.
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }


    // Sets up the empty state with a new-survey button. The button opens TeamHumSurveyTypeActivity
    // with the team id and username under the keys TeamId and TEAMHUM_USERNAME, replacing the
    // retry listener set by the error branch.
    private fun showNoSurvey() {
        parentView.layout_empty_survey.visibility = View.VISIBLE
        parentView.layout_empty_survey.img_complaint_state.setImageResource(R.drawable.ic_no_survey)
        parentView.layout_empty_survey.empty_tv.text = activityContext.getString(R.string.teamhum_survey_empty)
        parentView.layout_empty_survey.container_btn_action.visibility = View.VISIBLE
        parentView.layout_empty_survey.container_btn_action.tv_action.text = activityContext.getString(R.string.teamhum_survey_new)
        parentView.layout_empty_survey.container_btn_action.img_action.visibility = View.GONE
        parentView.layout_empty_survey.container_btn_action.setOnClickListener {
            val intent = Intent(activityContext, TeamHumSurveyTypeActivity::class.java)
            intent.putExtra("TeamId",teamId)
            intent.putExtra("TEAMHUM_USERNAME",username)
            activityContext.startActivity(intent)
        }
    }

    private fun showSurveyCreated() {
        parentView.layout_empty_survey.visibility = View.VISIBLE
        parentView.layout_empty_survey.img_complaint_state.setImageResource(R.drawable.vector_survey_to_do)
        parentView.layout_empty_survey.empty_tv.text = activityContext.getString(R.string.teamhum_survey_created)
        // The action button is hidden, so no earlier click listener on it can be reached.
        parentView.layout_empty_survey.container_btn_action.visibility = View.GONE
    }

    // This only reveals the group. loadSurveyScores hides it again at the start of each reload.
    private fun showLastRun(lastSurveyDate: Long) {
        parentView.run_survey_group.visibility = View.VISIBLE
        parentView.tv_last_run_survey.text = activityContext.getString(R.string.teamhum_survey_last_run, helper.formatMediumDate(lastSurveyDate))
        // Opens the same survey-type screen, with the same extras, as the empty-state button.
        parentView.btn_new_survey.setOnClickListener {
            val intent = Intent(activityContext, TeamHumSurveyTypeActivity::class.java)
            intent.putExtra("TeamId",teamId)
            intent.putExtra("TEAMHUM_USERNAME",username)
            activityContext.startActivity(intent)
        }
    }


}
