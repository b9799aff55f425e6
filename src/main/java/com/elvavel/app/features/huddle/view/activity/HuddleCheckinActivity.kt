/*
 * Loads today's check-in for one huddle through the view model, then either sends a deep-linked
 * user with no check-in back home or shows the check-in fragment, the sentiment picker and the
 * mark-absent menu. onCreate reads the extras, builds the view model and toolbar, takes the bottom
 * sheet behavior and starts fetchCheckInStatus. The toolbar menu, fragment and sentiment list are
 * set up only after a successful fetch, because all of them read checkInItem. A sentiment tap and
 * the absent action each post to the view model and observe the returned LiveData. A 1000 status
 * code updates checkInItem and the adapter, and any other outcome shows a snackbar.
 */
package com.elvavel.app.features.huddle.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.emoji2.EmojiTable
import com.elvavel.app.base.model.common.CommonResponse
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logInfo
import com.elvavel.app.features.huddle.model.CheckInStatusResponseObject
import com.elvavel.app.features.huddle.model.HuddleUserCheckInContentItem
import com.elvavel.app.features.huddle.model.SentimentReaction
import com.elvavel.app.features.huddle.view.fragment.HuddleCheckInFragment
import com.elvavel.app.huddle.types.ObjectiveStatus
import com.elvavel.app.huddle.adapter.SentimentAdapter
import com.elvavel.app.huddle.viewmodel.HuddleCheckInViewModel
import com.elvavel.app.resource.Resource
import kotlinx.android.synthetic.main.activity_huddle_checkin.*

import java.util.Calendar
import java.util.TimeZone
import javax.inject.Inject

/**
 * Screen that shows one user's daily huddle check-in; TAG goes to BaseActivity and is also used in
 * log lines.
 */
class HuddleCheckinActivity : BaseActivity(TAG) {
    private lateinit var flexBoxLayoutManager: FlexboxLayoutManager

    @Inject
    lateinit var huddleCheckInFragment: HuddleCheckInFragment

    //this is checkin item
    private var checkInItem: HuddleUserCheckInContentItem? = null

    /**
     * Filled by buildSentimentList and indexed by the adapter position stored in
     * selectedSentimentIndex, so its order must match the order given to the adapter.
     * buildSentimentList appends to it without clearing it first.
     */
    private val sentimentReactions = mutableListOf<SentimentReaction>()

    /**
     * -1 means nothing is picked yet; updateSentiment runs only from the adapter click listener,
     * after this has been set to the tapped position.
     */
    private var selectedSentimentIndex = -1

    /**
     * Holds only the retry snackbar from the status fetch, so a new fetch can dismiss it before it
     * starts.
     */
    private var snackbar: Snackbar? = null

    /**
     * Becomes true only after the server confirms the absence, and is handed back to the caller by
     * setAbsentResult.
     */
    var isMarkedAbsent = false

    /**
     * Read from the launch extras; Bundle.getLong gives 0 and getBoolean gives false when a key is
     * missing.
     */
    private var huddleId = 0L
    private var isFromDeeplink = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var sentimentAdapter: SentimentAdapter

    lateinit var checkInViewModel: HuddleCheckInViewModel

    /**
     * Read from preferences on first use and then cached; it can be null, so every caller checks
     * the id before it makes a request.
     */
    val currentUser by lazy {
        baseCustomPreference.getObject(
            "USER_OBJECT",
            User::class.java
        )
    }

    /**
     * Set in onCreate from the sentiment layout; the tap toggle in setupViews relies on it.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    override fun getScreenName(): String {
        return "HuddleCheckinActivity"
    }

    /**
     * Sets RESULT_OK with the absent flag; it has to run before the activity finishes for the
     * caller to receive it, which is why onBackPressed calls it before super.
     */
    private fun setAbsentResult() {
        val resultIntent = Intent()
        resultIntent.putExtra("IS_MARKED_ABSENT", isMarkedAbsent)
        setResult(Activity.RESULT_OK, resultIntent)
    }

    private fun loadSentimentImage() {
        Glide.with(this).asGif().load(R.raw.huddle_sentiment).into(imgSentiment)
    }

    /**
     * Lays the reactions out in wrapping rows aligned to the start. The adapter's first selection
     * comes from the stored sentiment, and a tap records the position and submits it at once.
     */
    private fun setupSentimentList() {
        flexBoxLayoutManager = FlexboxLayoutManager(this)
        flexBoxLayoutManager.flexDirection = FlexDirection.ROW
        flexBoxLayoutManager.justifyContent = JustifyContent.FLEX_START
        fbl_sentiments.layoutManager = flexBoxLayoutManager
        val sentimentList = buildSentimentList()
        sentimentAdapter.setReactions(sentimentList, checkInItem?.sentiment)
        sentimentAdapter.setClickListener { position ->
            selectedSentimentIndex = position
            updateSentiment()
        }
        fbl_sentiments.adapter = sentimentAdapter
    }

    /**
     * Posts a refresh notification for the check-in sentiment workflow; onBackPressed calls it
     * only when the screen was not opened from a deep link.
     */
    private fun trackWorkflow() {
        globalNotificationServer.postNotification(
            "GLOBAL_HUDDLE_CHECKIN_MODULE",
            "GLOBAL_HUDDLE_CHECKIN_SENTIMENT_WORKFLOW",
            actionType = "GLOBAL_NOTIFICATION_REFRESH"
        )
    }

    /**
     * The block receives the user id and the check-in id as userId and goalId and asks the view
     * model to update the check-in with them.
     */
    private fun markAbsent() {
        currentUser?.id.letIfBothNotNull(checkInItem?.id) { userId, goalId ->
            checkInViewModel.getCheckInUpdate(
                userId,
                goalId
            ).observe(this, object : Observer<Resource<CommonResponse>> {
                override fun onChanged(result: Resource<CommonResponse>?) {
                    // A missing or error result shows the generic error snackbar and leaves the
                    // state unchanged.
                    if (result == null || result.isError) {
                        (layout_huddle_checkin_sentiment as? CoordinatorLayout)?.let {
                            makeSnackbar(it, getString(R.string.something_went_wrong), -1, 0)
                        }
                        return
                    }
                    val status = result.data?.status
                    // 1000 is the success code here, but the state changes only if the response
                    // object is also true; with 1000 and false nothing happens and no message is
                    // shown.
                    if (status?.code == 1000) {
                        val commonResponse = result.data
                        if (commonResponse?.commonResponseObject == true) {
                            // The state is set to ABSENT before setupToolbarMenu, so that call
                            // takes its absent branch, which clears the menu and shows the absent
                            // date text.
                            checkInItem?.checkInState = ObjectiveStatus.ABSENT
                            setupToolbarMenu()
                            isMarkedAbsent = true
                        }
                    } else {
                        (layout_huddle_checkin_sentiment as? CoordinatorLayout)?.let {
                            makeSnackbar(it, getString(R.string.something_went_wrong), -1, 0)
                        }
                    }
                }
            })
        }

    }

    /**
     * Sends the tapped sentiment to the server. checkInItem keeps the last confirmed sentiment
     * until the call succeeds, so on failure the adapter can go back to it.
     */
    private fun updateSentiment() {
        val userId = currentUser?.id
        val objectiveId = checkInItem?.id
        val sentiment = sentimentReactions[selectedSentimentIndex]?.sentiment
        if (userId != null && objectiveId != null && sentiment != null) {
            checkInViewModel.submitCheckInRating(userId, objectiveId, sentiment)
                .observe(this, object : Observer<Resource<CommonResponse>> {
                    override fun onChanged(result: Resource<CommonResponse>?) {
                        if (result == null || result.isError) {
                            // Restores the last confirmed selection and redraws the list, then
                            // explains the failure in a snackbar.
                            sentimentAdapter.setSelectedSentiment(checkInItem?.sentiment)
                            sentimentAdapter.notifyDataSetChanged()
                            makeSnackbar(
                                layout_huddle_checkin_sentiment,
                                getString(R.string.huddle_sentiment_error),
                                -1
                            ).show()
                            logInfo(TAG, "Unable to update sentiment : $result")
                            return
                        }
                        val status = result.data?.status
                        if (status?.code == 1000) {
                            // Storing the new value makes it the one that a later failed tap goes
                            // back to.
                            checkInItem?.sentiment = sentiment
                            sentimentAdapter.setSelectedSentiment(sentiment)
                            makeSnackbar(
                                layout_huddle_checkin_sentiment,
                                getString(R.string.huddle_sentiment_success),
                                1
                            ).show()
                        } else {
                            sentimentAdapter.setSelectedSentiment(checkInItem?.sentiment)
                            sentimentAdapter.notifyDataSetChanged()
                            makeSnackbar(
                                layout_huddle_checkin_sentiment,
                                getString(R.string.huddle_sentiment_error),
                                -1
                            ).show()
                            logInfo(
                                HuddleCheckinActivity::class.java.simpleName,
                                "Unable to update sentiment : ${result.data?.status?.desc}"
                            )
                        }
                    }
                })
        }
    }

    /**
     * If the intent has no extras, huddleId stays 0 and isFromDeeplink stays false.
     */
    private fun readIntentExtras() {
        intent?.extras?.let {
            huddleId = it.getLong("HUDDLE_ID")
            isFromDeeplink = it.getBoolean("IS_FROM_DEEPLINK")
        }
    }

    /**
     * Builds the view model through the injected factory; it must run before fetchCheckInStatus,
     * which uses checkInViewModel.
     */
    private fun initLogoutViewModel() {
        checkInViewModel =
            ViewModelProvider(this, viewModelFactory).get(HuddleCheckInViewModel::class.java)
    }

    /**
     * The date sent is today's date in UTC as yyyy-MM-dd, so a user far enough west of UTC late in
     * the evening is asked about the next calendar day.
     */
    private fun fetchCheckInStatus() {
        snackbar?.dismiss()
        rv_custom_loader.visibility = View.VISIBLE
        val format = helper.getUtcDateFormat("yyyy-MM-dd")
        val gmtCal: Calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        val currentDate = format.format(gmtCal.timeInMillis)
        currentUser?.id?.let { userId ->
            checkInViewModel.getCheckInStatus(AppController.instance.customerId, userId, currentDate, huddleId)
                .observe(this,
                    object : Observer<Resource<CheckInStatusResponseObject>> {
                        override fun onChanged(result: Resource<CheckInStatusResponseObject>?) {
                            // The loader is hidden first, so it goes away on every outcome.
                            rv_custom_loader.visibility = View.GONE
                            if (result == null || result.isError) {
                                (layout_huddle_checkin_sentiment as? CoordinatorLayout)?.let {
                                    // The tagged snackbar offers a retry, which comes back through
                                    // onSnackbarRetryWithTag and runs this fetch again.
                                    snackbar = makeSnackbar(
                                        it,
                                        actionTag = "ACTION_FETCH_CHECKIN_STATUS"
                                    )
                                }
                                return
                            }
                            val status = result.data?.status
                            if (status?.code == 1000) {
                                // This can be null even with a 1000 code.
                                checkInItem = result.data?.responseObject

                                // Only a deep-link launch goes home on an empty check-in; a normal
                                // launch goes on with a null item, which the fragment then
                                // receives as its content.
                                if (isFromDeeplink && checkInItem == null)
                                    openHomeScreen()
                                else {
                                    // Menu, fragment and sentiment views are built only here,
                                    // after checkInItem has been filled.
                                    setupToolbarMenu()
                                    showCheckInFragment()
                                    setupViews()
                                }
                            } else {
                                (layout_huddle_checkin_sentiment as? CoordinatorLayout)?.let {
                                    // The server's description is shown if present, otherwise the
                                    // generic message.
                                    val errorMessage = result.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong)
                                    snackbar = makeSnackbar(
                                        it,
                                        errorMessage,
                                        actionTag = "ACTION_FETCH_CHECKIN_STATUS",
                                        isApiError = true
                                    )
                                }
                            }
                        }
                    })
        } ?: run {
            // With no stored user id no request is made; the loader is hidden and a generic
            // snackbar with no retry tag is shown.
            rv_custom_loader.visibility = View.GONE
            (layout_huddle_checkin_sentiment as? CoordinatorLayout)?.let {
                makeSnackbar(it, getString(R.string.something_went_wrong), -1, 0)
            }
        }
    }

    /**
     * Turns each pair from EmojiTable.sentimentScores into a SentimentReaction, with the pair's
     * second value as the first constructor argument and its first value as the second.
     */
    private fun buildSentimentList(): List<SentimentReaction> {
        EmojiTable.sentimentScores.toList().forEach {
            sentimentReactions.add(
                SentimentReaction(
                    it.second,
                    it.first
                )
            )
        }
        return sentimentReactions
    }

    /**
     * If the user is not absent, it inflates the menu with the mark-absent action and shows
     * today's UTC date. If the user is absent, it clears the menu and shows the date inside the
     * absent string.
     */
    private fun setupToolbarMenu() {
        if (checkInItem?.checkInState != ObjectiveStatus.ABSENT) {
            toolbar.inflateMenu(R.menu.menu_huddle_checkin)
            toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        R.id.mark_absent -> {
                            markAbsent()
                        }
                    }
                    // Returning true marks every menu click as handled, not only mark_absent.
                    return true
                }
            })
            tv_checkin_date.text = helper.formatFullDate(
                Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis
            )
        } else {
            toolbar.menu.clear()
            tv_checkin_date.text = getString(
                R.string.huddle_mark_absent_date,
                helper.formatFullDate(Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis)
            )
        }

    }

    /**
     * The arguments have to be set before addFragment; the fragment gets the check-in under
     * "content" together with the huddle id.
     */
    private fun showCheckInFragment() {
        val bundle = Bundle()
        bundle.putParcelable("content", checkInItem)
        bundle.putLong("HUDDLE_ID", huddleId)
        huddleCheckInFragment.arguments = bundle
        addFragment(
            huddleCheckInFragment,
            R.id.fl_huddle_checkin_fragment_container,
            "HuddleCheckInFragment",
            false
        )
    }

    private fun setupViews() {
        setupSentimentList()
        loadSentimentImage()
        // Toggles the sentiment bottom sheet between collapsed and expanded
        rlSentiment.setOnClickListener {
            // Only the collapsed and expanded states are toggled; taps in any other sheet state
            // are ignored.
            if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (bottomSheetBehavior != null && bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED)
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    private fun setupToolbar() {
        toolbar.setTitle(resources.getString(R.string.huddle_check_in))
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener(View.OnClickListener {
            onBackPressed()
        })
    }

    /**
     * CLEAR_TASK together with NEW_TASK removes the current task, so home becomes its root, and
     * finish closes this screen.
     */
    private fun openHomeScreen() {
        val intentHomeActivity = homePageHelper.createHomeIntent(this)
        intentHomeActivity.putExtra("IS_FROM_HUDDLE_CHECKIN", true)
        intentHomeActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intentHomeActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intentHomeActivity)
        finish()
    }

    /**
     * Only the status-fetch tag is handled; any other tag does nothing.
     */
    override fun onSnackbarRetryWithTag(tag: String?) {
        when (tag) {
            "ACTION_FETCH_CHECKIN_STATUS" -> {
                fetchCheckInStatus()
            }
        }
    }

    /**
     * A deep-link launch goes straight home with no result and no workflow notification. Otherwise
     * the result is set before super.onBackPressed finishes the activity, and openHomeIfRoot runs
     * after that.
     */
    override fun onBackPressed() {
        if (isFromDeeplink) {
            openHomeScreen()
        } else {
            trackWorkflow()
            setAbsentResult()
            super.onBackPressed()
            openHomeIfRoot()
        }
    }

    /**
     * The order matters: the extras give huddleId, the view model and the bottom sheet behavior
     * must exist before the fetch, and the fetch callback builds the rest of the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_huddle_checkin)
        readIntentExtras()
        initLogoutViewModel()
        setupToolbar()
        // BottomSheetBehavior.from throws unless this view is a child of a CoordinatorLayout and
        // has a BottomSheetBehavior attached.
        bottomSheetBehavior = BottomSheetBehavior.from(layout_huddle_checkin_sentiment)
        fetchCheckInStatus()
    }


    companion object {
        private val TAG: String = HuddleCheckinActivity::class.java.simpleName
    }
}
