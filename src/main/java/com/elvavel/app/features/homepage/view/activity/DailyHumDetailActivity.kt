/*
 * Shows one daily event (a birthday, job anniversary or marriage anniversary) and lets the user
 * comment on it and add or remove emoji reactions. onCreate reads the event id, creates the
 * TodayHumViewModel and loads the detail; a successful load stores dailyHumModel, reactionCounts
 * and todayHumEvent, then bindEventDetails fills the views and builds the reaction row. Reactions
 * come from tapping a tag or from the emoji popup through emojiSubject, which is subscribed in
 * onResume and cleared in onPause, and both paths end in toggleReaction. The local counts change
 * only after the server answers with code 1000, and comment-count and reaction changes are then
 * broadcast through globalNotificationServer.
 */
package com.elvavel.app.features.homepage.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.viewmodel.TodayHumViewModel
import com.elvavel.app.features.homepage.model.DailyHumEventDetail
import com.elvavel.app.features.homepage.model.DailyhumResponseModel
import com.elvavel.app.features.homepage.model.ReactionCountModel
import com.elvavel.app.features.homepage.model.TodayHumEventModel
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource as ResultData
import com.elvavel.app.utils.AppDisplayHelper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject

import java.util.ArrayList
import java.util.LinkedHashMap

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_daily_hum_detail.*

class DailyHumDetailActivity : BaseActivity("DailyHumDetailActivity"), OnReactionClickListener {

    // Used by initLogoutViewModel to create the TodayHumViewModel; it must be injected before
    // onCreate calls that method.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory



    @Inject
    lateinit var networkHelper: BaseUrlProvider

    // Source of the signed-in user, read by currentUser under the "USER_OBJECT" key.
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    private lateinit var mDailyHumDetailViewModel: TodayHumViewModel

    private var snackbar: Snackbar? = null
    // Event record from the last successful load; its id is sent with reactions and notifications,
    // and its commentCount is changed locally after comments.
    private var dailyHumModel: DailyhumResponseModel? = null
    // Holds the emoji-to-count map and the list of the user's own reactions; ensureReactionMaps
    // makes both non-null after each load.
    private var reactionCounts: ReactionCountModel? = null

    // Person shown in the header; it is replaced only when a load returns eventData, so otherwise
    // it keeps its earlier value.
    private var todayHumEvent: TodayHumEventModel? = null
    private lateinit var emojIcon: EmojiPopupController

    // Tells handleReactionUpdate whether to build the tag row from scratch (true) or just refresh
    // it (false).
    private var reactionPending = false
    private lateinit var tagLayout: TagGridHelper

    // Read once on first use and then cached, so it supplies the avatar beside the comment box.
    val currentUser by lazy {
        mCustomPreference.getObject(
            "USER_OBJECT",
            User::class.java
        )
    }
    // Set by readIntentId to the "Id" extra, or to null when the intent has no extras.
    private var dailyHumId: Long? = 0L

    override fun getScreenName() = "DailyHum Detail Screen"

    // Shows the spinner again; the load observer hides it whatever the result.
    override fun onEmptyRetry() {
        progress_bar.visibility = View.VISIBLE
        loadDailyHumDetail()
    }

    // Creates a new TagGridHelper on each call and clears the row, so repeated binds do not stack
    // old tags.
    private fun setupTagLayout(model: DailyhumResponseModel?) {
        tagLayout = TagGridHelper(this)

        ll_dailyhum_reactions.removeAllViews()
        // A tag tap passes its position, which onReactionTagClicked turns back into a map entry by
        // copying the entries in the same order.
        tagLayout.setListeners({ index ->
            logEventWithExtras(
                "comment_action",
                "recognition_reaction_given",
                "Recognition"
            )

            onReactionTagClicked(index)
        }, {
            logEventWithExtras(
                "comment_action",
                "reaction_list_view",
                "Recognition"
            )
            // The second listener opens the full reaction list for this event.
            openEmojiDetail(dailyHumModel?.id)
        })

        // Entries are copied in the map's iteration order; this order must match the one
        // onReactionTagClicked indexes into.
        reactionCounts?.reactions?.entries?.let { tagLayout.setEntries(ArrayList(it)) }

        tagLayout.selectedTags = reactionCounts?.ownReactions
        tagLayout.container = ll_dailyhum_reactions
        tagLayout.refresh()
        sendEmojiAnalytics()
    }

    // Anchors the popup to the root view and registers this activity as its reaction listener, so
    // picks arrive in onReactionClick.
    private fun setupEmojiIcon() {
        emojIcon = EmojiPopupController(this, dailyhum_detail_root, null, this)
        emojIcon.setupPopup()
        emojIcon.setStateListener(object : EmojiPopupController.StateListener {})
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.daily_hum)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Guarantees the model and both collections exist; without this, the ?. chains in
    // toggleReaction would silently skip put, remove, plus and minus.
    private fun ensureReactionMaps() {
        if (reactionCounts == null) {
            reactionCounts = ReactionCountModel()
        }

        if (reactionCounts?.reactions == null) {
            reactionCounts?.reactions = LinkedHashMap()
        }

        if (reactionCounts?.ownReactions == null) {
            reactionCounts?.ownReactions = ArrayList()
        }
    }

    override fun onResume() {
        super.onResume()
        subscribeToEmojiSelections()
    }

    private val disposables by lazy { CompositeDisposable() }
    val emojiSubject: PublishSubject<Reaction> by lazy { PublishSubject.create<Reaction>() }

    override fun onPause() {
        // clear() instead of dispose() so that onResume can subscribe again
        if (disposables.size() > 0)
            disposables.clear()
        super.onPause()

    }

    // Delivers popup picks on the main thread, closes the panel and applies the reaction; errors
    // and completion are ignored.
    private fun subscribeToEmojiSelections() {
        val subscription = emojiSubject
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reaction: Reaction ->
                emojIcon.closeEmojiPanel()
                onEmojiSelected(reaction)
            }, { }, { })
        // Kept in disposables so onPause can drop it; picks emitted while paused are not buffered
        // by the PublishSubject.
        disposables.add(subscription)
    }


    // Passes the current reaction map with the event id so the detail screen can list who reacted
    // with what.
    private fun openEmojiDetail(entityId: Long?) {
        val intent = Intent(this, EmojiDetailActivity::class.java).apply {
            putExtra("ReactionMap", reactionCounts?.reactions)
            putExtra("ENTITY_ID", entityId)
            putExtra("ENTITY_TYPE", "EMOJI_RECOGNITION")
        }
        startActivity(intent)
    }


    private fun openComments(dailyHumId: Long?) {
        val intent = Intent(this, TodayHumCommentActivity::class.java)
        intent.putExtra("Id", dailyHumId)
        // Request code 1009 is what onActivityResult matches to read back the updated comment
        // count.
        startActivityForResult(intent, 1009)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 1009) {
            // Stores -1 when the result has no commentCount extra, and null when there is no
            // result intent.
            val commentCount = data?.getIntExtra("commentCount", -1)
            dailyHumModel?.commentCount = commentCount
            // Rebinds the whole screen so the comment count label shows the new value.
            bindEventDetails(dailyHumModel, todayHumEvent)
            globalNotificationServer.postNotification(
                "GLOBAL_TODAYHUM_MODULE",
                "GLOBAL_TODAYHUM_COMMENT_WORKFLOW",
                dailyHumModel?.id ?: 0L,
                dailyHumModel?.commentCount,
                "GLOBAL_NOTIFICATION_EDIT"
            )

        }
    }

    // Reuses the tagLayout built by setupTagLayout, so that method must have run at least once
    // before this is called.
    private fun refreshReactionTags() {
        tagLayout.selectedTags = reactionCounts?.ownReactions
        reactionCounts?.reactions?.entries?.let { tagLayout.setEntries(ArrayList(it)) }
        tagLayout.refresh()
        sendEmojiAnalytics()
    }

    // Disables input and shows the spinner until the response arrives; the observer restores both
    // whatever the outcome.
    private fun postComment(comment: String, itemId: Long?) {
        snackbar?.let { dismissSnackbar(it) }
        et_dailyhum_comment.isEnabled = false
        img_post_comment.visibility = View.GONE
        pb_comment_post.visibility = View.VISIBLE
        mDailyHumDetailViewModel.createComment(itemId, comment)
            .observe(
                this,
                Observer { commentCreateResponseResultData ->
                    et_dailyhum_comment.isEnabled = true
                    img_post_comment.visibility = View.VISIBLE
                    pb_comment_post.visibility = View.GONE
                    if (commentCreateResponseResultData != null && !commentCreateResponseResultData.isError) {
                        when (commentCreateResponseResultData.data?.status?.code) {
                            1000 -> {
                                et_dailyhum_comment.setText("")
                                img_comment_icon.startAnimation(
                                    AnimationFactory.createBlinkAnimation()
                                )
                                // A null count becomes 1, and otherwise the count rises by one,
                                // e.g. 4 becomes 5, without reloading from the server.
                                dailyHumModel?.commentCount =
                                    dailyHumModel?.commentCount?.plus(1) ?: 1
                                globalNotificationServer.postNotification(
                                    "GLOBAL_TODAYHUM_MODULE",
                                    "GLOBAL_TODAYHUM_COMMENT_WORKFLOW",
                                    dailyHumModel?.id ?: 0L,
                                    dailyHumModel?.commentCount,
                                    "GLOBAL_NOTIFICATION_EDIT"
                                )
                                tv_dailyhum_detail_comment_count.text =
                                    getString(
                                        R.string.count,
                                        dailyHumModel?.commentCount ?: 0
                                    )

                            }
                            else -> snackbar = makeSnackbar(
                                dailyhum_detail_root,
                                commentCreateResponseResultData.data?.status?.desc
                                    ?: getString(R.string.something_went_wrong),
                                duration = Snackbar.LENGTH_SHORT,
                                isServerError = true,
                                tag = "Edit Comment"
                            )
                        }

                    } else {
                        // Shows a generic snackbar when there is no response or it is an error;
                        // the "Edit Comment" tag lets onSnackbarRetryWithTag post the text again.
                        snackbar =
                            makeSnackbar(dailyhum_detail_root, duration = Snackbar.LENGTH_SHORT, tag = "Edit Comment")
                    }
                })
    }

    private fun onEmojiSelected(reaction: Reaction?) {
        val emoji = reaction?.text
        val model = dailyHumModel
        // Null when nobody has used this emoji yet; toggleReaction treats null as zero.
        val reactionCount = reactionCounts?.reactions?.get(emoji)
        reactionPending = false
        toggleReaction(model, emoji, reactionCount)
    }

    private fun onReactionTagClicked(index: Int) {
        val model = dailyHumModel
        reactionCounts?.reactions?.entries?.let {
            // The index comes from the tag row, which was built from the same entry order.
            val entry = ArrayList(it)[index]
            toggleReaction(model, entry.key, entry.value)
        }
    }

    private fun sendEmojiAnalytics() {
        globalNotificationServer.postNotification(
            "GLOBAL_TODAYHUM_MODULE",
            "GLOBAL_TODAYHUM_EMOJI_WORKFLOW",
            dailyHumModel?.id
                ?: 0L, reactionCounts,
            "GLOBAL_NOTIFICATION_EDIT"
        )
    }

    // Receives reactionPending; true builds the tag row from scratch, and false only redraws the
    // existing one.
    private fun handleReactionUpdate(openEmoji: Any?) {
        when (openEmoji) {
            null -> {
                bindEventDetails(dailyHumModel, todayHumEvent)
            }

            true -> {
                setupTagLayout(dailyHumModel)
            }
            false -> {
                refreshReactionTags()
            }
        }

    }

    // Event types other than the three handled here leave the icon and label unchanged.
    @SuppressLint("SetTextI18n")
    private fun bindEventDetails(
        data: DailyhumResponseModel?,
        todayHumEvent: TodayHumEventModel?
    ) {
        when (data?.event) {
            "BIRTHDAY" -> {
                img_item_event_type.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_birthday
                    )
                )
                tv_item_event_type.setText(resources.getString(R.string.birthday))
            }
            "JOB_ANNIVERSARY" -> {
                tv_item_event_year.visibility = View.VISIBLE
                if (data?.year != null) {
                    // The year goes through toLong so it shows as a whole number, and a long dash
                    // is shown when it is missing.
                    tv_item_event_year.text = data.year!!.toLong().toString()
                } else
                    tv_item_event_year.text = resources.getText(R.string.long_dash)
                img_item_event_type.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_work_anniversary
                    )
                )
                tv_item_event_type.setText(resources.getString(R.string.job_anniversary))
            }
            "MARRIAGE_ANNIVERSARY" -> {
                img_item_event_type.setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ic_marriage_anniversary
                    )
                )
                tv_item_event_type.setText(resources.getString(R.string.wedding_anniversary))
            }

        }

        iv_dailyhum_detail_user_profile.bindUserProfile(
            todayHumEvent?.profileImage,
            todayHumEvent?.name,
            helper
        )

        if (todayHumEvent?.name != null)
            tv_dailyhum_detail_user_name.text = todayHumEvent.name
        else
            tv_dailyhum_detail_user_name.text = resources.getText(R.string.long_dash)

        // Falls back from designation to location and then to a long dash.
        if (todayHumEvent?.designation != null)
            tv_dailyhum_detail_user_description.text = todayHumEvent.designation
        else if (todayHumEvent?.location != null)
            tv_dailyhum_detail_user_description.text = todayHumEvent.location
        else
            tv_dailyhum_detail_user_description.text = resources.getText(R.string.long_dash)


        iv_current_user_profile.bindUserProfile(currentUser?.userProfile?.profileImg, currentUser?.userProfile?.name, helper)

        // The click listeners are set again on every bind, each replacing the previous one.
        dailyhum_group_comment.setOnClickListener(View.OnClickListener {
            openComments(dailyHumId)
        })
        img_post_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty box is ignored, so no request is sent.
                if (et_dailyhum_comment.text.toString().isNotEmpty()) {
                    postComment(
                        et_dailyhum_comment.text.toString(),
                        dailyHumId
                    )
                }
            }
        })

        // With no reactions the row is only cleared and tagLayout is not created; toggleReaction
        // covers this through reactionPending.
        if (reactionCounts?.reactions?.isEmpty() == true)
            ll_dailyhum_reactions.removeAllViews()
        else {
            setupTagLayout(data)
        }

        ll_emoji_picker.setOnClickListener {
            emojIcon.togglePopup()
        }

        // A missing count shows the zero string.
        if (data?.commentCount != null) {
            tv_dailyhum_detail_comment_count.text =
                data.commentCount!!.toInt().toString()
        } else
            tv_dailyhum_detail_comment_count.text = resources.getText(R.string.zero)


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_hum_detail)
        // The id and the view model must be ready before loadDailyHumDetail, which uses both.
        readIntentId()
        initLogoutViewModel()
        loadDailyHumDetail()
        setupToolbar()
        setupEmojiIcon()

    }

    private fun initLogoutViewModel() {
        mDailyHumDetailViewModel =
                ViewModelProvider(this, viewModelFactory).get(
            TodayHumViewModel::class.java
        )
    }

    private fun readIntentId() {
        dailyHumId =
            if (intent != null && intent.extras != null)
                // getLong returns 0 when extras exist but hold no "Id" key.
                intent.extras!!.getLong("Id")
            else
                null
    }

    // A response with code 1000 reveals the content views and binds the data; any other code shows
    // the error layout with the server's description, and a null or error result shows the generic
    // error layout.
    private fun loadDailyHumDetail() {
        val data = mDailyHumDetailViewModel.getDailyHumEvent(dailyHumId)
        data?.observe(this, object : Observer<ResultData<DailyHumEventDetail>> {
            override fun onChanged(dailyHumDetailResultData: ResultData<DailyHumEventDetail>?) {
                progress_bar.visibility = View.GONE
                if (dailyHumDetailResultData != null && !dailyHumDetailResultData.isError) {
                    when (dailyHumDetailResultData.data?.status?.code) {
                        1000 -> {
                            dailyhum_detail_bottom_container.visibility = View.VISIBLE
                            sv_dailyhum_detail_root.visibility = View.VISIBLE
                            cl_dailyhum_comment_count_container.visibility = View.VISIBLE
                            container_emoji_keyboard.visibility = View.VISIBLE

                            dailyhum_detail_root.setBackgroundColor(ContextCompat.getColor(this@DailyHumDetailActivity, R.color.white))
                            dailyHumModel =
                                dailyHumDetailResultData.data?.responseObject?.dailyhumResponseModel
                            reactionCounts = dailyHumDetailResultData.data?.responseObject?.reactionCountModel

                            // Must run before bindEventDetails and any reaction toggle so the
                            // collections can be written to.
                            ensureReactionMaps()

                            // Keeps the previous header person when the response has no eventData.
                            if (dailyHumDetailResultData.data?.responseObject?.dailyhumResponseModel?.eventData != null) {
                                todayHumEvent =
                                    dailyHumDetailResultData.data?.responseObject?.dailyhumResponseModel?.eventData
                            }

                            bindEventDetails(dailyHumModel, todayHumEvent)
                        }
                        else -> showErrorLayout(
                            layout_empty_dailyhum_detail_view,
                            isServerError = true,
                            message = dailyHumDetailResultData.data?.status?.desc
                        )
                    }
                } else {
                    showErrorLayout(layout_empty_dailyhum_detail_view)
                }
            }
        })
    }

    // Only the "Edit Comment" tag is handled; it posts the current box text again, and only when
    // the model has an id.
    override fun onSnackbarRetryWithTag(tag: String?) {
        when {
            tag == "Edit Comment" -> {

                dailyHumModel?.let {
                    it.id?.let { id -> postComment(et_dailyhum_comment.text.toString(), id) }

                }
            }
        }
    }

    override fun onReactionClick(reaction: Reaction) {
        // Reaches the subscriber only between onResume and onPause.
        emojiSubject.onNext(reaction)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the normal back handling, openHomeIfRoot runs.
        openHomeIfRoot()
    }

    // Sends DELETE if the user already reacted with this emoji, otherwise ADD, and changes local
    // state only when the server answers with code 1000; reactionCount is the count captured when
    // the call was made.
    private fun toggleReaction(
        data: DailyhumResponseModel?,
        emoji: String?,
        reactionCount: Int?,
    ) {
        // Resets the flag so a true value left over from an earlier add cannot force a rebuild.
        reactionPending = false
        if (reactionCounts?.ownReactions?.contains(emoji) == true) {

            mDailyHumDetailViewModel.updateReaction(
                data?.id ?: null,
                CreateDeleteReaction(emoji, "DELETE")
            )
                ?.observe(this, Observer {
                    if (it?.status?.code == 1000) {
                        reactionCounts?.ownReactions = reactionCounts?.ownReactions?.minus(emoji!!)

                        // A count above one is reduced, e.g. 3 becomes 2, while a count of 1 or a
                        // missing count removes the emoji from the map.
                        if ((reactionCount ?: 0) > 1) {
                            reactionCounts?.reactions?.put(
                                emoji!!,
                                (reactionCount ?: 0) - 1
                            )
                        } else
                            reactionCounts?.reactions?.remove(emoji!!)

                        handleReactionUpdate(reactionPending)
                    }
                })
        } else {
            mDailyHumDetailViewModel.updateReaction(
                data?.id ?: null,
                CreateDeleteReaction(emoji, "ADD")
            )
                ?.observe(this, Observer {
                    if (it?.status?.code == 1000) {
                        // If the map was empty, bindEventDetails never built tagLayout, so the
                        // flag makes handleReactionUpdate call setupTagLayout instead of
                        // refreshing an uninitialised layout.
                        if (reactionCounts?.reactions?.isEmpty() == true) {
                            reactionPending = true
                        }
                        reactionCounts?.ownReactions = reactionCounts?.ownReactions?.plus(emoji!!)
                        // A missing count becomes 1, and otherwise it rises by one, e.g. 2 becomes
                        // 3.
                        reactionCounts?.reactions?.put(
                            emoji!!,
                            (reactionCount ?: 0) + 1
                        )
                        handleReactionUpdate(reactionPending)
                    }

                })
        }
    }
}
