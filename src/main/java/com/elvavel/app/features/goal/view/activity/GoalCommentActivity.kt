/*
 * Runs the comment thread of one goal: CommentViewModel makes the network calls and a
 * CommentFragment shows the list and input. onCreate reads the goal id, then either fetches page 0
 * or reattaches a restored fragment. setupCommentFragment runs only after that first page
 * succeeds, or on restore, and routes each fragment callback to the handlers here. Every handler
 * treats status code 1000 as success and reports anything else to the fragment as a snackbar
 * action. Creates and deletes keep commentCount and the toolbar title in step and set
 * commentsChanged, which onBackPressed uses to return the new count.
 */
package com.elvavel.app.features.goal.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.di.providers3.CommentViewModel
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject

class GoalCommentActivity : BaseActivity("GoalCommentActivity") {
    @Inject
    lateinit var customPreference: PreferenceStore<Any>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var mGoalCommentViewModel: CommentViewModel
    private lateinit var mCommentFragment: CommentFragment
    /**
     * Every view-model call sends this id; it stays 0 when the "Id" extra is absent.
     */
    private var goalId: Long = 0
    private var commentItemResponse: CommentItemResponse? = null
    /**
     * The load-more callback increments this before fetching, and a failed status decrements it,
     * so the same page is requested again.
     */
    private var currentPage: Int = 0
    /**
     * Set only by a successful create or delete; the result intent is attached only when it is
     * true.
     */
    private var commentsChanged: Boolean = false
    private val comments = ArrayList<CommentContentItem>()
    /**
     * Starts at 0, then takes totalElements from the first page; null-safe plus and minus keep a
     * null count null, and the title then shows 0.
     */
    private var commentCount: Int? = 0
    override fun getScreenName(): String? {
        return "Goal Comments"
    }

    /**
     * Waits for a non-loading result. On code 1000 the count rises by one (4 becomes 5, and the
     * plural title is chosen for 5). The response is given the current user as author before the
     * fragment inserts it.
     */
    private fun postComment(commentString: String, attachmentsItem: AttachmentsItem?, mentions: List<MentionModel?>?) {

        mGoalCommentViewModel!!.createComment(goalId, commentString, attachmentsItem, mentions)
                .observe(this, androidx.lifecycle.Observer { resource ->
                    if (resource != null && !resource.isLoading) {
                        when (resource.data?.status?.code) {
                            1000 -> {
                                commentCount = commentCount?.plus(1)
                                this.findViewById<Toolbar>(R.id.toolbar).title = this.resources.getQuantityString(R.plurals.count_comment, commentCount
                                        ?: 0, commentCount
                                        ?: 0)
                                commentsChanged = true
                                resource.data?.commentCreateResponseObject?.user = UserDetails(currentUser.userProfile?.name, currentUser.userProfile?.userId, currentUser.userProfile?.profileImg, currentUser.status);
                                mCommentFragment.onCommentCreated(resource.data)
                            }
                            else -> mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "newComment", true)
                        }
                    } else {
                        // Also reached for every emission that is still loading; the fragment
                        // receives only the action tag.
                        mCommentFragment.onSnackbarAction(action = "newComment")
                    }
                })
    }

    /**
     * The dialog cannot be dismissed from outside, so one button must be pressed: Continue posts
     * the same arguments, and Cancel posts nothing and resets the fragment's send buttons.
     */
    private fun showMentionConfirmationDialog(mentionNames: String?, commentString: String, attachmentsItem: AttachmentsItem?, mentions: List<MentionModel?>?) {

        MaterialDialog(this).show {
            message(text = getString(R.string.goal_usertag_confirmation_message, mentionNames))
            cancelable(false)
            positiveButton(R.string._continue) { dialog ->
                postComment(commentString, attachmentsItem, mentions)
                dialog.dismiss()
            }
            negativeButton(R.string.cancel) { dialog ->
                mCommentFragment.resetSendButtons()
                dialog.dismiss()
            }
        }
    }

    /**
     * The fragment removes the row at this position only after the server answers 1000, and the
     * count drops by one (5 becomes 4).
     */
    private fun deleteComment(position: Int, commentId: Long?) {
        mGoalCommentViewModel!!.deleteComment(goalId, commentId).observe(this, { resource ->
            if (resource != null && !resource.isLoading) {
                when (resource.data?.status?.code) {
                    1000 -> {
                        commentCount = commentCount?.minus(1)
                        this.findViewById<Toolbar>(R.id.toolbar).title = this.resources.getQuantityString(R.plurals.count_comment, commentCount
                                ?: 0, commentCount
                                ?: 0)
                        commentsChanged = true
                        mCommentFragment.removeCommentItem(position)
                    }
                    else -> mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "deleteComment", true)
                }
            } else {
                mCommentFragment.onSnackbarAction(action = "deleteComment")
            }
        })
    }

    /**
     * A null item sends no request; on success the fragment gets the returned status with the item
     * as it was sent.
     */
    private fun updateComment(commentContentItem: CommentContentItem?) {
        commentContentItem?.let {
            mGoalCommentViewModel!!.updateComment(goalId, commentContentItem).observe(this, { resource ->
                if (resource != null && !resource.isLoading) {
                    when (resource.data?.status?.code) {
                        1000 -> {
                            mCommentFragment.onCommentUpdated(resource.data?.status, commentContentItem)
                        }
                        else -> mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "editComment", true)
                    }
                } else {
                    mCommentFragment.onSnackbarAction(action = "editComment")
                }
            })
        }
    }

    /**
     * Fetches a later page without the full-screen loader. The fragment's comments flag is set
     * true before the request and false on each emission. If page 2 fails with a status,
     * currentPage falls back to 1 and the next load-more asks for 2 again.
     */
    private fun loadMoreComments(page: Int) {

        mCommentFragment.setCommentsEnabled(true)
        mGoalCommentViewModel!!.getComments(goalId, page).observe(this, { resource ->
            mCommentFragment.setCommentsEnabled(false)
            if (resource != null && !resource.isLoading) {
                when (resource.data?.status?.code) {
                    1000 -> {
                        mCommentFragment.appendComments(resource.data?.commentItemResponse?.content)
                    }
                    else -> {
                        currentPage--
                        mCommentFragment.onSnackbarAction(resource.data?.status?.desc, "paginationComment", true)
                    }
                }
            } else {
                mCommentFragment.onSnackbarAction(action = "paginationComment")
            }
        })


    }

    /**
     * Hides the loader on every emission. On code 1000 it replaces the list and the count, resets
     * currentPage to 0 whatever page was asked for, and then sets up the fragment; any other
     * outcome shows the error layout.
     */
    private fun loadComments(page: Int) {
        mGoalCommentViewModel!!.getComments(goalId, page).observe(this, { resource ->
            this.findViewById<View>(R.id.customLoader).visibility = View.GONE
            if (resource != null && !resource.isLoading) {
                when (resource.data?.status?.code) {
                    1000 -> {
                        commentItemResponse = resource.data?.commentItemResponse
                        comments.clear()
                        resource.data?.commentItemResponse?.content?.let { comments.addAll(it) }
                        currentPage = 0
                        commentCount = commentItemResponse?.totalElements
                        this.findViewById<Toolbar>(R.id.toolbar).title = this.resources.getQuantityString(R.plurals.count_comment, commentCount
                                ?: 0, commentCount
                                ?: 0)
                        setupCommentFragment()
                    }
                    else -> showErrorLayout(findViewById(R.id.emptyTaskCommentView), resource.data?.status?.desc, isServerError = true)
                }
            } else {
                showErrorLayout(findViewById(R.id.emptyTaskCommentView))
            }
        })
    }

    /**
     * Shows the first attachment with its creation time, replacing the container's current
     * fragment.
     */
    private fun showFullImage(commentContentItem: CommentContentItem?) {

        replaceFragment(FullImageViewFragment.FACTORY.newInstance(commentContentItem?.attachments?.get(0), commentContentItem?.createdOn),
                R.id.comment_fullimage_container, "FullImageViewFragment")
    }

    private val currentUser by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }

    override fun onEmptyRetry() {
        this.findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
        this.loadComments(0)
    }

    /**
     * Depth of the fragment back stack decides the action. With one entry the activity finishes,
     * and it sets RESULT_OK with the count and the goal id first only if comments changed. With
     * more entries, the top fragment, such as the full image, is popped, and the app bar colour
     * and title are restored.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        when (count) {
            0 -> {
                super.onBackPressed()
            }
            1 -> {
                if (commentsChanged) {
                    val intent = Intent()
                    intent.putExtra("commentCount", commentCount)
                    intent.putExtra("RecognitionId", goalId)
                    setResult(Activity.RESULT_OK, intent)
                }
                finish()
            }
            else -> {
                findViewById<AppBarLayout>(R.id.appBar).background = ContextCompat.getDrawable(this, R.color.colorPrimary)

                this.findViewById<Toolbar>(R.id.toolbar).title = this.resources.getQuantityString(R.plurals.count_comment, commentCount
                        ?: 0, commentCount
                        ?: 0)
                super.onBackPressed()
            }
        }
    }

    /**
     * Injection precedes super.onCreate so the injected fields are ready. goalId must be read
     * before any load. After recreation with the fragment present, no request is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount
                ?: 0, commentCount
                ?: 0)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        mGoalCommentViewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)
        intent?.extras?.getLong("Id")?.also { goalId = it }
        if (savedInstanceState == null || supportFragmentManager.findFragmentByTag("CommentFragment") == null) {
            this.findViewById<View>(R.id.customLoader).visibility = View.VISIBLE
            loadComments(currentPage)
        } else {
            setupCommentFragment()
        }
    }

    /**
     * Reuses the tagged fragment or builds one from the first page. It is added only when new, so
     * recreation does not stack a second copy. Listeners are set on every call, so they point at
     * this activity instance.
     */
    private fun setupCommentFragment() {
        val restoredFragment = supportFragmentManager.findFragmentByTag("CommentFragment") as? CommentFragment
        mCommentFragment = restoredFragment ?: CommentFragment.FACTORY.newInstance(comments, 3, "GOAL_COMMENT_ATTACHMENT", "goals", editableFlag = true, sendableFlag = false)

        if (restoredFragment == null) addFragment(mCommentFragment, R.id.task_comment_fragment_container, "CommentFragment")

        mCommentFragment.setCommentListeners(NoOpCommentCallback, { commentContentItem ->
            logEventWithExtras("comment_action", "comment_edited", "Goals")
            updateComment(commentContentItem)
        }, { position, commentId ->
            logEventWithExtras("comment_action", "comment_deleted", "Goals")
            deleteComment(position, commentId)
        }, {
            currentPage++
            loadMoreComments(currentPage)
        }, {
            // Full-image mode uses a black app bar titled with the author's name; onBackPressed
            // undoes both.
            findViewById<AppBarLayout>(R.id.appBar).background = ContextCompat.getDrawable(this, R.color.black)

            this.findViewById<Toolbar>(R.id.toolbar).title = it?.user?.name
            showFullImage(it)
        })

        mCommentFragment.setTagCommentPostListener { commentString, mentions, attachmentsItem, isImageBlank ->

            if (mentions != null && mentions.isEmpty()) {
                logEventWithExtras("comment_action", "comment_added", "Goals")
                postComment(commentString, attachmentsItem, mentions)
            } else {
                logEventWithExtras("comment_action", "comment_mention", "Goals")
                val names = mGoalCommentViewModel!!.getMentionNamesText(mentions, commentString)
                showMentionConfirmationDialog(names, commentString, attachmentsItem, mentions)
            }
        }

    }

    override fun onResume() {
        super.onResume()
        logEventWithExtras("open_comment_list", null, "Goals")
    }
}
