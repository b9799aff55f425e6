/*
 * Shows one recognition, fetched by the id in the launching intent, and lets the user comment on
 * it, react with emoji and edit it when they are its recognizer. onCreate reads the id, builds the
 * view model and observes the detail LiveData; a successful load normalizes the reaction
 * collections and binds every view. Later actions mutate the cached recognizeItem in place and
 * then rebind or refresh parts of the screen. Emoji picks travel from onReactionClick through a
 * PublishSubject that is subscribed in onResume and cleared in onPause, so picks emitted while
 * paused reach no subscriber. Reaction toggles and comment posts go through the view model and
 * touch local counts only after a status code of 1000.
 */
package com.elvavel.app.features.recognize.view.activity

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
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.ui.AnimationFactory
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.resolveApiUrl
import com.elvavel.app.base.util.setQuickProfileIdForImage
import com.elvavel.app.base.util.setSafeOnClickListener as setSafeClickListener
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.view.activity.EmojiDetailActivity
import com.elvavel.app.base.view.adapter.GlideRequestManagers
import com.elvavel.app.customview.TagGridHelper
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.recognize.model.RecognizeResponse.RecognizeListItem
import com.elvavel.app.features.recognize.view.dialogfragment.RecognizeCreateDialogFragment
import com.elvavel.app.features.recognize.viewmodel.RecognizeDetailViewModel
import com.elvavel.app.recognize.text.RecognizeTextFormatter
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.utils.AppDisplayHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_recognize_detail.*
import timber.log.Timber

class RecognizeDetailActivity : BaseActivity("RecognizeDetailActivity"), OnReactionClickListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mRecognizeDetailViewModel: RecognizeDetailViewModel
    private lateinit var emojIcon: EmojiPopupController
    private lateinit var tagLayout: TagGridHelper
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * Replaced in onCreate: null when the intent has no extras, and 0 when extras exist without
     * "ReactionId", since Bundle.getLong defaults to 0.
     */
    private var reactionId: Long? = 0
    /**
     * The single cached copy of the loaded recognition; comment, reaction and edit handlers mutate
     * it in place and rebind from it, so it stays null until a load succeeds.
     */
    private var recognizeItem: RecognizeListItem? = null
    /**
     * Passed to handleUpdateResult as a Boolean: true rebuilds the reaction row through
     * setupReactionTags, false only refreshes the existing tagLayout. It becomes true only when an
     * ADD succeeds on an empty reaction map, because no TagGridHelper exists yet in that case.
     */
    private var reactionPending: Boolean = false
    private var snackbar: Snackbar? = null
    /**
     * Read from preferences under "USER_OBJECT" on first access; bindRecognitionItem compares its
     * id with the recognizer's userId to decide whether the edit icon shows.
     */
    val currentUser: User? by lazy { mCustomPreference.getObject("USER_OBJECT", User::class.java) }

    /**
     * Each Reaction is handled on the main thread: the panel closes first, then onEmojiSelected
     * runs; errors are swallowed. Called from every onResume, while onPause clears the previous
     * subscription, so one subscription is live at a time.
     */
    private fun subscribeEmojiEvents() {
        val disposable = emojiSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reaction ->
                emojIcon.closeEmojiPanel()
                onEmojiSelected(reaction)
            }, { /* ignore */ }, { })
        disposables.add(disposable)
    }

    val emojiSubject: PublishSubject<Reaction> by lazy { PublishSubject.create() }
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    private fun readReactionIdFromIntent() {
        reactionId = if (intent == null || intent.extras == null) null else intent.extras?.getLong("ReactionId")
    }

    /**
     * Hides the progress bar on every emission. A load counts as successful only with no error and
     * status code 1000; another code shows the server's description as an error layout, while an
     * error or null result shows the default one. Each call registers another observer.
     */
    private fun loadRecognitionDetail() {

        mRecognizeDetailViewModel.fetchRecognitionDetail(reactionId)?.observe(this, Observer {
            progress_bar.visibility=View.GONE
            if (it != null && !it.hasError()) {
                if (it.data?.status?.code == 1000) {
                    recognize_detail_root.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    recognizeItem = it.data?.responseObject
                    recognizeItem?.let {
                        // Must run before binding: updateReaction edits these collections through
                        // safe calls, which would do nothing on a null map or list.
                        prepareItemReactions(recognizeItem)
                        bindRecognitionItem(recognizeItem)
                        sv_recognize_detail_root.visibility = View.VISIBLE
                    }
                } else {
                    showErrorLayout(
                        layout_empty_recognize_detail_view,
                        it.data?.status?.desc,
                        isServerError = true
                    )
                }
            } else {
                showErrorLayout(layout_empty_recognize_detail_view)
            }
        })
    }

    private fun initLogoutViewModel() {
        // Must run before loadRecognitionDetail, which uses this lateinit view model.
        mRecognizeDetailViewModel = ViewModelProvider(this, viewModelFactory).get(RecognizeDetailViewModel::class.java)
    }

    override fun onEmptyRetry() {
        progress_bar.visibility = View.VISIBLE
        loadRecognitionDetail()
    }

    override fun onSnackbarRetryWithTag(tag: String?) {
        // Snackbars from failed comment posts carry the "Edit Comment" tag; a retry sends the
        // comment field's current text, not necessarily the text that failed.
        if (tag != null) {
            when (tag) {
                "Edit Comment" -> {
                    recognizeItem?.id?.let { postComment(et_recognize_comment.text.toString(), it) }
                }
            }
        }
    }

    private fun setupToolbar() {
        toolbar.title = resources.getString(R.string.recognition)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {emojIcon.closeEmojiPanel()
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        openHomeIfRoot()
    }

    /**
     * The id must be read and the view model created before the load starts, because the load
     * passes reactionId to the view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentWithLayout(R.layout.activity_recognize_detail)
        readReactionIdFromIntent()
        initLogoutViewModel()
        setupToolbar()
        loadRecognitionDetail()
        setupEmojiIcon()
    }

    override fun onPause() {
        // clear() disposes the emoji subscription but keeps the container reusable, so onResume
        // can add a fresh one.
        if (disposables.size() > 0)
            disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        subscribeEmojiEvents()
    }

    private fun setupEmojiIcon() {

        this.emojIcon = EmojiPopupController(
            this,
            recognize_detail_root,
            null,
            this
        )

        emojIcon.setupPopup()
        // An object with no overrides compiles only because every StateListener member has a
        // default.
        emojIcon.setStateListener(object : EmojiPopupController.StateListener {})
    }

    override fun onReactionClick(reaction: Reaction) {
        // Routed through the subject, so the reaction is handled on the main thread and only while
        // the activity is resumed.
        emojiSubject.onNext(reaction)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode== RESULT_OK){
            // 1009 matches the request code in openCommentActivity. Null data stores a null count,
            // which the label shows as 0; a result without "commentCount" stores -1.
            if (requestCode == 1009) {
                val commentCount = data?.getIntExtra("commentCount",-1)

                recognizeItem?.commentCount = commentCount

                bindRecognitionItem(recognizeItem)
            }
        }

    }

    /**
     * Callers pass the Boolean flag from updateReaction and the value from the edit callback. A
     * String redraws the description, a Boolean rebuilds or refreshes the reaction row, an Int
     * reaches handleCountUpdate, and null triggers a full rebind from recognizeItem.
     */
    private fun handleUpdateResult(result: Any?) {
        if(result!=null) {
            when (result) {
                is String -> setDescription(result)
                is Boolean -> {
                    if (result == true)
                        setupReactionTags(recognizeItem)
                    else if (result == false)
                        refreshReactionTags(recognizeItem)
                }
                is Int -> handleCountUpdate(result)
            }
        }else
            bindRecognitionItem(recognizeItem)

    }

    private fun handleCountUpdate(count: Int?) {
        // Integer results currently need no view update
    }

    private fun openCommentActivity(id: Long?) {
        val intent = Intent(this, RecognizeCommentActivity::class.java).apply {
            putExtra("Id", id)
        }

        // The request code lets onActivityResult pick up the updated comment count when this
        // screen returns.
        startActivityForResult(intent, 1009)
    }

    private fun openReactionDetails(id: Long?) {
        val intent=Intent(this, EmojiDetailActivity::class.java)

        // The whole reaction map is passed so the detail screen can list every code with its
        // count.
        intent.putExtra("ReactionMap",recognizeItem?.reactions)

        intent.putExtra("ENTITY_ID", id)
        intent.putExtra("ENTITY_TYPE","EMOJI_RECOGNITION")

        startActivity(intent)
    }


    private fun showEditDialog(recognition: RecognizeListItem?, categoryCode: String?) {

        RecognizeCreateDialogFragment.create(
            recognition,
            categoryCode
        )
            .apply {
                // Storing the new message in the cache first keeps it on later full rebinds, such
                // as the one after returning from comments.
                setEditMessageCallback {
                    recognizeItem?.message=it
                    handleUpdateResult(it)
                }
            }
            .show(supportFragmentManager, "RecognizeCreateDialogFragment")
    }


    private fun setupReactionTags(recognition: RecognizeListItem?) {
        // A new helper is created on every call and the container is emptied, so repeated binds do
        // not stack rows. Tag indices follow the reaction map's iteration order, which
        // onReactionTagClicked relies on.
        tagLayout = TagGridHelper(this)

        ll_recognize_detail_reactions.removeAllViews()

        tagLayout.setListeners(
            {
                logEventWithExtras("comment_action", "recognition_reaction_given", "Recognition")
                onReactionTagClicked(it)
            },
            {
                logEventWithExtras("comment_action", "reaction_list_view", "Recognition")
                openReactionDetails(recognizeItem?.id)
            }
        )

        recognition?.reactions?.let {
            tagLayout.setEntries(it.entries.toList())
        }

        tagLayout.setSelectedTags(recognition?.ownReactions)
        tagLayout.setContainer(ll_recognize_detail_reactions)

        tagLayout.refresh()
    }

    /**
     * Reuses the lateinit tagLayout, so it is valid only after setupReactionTags has run at least
     * once.
     */
    private fun refreshReactionTags(recognition: RecognizeListItem?) {
        tagLayout.setSelectedTags(recognition?.ownReactions)

        recognition?.reactions?.let {
            tagLayout.setEntries(it.entries.toList())
        }

        tagLayout.refresh()
    }

    private fun bindRecognitionItem(item: RecognizeListItem?) {

        // Only "INDIVIDUALS" and "TEAMS" set the recipient name and picture; any other type leaves
        // those views as they were.
        when (item?.recognitionType) {
            "INDIVIDUALS" -> {
                tv_recognize_detail_user_name.text = item.recognizeUserResponse?.name
                fl_recognize_detail_user_profile.bindUserProfile(
                    item.recognizeUserResponse?.profileImg,
                    item.recognizeUserResponse?.name,
                    helper
                )
            }
            "TEAMS" -> {
                tv_recognize_detail_user_name.text = item.recognizeeTeamResponse?.teamName
                fl_recognize_detail_user_profile.bindUserProfile(
                    item.recognizeeTeamResponse?.profileImg,
                    item.recognizeeTeamResponse?.teamName,
                    helper
                )
            }
        }

        if (item?.recognizerUserResponse?.userId == currentUser?.id) {
            img_recognize_detail_edit.visibility = View.VISIBLE
        } else {
            img_recognize_detail_edit.visibility = View.GONE
        }

        // Click listeners are set again on every bind, replacing earlier ones, and the edit
        // listener reads recognizeItem rather than item.
        img_recognize_detail_edit.setOnClickListener {
            showEditDialog(recognizeItem, "EDIT")
        }

        item?.recognizerUserResponse?.name?.let {
            tv_recognize_detail_recognized_by_name.text = it
        }

        fl_recognizer_detail_profile_pic_holder.bindUserProfile(item?.recognizerUserResponse?.profileImg, item?.recognizerUserResponse?.name, helper)
        setDescription(item?.message)

        // A null createdOn skips formatting and leaves the date text unchanged.
        item?.createdOn?.toLong()?.let {
            tv_recognize_detail_date.text = helper.formatDateTime(it)
        }
        tv_recognize_detail_comment_count.text = getString(R.string.count, item?.commentCount ?: 0)

        // An empty map clears the row without creating a tag helper; a null map gives null == 0,
        // which is false, so it goes to setupReactionTags, which skips null entries.
        if (item?.reactions?.size == 0) {
            ll_recognize_detail_reactions.removeAllViews()
        } else {
            setupReactionTags(item)
        }

        ll_recognize_detail_emoji.setOnClickListener {
            emojIcon.toggleEmojiPanel()
        }

        group_comment.setSafeClickListener {
            openCommentActivity(item?.id)
        }
        img_recognize_category.visibility=View.VISIBLE
        tv_recognize_category.visibility=View.VISIBLE

        // An empty string is passed when the category is null.
        tv_recognize_category.text = RecognizeTextFormatter.localizeCategory(this, item?.category ?: "")
        GlideRequestManagers.with(this)
                .load(item?.categoryImageUrl.resolveApiUrl(mBaseUrlProvider.getBaseUrl()))
                .placeholder(R.drawable.ic_recognition_default)
                .error(R.drawable.ic_recognition_default)
                .fallback(R.drawable.ic_recognition_default)
                .into(img_recognize_category)

        iv_recognize_detail_self_profile.bindUserProfile(currentUser?.userProfile?.profileImg,currentUser?.userProfile?.name,helper)

        recognize_detail_bottom_container.visibility = View.VISIBLE
        img_post_comment.setOnClickListener {
            // Any non-empty text, including spaces only, is posted; a null id is logged and
            // nothing is sent.
            if (et_recognize_comment.getText().toString().length > 0) {
                val id = item?.id
                if (id != null) {
                    postComment(et_recognize_comment.getText().toString(), id)
                } else Timber.e("Invalid or null id")
            }
        }
        item?.recognizerUserResponse?.userId?.toLong()?.let { fl_recognizer_detail_profile_pic_holder.setQuickProfileIdForImage(it,this) }
        item?.recognizeUserResponse?.userId?.toLong()?.let { fl_recognize_detail_user_profile.setQuickProfileIdForImage(it,this) }
    }

    override fun getScreenName(): String = "Recognition Detail"

    /**
     * The input is disabled and the send button swapped for a spinner until the response; the
     * observer restores both whatever the outcome. On code 1000 a cached count of 4 becomes 5,
     * other listeners are notified with the recognition id (0 if null) and the new count, and the
     * label is redrawn.
     */
    private fun postComment(comment: String, id: Long) {

        snackbar?.let { dismissSnackbar(it) }
        et_recognize_comment.isEnabled = false
        img_post_comment.visibility = View.GONE
       pb_comment_post.visibility=View.VISIBLE

        mRecognizeDetailViewModel
            .addComment(id, comment)
            .observe(this, Observer { resCreate ->
                et_recognize_comment.isEnabled = true
                img_post_comment.visibility = View.VISIBLE
                pb_comment_post.visibility=View.GONE
                if (resCreate != null && !resCreate.hasError()) {
                    if (resCreate.data?.status?.code == 1000) {
                        et_recognize_comment.setText("")
                        img_recognize_detail_comment.startAnimation(AnimationFactory.createBlinkAnimation())
                        recognizeItem?.let {
                            it.commentCount=(recognizeItem?.commentCount?:0)+1
                        }

                        globalNotificationServer.postNotification("GLOBAL_RECOGNITION_MODULE",
                            "GLOBAL_RECOGNITION_COMMENT_WORKFLOW",
                            recognizeItem?.id?:0,
                            recognizeItem?.commentCount,
                            "GLOBAL_NOTIFICATION_EDIT")

                        tv_recognize_detail_comment_count.text = getString(R.string.count, recognizeItem?.commentCount ?: 0)
                    } else {
                        snackbar = makeSnackbar(
                            recognize_detail_root,
                            resCreate.data?.status?.desc ?: getString(R.string.something_went_wrong),
                            isServerError = true,
                            tag = "Edit Comment"
                        )
                    }
                } else {
                    snackbar = makeSnackbar(recognize_detail_root, tag = "Edit Comment")
                }
            })
    }

    /**
     * Copies the entries in the map's iteration order so the index from the tag row selects the
     * same code, then passes that code with its current count.
     */
    private fun onReactionTagClicked(index: Int) {
        val item = recognizeItem
        item?.reactions?.entries?.let {
            val currentReaction = ArrayList(it)[index]
            updateReaction(item, currentReaction.key, currentReaction.value)
        }
    }

    private fun onEmojiSelected(reaction: Reaction?) {
        val text = reaction?.text
        // The emoji text is the map key; an absent key gives a null count, so an ADD stores 1.
        val code = recognizeItem?.reactions?.get(text)
        reactionPending = false
        updateReaction(recognizeItem, text, code)
    }

    /**
     * Toggles one reaction: a code already in ownReactions is sent as DELETE, any other code as
     * ADD. Local data changes only on code 1000. The flag is reset at the start so a stale true
     * cannot force a rebuild.
     */
    private fun updateReaction(
        item: RecognizeListItem?,
        code: String?,
        selectedValue: Int?
    ) {
        reactionPending = false

        if (item != null && item.ownReactions?.contains(code) == true) {
            mRecognizeDetailViewModel.updateReaction(
                item.id,
                CreateDeleteReaction(
                    code,
                    "DELETE"
                )
            )?.observe(this, Observer { res ->
                if (res?.status?.code == 1000) {
                    item.ownReactions?.remove(code)

                    // A count of 3 becomes 2; a count of 1, or an unknown count, removes the key.
                    if ((selectedValue ?: 0) > 1) {
                        item.reactions?.put(code!!, selectedValue?.minus(1) ?: 1)
                    } else {
                        item.reactions?.remove(code!!)
                    }

                    handleUpdateResult(reactionPending)
                }
            })
        } else {
            mRecognizeDetailViewModel.updateReaction(
                item?.id ?: null,
                CreateDeleteReaction(
                    code,
                    "ADD"
                )
            )?.observe(this, Observer { res ->
                if (res?.status?.code == 1000) {
                    // An ADD of "smile" on an empty map sets the flag, so the row is built; later
                    // adds such as 2 to 3 only refresh it.
                    if (item?.reactions?.size == 0)
                        reactionPending = true

                    item?.ownReactions?.add(code)
                    item?.reactions?.put(code!!, selectedValue?.plus(1) ?: 1)

                    handleUpdateResult(reactionPending)
                }
            })
        }

    }

    /**
     * Guarantees non-null reaction and ownReactions collections, an empty LinkedHashMap and
     * ArrayList when missing, so later in-place edits always take effect.
     */
    private fun prepareItemReactions(item: RecognizeListItem?) {
        if (item?.reactions == null)
            item?.reactions = LinkedHashMap()

        if (item?.ownReactions == null)
            item?.ownReactions = ArrayList()
    }

    private fun setDescription(message: String?) {
        tv_recognize_detail_desciption.text = RecognizeTextFormatter.buildQuoteSpan(this, message, helper)
    }

}
