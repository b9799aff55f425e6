/*
 * Shows a paginated list of the users who upvoted one idea, whose id comes from the Long "Id"
 * intent extra. onCreate reads that id, gets the view model, wires the toolbar, RecyclerView and
 * swipe refresh, then loads the first page. The adapter's load-more callback increments pageNo and
 * appends later pages through loadUpVotedUsers. Both loaders observe LiveData from getUpvoteUsers
 * and fill the shared upVotedUsers list. On failure they show either an error layout or a
 * snackbar, and the snackbar's retry is routed by isRefreshing.
 */
package com.elvavel.app.features.ideate.idea.view.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logError
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.ContentItem
import com.elvavel.app.features.ideate.idea.model.getupvoteuserlist.UserUpVoteListResponse
import com.elvavel.app.di.ideate.AddPeopleAdapter
import com.elvavel.app.di.factory.IdeaUpvoteViewModel
import com.elvavel.app.resource.Resource as ResponseModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_idea_upvoted_user_list.*

@Suppress("objectLiteralToLambda")
class IdeaUpVotedUserListActivity : BaseActivity(TAG) {

    // Used by initLogoutViewModel, so it must be set before onCreate reaches that call.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mIdeaUpVotedUserListAdapter: AddPeopleAdapter

    private lateinit var mIdeaUpVotedUserListViewModel: IdeaUpvoteViewModel

    private lateinit var mRecyclerView: EmptyRecyclerView

    // Stays 0 when no usable id is found; readIdeaIdFromIntent treats 0 as missing.
    private var ideaId = 0L


    // The last snackbar shown; onSnackbarRetry ignores retries while this is null, and each load
    // dismisses it first.
    private var snackbar: Snackbar? = null

    // When set, a snackbar retry reloads the first page instead of the failed next page.
    private var isRefreshing: Boolean = false
    // Index of the last page requested. It is incremented before a next-page load and decremented
    // when that load fails, so a retry asks for the same page again: page 2 fails, pageNo drops to
    // 1, and the retry's ++pageNo requests 2.
    private var pageNo = 0

    private var upVotedUsers: MutableList<ContentItem>? = mutableListOf()

    override fun getScreenName(): String {
        return "Idea Upvote List"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idea_upvoted_user_list)
        // Order matters: the view model and mRecyclerView must exist before loadInitialData, which
        // uses both. If the id is missing, onBackPressed is called, but onCreate still runs to the
        // end with ideaId 0.
        readIdeaIdFromIntent()
        initLogoutViewModel()
        setupToolbar()
        setupRecyclerView()
        loadInitialData(0)
        setupSwipeRefresh()
    }

    // Always requests page 0 whatever page is passed, and resets pageNo to 0 on success.
    // showSnackbarOnError picks a snackbar instead of the full error layout for failures.
    private fun loadInitialData(page: Int, showSnackbarOnError: Boolean = false) {
        snackbar?.dismissSnackbar()
        // Hides any earlier error layout so it does not cover the list while reloading.
        layout_fragment_emoji_detail_view_for_error.visibility = View.GONE
        logError(TAG, "pageNo : 0", "GetInitialData", lifecycle.currentState)
        this.mIdeaUpVotedUserListAdapter.setLoading(true)

        // Each call registers a new observer tied to this activity's lifecycle on the returned
        // LiveData.
        mIdeaUpVotedUserListViewModel.getUpvoteUsers(0, ideaId).observe(
            this,
            object : Observer<ResponseModel<UserUpVoteListResponse>> {
                override fun onChanged(result: ResponseModel<UserUpVoteListResponse>?) {
                    mIdeaUpVotedUserListAdapter.setLoading(false)
                    // Stops the swipe spinner whatever the outcome.
                    if (stor_idea_up_voted_users.isRefreshing) stor_idea_up_voted_users.isRefreshing =
                        false
                    progress_bar.visibility = View.GONE
                    if (result != null && !result.isError) {
                        // Only status code 1000 counts as success; any other code is handled as a
                        // backend error.
                        if (result.data?.status?.code == 1000) {
                            logError(
                                TAG,
                                "pageNo : 0",
                                "Success GetInitialData",
                                lifecycle.currentState
                            )
                            // Replaces the list contents in place; if the response has no content,
                            // the list ends up empty.
                            upVotedUsers?.clear()
                            result.data?.responseObject?.content?.let { upVotedUsers?.addAll(it) }

                            pageNo = 0
                            // Passes the whole first page, so fewer than 10 users marks the end
                            // right away.
                            updateEndOfList(upVotedUsers)
                            bindAdapter()
                        } else {
                            logError(
                                TAG,
                                "pageNo : 0",
                                "BackEndException GetInitialData",
                                lifecycle.currentState
                            )

                            // True only from swipe refresh and snackbar retry. Setting
                            // isRefreshing makes the snackbar's retry reload the first page, not a
                            // next page.
                            if (showSnackbarOnError) {
                                isRefreshing = true
                                snackbar = makeSnackbar(
                                    stor_idea_up_voted_users,
                                    result.data?.status?.desc
                                        ?: getString(R.string.something_went_wrong),
                                    isServerError = true
                                )
                            } else {
                                showErrorLayout(
                                    layout_fragment_emoji_detail_view_for_error,
                                    result.data?.status?.desc,
                                    isServerError = true
                                )
                            }
                        }
                    } else {
                        // Covers a null result or one flagged isError.
                        logError(
                            TAG,
                            "pageNo : 0",
                            "BackEndException GetInitialData",
                            lifecycle.currentState
                        )

                        if (showSnackbarOnError) {
                            isRefreshing = true
                            snackbar = makeSnackbar(stor_idea_up_voted_users)
                        } else {
                            showErrorLayout(layout_fragment_emoji_detail_view_for_error)
                        }
                    }
                }
            })

    }

    // Appends the next page to upVotedUsers and notifies the adapter of only the new range.
    private fun loadUpVotedUsers(page: Int){
        snackbar?.dismissSnackbar()
        this.mIdeaUpVotedUserListAdapter.setLoading(true)
        mIdeaUpVotedUserListViewModel.getUpvoteUsers(page,ideaId)?.observe(this,
            object : Observer<ResponseModel<UserUpVoteListResponse>> {
                override fun onChanged(result: ResponseModel<UserUpVoteListResponse>?) {
                    mIdeaUpVotedUserListAdapter.setLoading(false)

                    if (result != null && !result.isError) {
                        if (result.data?.status?.code == 1000) {
                            val content = result.data?.responseObject?.content
                            // Taken before the append, so with 10 items shown and 10 returned this
                            // calls notifyItemRangeInserted(10, 10).
                            val positionStart = mIdeaUpVotedUserListAdapter.itemCount
                            content?.let { upVotedUsers?.addAll(it) }
                            // Checks only this page's size, so the end is reached when one page
                            // brings fewer than 10 items.
                            updateEndOfList(content as MutableList<ContentItem>?)
                            if (!content.isNullOrEmpty()) {
                                mIdeaUpVotedUserListAdapter.notifyItemRangeInserted(positionStart, content.size)
                            } else {
                                // On a null or empty page, notifies a removal at the old end
                                // position instead of an insert.
                                mIdeaUpVotedUserListAdapter.notifyItemRemoved(positionStart)
                            }

                        } else {
                            // Undoes the increment from the load-more callback and clears
                            // isRefreshing, so a snackbar retry asks for this same page.
                            pageNo--
                            isRefreshing = false
                            snackbar = makeSnackbar(
                                stor_idea_up_voted_users,
                                result.data?.status?.desc,
                                isServerError = true
                            )
                        }
                    } else {
                        pageNo--
                        isRefreshing = false
                        snackbar = makeSnackbar(
                            stor_idea_up_voted_users,
                            getString(R.string.unable_to_load_data)
                        )
                    }
                }
            })
    }

    private fun readIdeaIdFromIntent(){
        // Bundle.getLong returns 0 for an absent key, so a missing extra, a 0 value and null
        // extras all reach the run branch.
        intent?.extras?.getLong("Id").let { id ->
            id?.takeIf { it != 0L }?.let {
                ideaId = it
            } ?: run {
                timber.log.Timber.e("Idea Id is null")
                onBackPressed()
            }
        }
    }

    private fun setupSwipeRefresh() {
        stor_idea_up_voted_users.setColorSchemeResources(R.color.colorAccent)
        // Reloads from page 0 and reports failures by snackbar, so the list already shown stays
        // visible.
        stor_idea_up_voted_users.setOnRefreshListener {
            layout_fragment_emoji_detail_view_for_error.visibility = View.GONE
            loadInitialData(0, true)
        }
    }

    private fun setupRecyclerView() {
        mRecyclerView = rv_fragment_emoji_detail_pager
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        mRecyclerView.layoutManager = layoutManager
        val dividerItemDecoration = DividerItemDecoration(
            mRecyclerView.context,
            layoutManager.orientation
        )
        mRecyclerView.addItemDecoration(dividerItemDecoration)

        setupEmptyView()
        // Gives the list the empty view set up just before.
        mRecyclerView.setEmptyStateToRecyclerView(layout_fragment_emoji_detail_empty_view)

        // Runs when the adapter asks for more items; pageNo is raised before the request so the
        // load fetches the following page.
        mIdeaUpVotedUserListAdapter.setLoadMoreListener {
            pageNo++
            loadUpVotedUsers(pageNo)
        }
    }

    private fun initLogoutViewModel() {
        mIdeaUpVotedUserListViewModel = ViewModelProvider(this, viewModelFactory)
            .get(IdeaUpvoteViewModel::class.java)
    }

    private fun setupToolbar() {
        toolbar.title = this.resources.getString(R.string.title_idea_up_voted_user)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
    }

    // Resets the flag, then sets it again if fewer than 10 items came back. With 7 items the end
    // is reached; with 10 more loading is allowed; null counts as 0.
    private fun updateEndOfList(content: MutableList<ContentItem>?) {
        mIdeaUpVotedUserListAdapter.setReachedEnd(false)
        if ((content?.size ?: 0) < 10) {
            mIdeaUpVotedUserListAdapter.setReachedEnd(true)
        }
    }

    // The first success hands upVotedUsers to the adapter and attaches it. Later successes only
    // call notifyDataSetChanged, because loadInitialData refills that same list in place.
    private fun bindAdapter() {
        if (mRecyclerView.adapter != null) {
            mIdeaUpVotedUserListAdapter.notifyDataSetChanged()
        } else {
            mIdeaUpVotedUserListAdapter.setItems(upVotedUsers)
            mRecyclerView.adapter = mIdeaUpVotedUserListAdapter
        }
    }

    private fun setupEmptyView() {
        layout_fragment_emoji_detail_empty_view.findViewById<ImageView>(R.id.empty_iv).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_people_react_empty))
        layout_fragment_emoji_detail_empty_view.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.empty_state_no_user_upvoted)
    }

    override fun onEmptyRetry() {
        // Shows the progress bar, which the load's observer hides again on any result.
        progress_bar.visibility = View.VISIBLE
        logError(TAG, "onRetryButtonClick", "GetInitialData", lifecycle.currentState)
        loadInitialData(0)
    }

    // A retry from a first-page failure turns the spinner back on and reloads page 0 with snackbar
    // errors. Otherwise ++pageNo re-requests the page that the failed load stepped back from.
    override fun onSnackbarRetry() {
        if (snackbar != null) {
            if (isRefreshing) {
                stor_idea_up_voted_users.isRefreshing = true
                loadInitialData(0, isRefreshing)
            } else {
                loadUpVotedUsers(++pageNo)
            }
        }
    }

    companion object {
        /**
         * Passed to BaseActivity and used as the tag for every logError call.
         */
        private val TAG: String = IdeaUpVotedUserListActivity::class.java.simpleName
    }
}
