/*
 * Shows and edits the comments of one item whose key arrives as the Long extra "Id". onCreate
 * reads that key and loads the first page; a successful load fills the shared comments list, sets
 * the count from the server total and adds a CommentFragment whose listeners send post, edit,
 * delete, paging and image taps back to this activity. Each request returns LiveData that is
 * observed here, and only status code 1000 counts as success. Successful posts and deletes change
 * commentCount and set commentsChanged, and those values go back to the caller when the screen
 * finishes.
 */
package com.elvavel.app.features.homepage.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.model.user.UserDetails
import com.elvavel.app.base.model.usertag.MentionModel
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.replaceFragment
import com.elvavel.app.base.view.fragment.CommentFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.features.task.model.comments.CommentContentItem
import com.elvavel.app.features.task.model.comments.CommentItemResponse
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.viewmodel.CommentViewModel
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_comment.*

class TodayHumCommentActivity : BaseActivity("TodayHumCommentActivity") {

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject lateinit var customPreference: PreferenceStore<Any>

    // Read from preferences and cast only on first use, which happens only after a comment is
    // posted successfully.
    private val currentUser by lazy { customPreference.getObject("USER_OBJECT", User::class.java) as User }

    private lateinit var todayHumCommentViewModel: CommentViewModel
    private lateinit var commentFragment: CommentFragment
    // Stays 0 when the launching intent has no "Id" extra, since Bundle.getLong returns 0 for a
    // missing key; it is also passed back in the result.
    private var Id = 0L
    private var comments: MutableList<CommentContentItem> = mutableListOf()
    private var commentItemResponse: CommentItemResponse? = null
    private var commentOffset = 0
    // Nullable because it is later taken from totalElements, which may be null; every title update
    // falls back to 0 in that case.
    private var commentCount:Int? = 0
    // Set only by a successful post or delete, and it decides in onBackPressed whether a result is
    // returned.
    private var commentsChanged = false

    private fun setupCommentFragment() {
        // The same list that loadComments fills is handed over here, so the fragment starts with
        // the first page.
        commentFragment = CommentFragment.create(comments, 5)
        addFragment(
            commentFragment,
            R.id.task_comment_fragment_container,
            "CommentFragment"
        )
        commentFragment.setCommentListeners(
            { commentString, attachment, _ ->
                postComment(
                    commentString,
                    attachment
                )
            },
            { comment -> editComment(comment) },
            { position, commentId -> deleteComment(position, commentId) },
            {
                // The field is raised before the request, and loadMoreComments lowers it again on
                // any failure: at offset 2 a tap asks for page 3, and if that fails the field goes
                // back to 2, so the next tap asks for page 3 again.
                commentOffset++
                loadMoreComments(commentOffset)
            },
            { commentContentItem ->
                app_bar.background = ContextCompat.getDrawable(this, R.color.black)
                toolbar.title = commentContentItem?.user?.name
                showFullImage(commentContentItem)
            }
        )
    }

    private fun postComment(
        commentString: String,
        attachments: AttachmentsItem?,
        mentionList: List<MentionModel>? = null
    ) {
        todayHumCommentViewModel.addComment(
            Id,
            commentString,
            attachments,
            mentionModels = mentionList
        )
            .observe(this, androidx.lifecycle.Observer {
                // A failed call is treated like a missing response and gets the generic snackbar.
                if (it != null && !it.isError) {
                    val responseBody = it.data
                    if (responseBody?.status?.code == 1000) {
                        // The count only moves after the server confirms, so 12 becomes 13 and the
                        // plural title is rebuilt with 13.
                        commentCount = commentCount?.plus(1)
                        toolbar.title = resources.getQuantityString(R.plurals.count_comment,
                                commentCount?:0, commentCount?:0)
                        commentsChanged = true
                        // The created comment is given the signed-in user's name, id, image and
                        // status before the fragment shows it.
                        responseBody.commentCreateResponseObject?.user = UserDetails(currentUser.userProfile?.name,
                            currentUser.userProfile?.userId,currentUser.userProfile?.profileImg,currentUser.status)
                        commentFragment.onCommentCreated(responseBody)
                    } else {
                        commentFragment.onSnackbarAction(
                            responseBody?.status?.desc,
                            "newComment",
                            true
                        )
                    }
                } else {
                    commentFragment.onSnackbarAction(action = "newComment")
                }
            })
    }

    private fun loadMoreComments(commentOffset: Int) {
        // Enabled just before the request and disabled as soon as any response arrives, whether it
        // succeeded or not.
        commentFragment.setCommentsEnabled(true)
        todayHumCommentViewModel.getComments(Id, commentOffset)
            .observe(this, androidx.lifecycle.Observer {
                commentFragment.setCommentsEnabled(false)
                if (it != null && !it.isError) {
                    val responseBody = it.data
                    if (responseBody?.status?.code == 1000) {
                        commentFragment.appendComments(responseBody.commentItemResponse?.content)
                    } else {
                        // The parameter shadows the field, so "this." is needed to roll back the
                        // page counter the listener raised.
                        this.commentOffset--
                        commentFragment.onSnackbarAction(
                            responseBody?.status?.desc,
                            "paginationComment", true
                        )
                    }
                } else {
                    this.commentOffset--
                    commentFragment.onSnackbarAction(action = "paginationComment")
                }
            })
    }

    private fun editComment(commentItem: CommentContentItem?) {
        // A null item is ignored, so no request is sent and no snackbar is shown.
        if (commentItem != null) {
            todayHumCommentViewModel.updateComment(Id, commentItem)
                .observe(this, androidx.lifecycle.Observer {
                    if (it != null && !it.isError) {
                        val responseBody = it.data
                        if (responseBody?.status?.code == 1000) {
                            commentFragment.onCommentUpdated(responseBody.status, commentItem)
                        } else {
                            commentFragment.onSnackbarAction(
                                responseBody?.status?.desc,
                                "editComment",
                                true
                            )
                        }
                    } else {
                        commentFragment.onSnackbarAction(action = "editComment")
                    }
                })
        }
    }

    private fun deleteComment(position: Int, commentId: Long?) {
        todayHumCommentViewModel.deleteComment(Id, commentId)
            .observe(this, androidx.lifecycle.Observer {
                if (it != null && !it.isError) {
                    val responseBody = it.data
                    if (responseBody?.status?.code == 1000) {
                        // The count goes down and the row at the position supplied by the fragment
                        // is removed only after the server confirms the delete.
                        commentCount = commentCount?.minus(1)
                        toolbar.title = resources.getQuantityString(R.plurals.count_comment,
                                commentCount?:0, commentCount?:0)
                        commentsChanged = true
                        commentFragment.removeCommentItem(position)
                    } else {
                        commentFragment.onSnackbarAction(
                            responseBody?.status?.desc,
                            "deleteComment", true
                        )
                    }
                } else {
                    commentFragment.onSnackbarAction(action = "deleteComment")
                }
            })
    }

    private fun showFullImage(commentContentItem: CommentContentItem?) {
        // Only the first attachment is passed to the full image view, along with the comment's
        // creation time.
        val imageObject = commentContentItem?.attachments?.get(0)
        val fullImageViewFragment =
            FullImageViewFragment.newInstance(imageObject, commentContentItem?.createdOn)
        // The image goes into a separate container from the comment fragment, and the listener has
        // already turned the app bar black and set the title to the author's name.
        replaceFragment(
            fullImageViewFragment,
            R.id.comment_fullimage_container,
            "FullImageViewFragment"
        )
    }

    override fun getScreenName(): String {
        return "TodayHum Comment Screen"
    }

    // A retry from the error layout always reloads the first page and shows the loader again.
    override fun onEmptyRetry() {
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(0)
    }

    override fun onBackPressed() {

        // The result of back presses depends on how deep the back stack is. With no entries the
        // default handling runs. With exactly one entry the activity finishes. With more entries
        // the top one is popped and the app bar colour and comment count title that the image view
        // replaced are put back.
        when (supportFragmentManager.backStackEntryCount) {
            0 -> super.onBackPressed()
            1 -> {
                if(commentsChanged){
                    // The result is set only when comments changed, so the caller gets the new
                    // count and the item key. Otherwise finish() runs without setting a result.
                    val intent = Intent()
                    intent.putExtra("commentCount",commentCount)
                    intent.putExtra("Id",Id)
                    setResult(Activity.RESULT_OK,intent)
                }
                finish()
            }
            else -> {
                app_bar.background = ContextCompat.getDrawable(this, R.color.colorPrimary)
                toolbar.title = resources.getQuantityString(R.plurals.count_comment,
                        commentCount?:0, commentCount?:0)
                super.onBackPressed()

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment)
        // Shows a count of 0 until loadComments gets the real total.
        toolbar.title = resources.getQuantityString(R.plurals.count_comment, commentCount?:0,commentCount?:0)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // The view model, Id and first load are set up on every start; restored fragments are
        // dropped so the comment screen is built again from the first page.
        todayHumCommentViewModel = ViewModelProvider(this, viewModelFactory).get(CommentViewModel::class.java)
        intent?.extras?.let {
            // The key is read before the first load, because every request below sends it.
            Id = it.getLong("Id")
        }
        if (savedInstanceState != null) {
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        rv_custom_loader.visibility = View.VISIBLE
        loadComments(commentOffset)
    }

    private fun loadComments(commentOffset: Int) {
        // Used for both the first load and a retry. A successful response replaces the whole list,
        // while paging goes through loadMoreComments instead.
        todayHumCommentViewModel.getComments(Id, commentOffset).observe(this, Observer {
            rv_custom_loader.visibility = View.GONE
            if (it != null && !it.isError) {
                val responseBody = it.data
                if (responseBody?.status?.code == 1000) {
                    commentItemResponse = responseBody.commentItemResponse
                    // The list is cleared before it is filled, so a retry does not leave the old
                    // rows in place next to the new ones.
                    comments.clear()
                    responseBody.commentItemResponse?.content?.apply {
                        comments.addAll(this)
                    }
                    // The page counter is reset so that later paging starts again after the first
                    // page.
                    this.commentOffset = 0
                    // The total comes from the server's totalElements rather than the size of the
                    // page, so a first page of 10 out of 37 comments shows 37.
                    commentCount = commentItemResponse?.totalElements
                    toolbar.title = resources.getQuantityString(R.plurals.count_comment,
                            commentCount?:0, commentCount?:0)
                    setupCommentFragment()
                } else {
                    // A reply that is not 1000 shows the error layout with the server's
                    // description. A failed or missing reply instead gets the default error layout
                    // on the line below.
                    showErrorLayout(
                        layout_empty_task_comment_view,
                        responseBody?.status?.desc,
                        isServerError = true
                    )
                }
            } else {
                showErrorLayout(layout_empty_task_comment_view)
            }
        })
    }
}
