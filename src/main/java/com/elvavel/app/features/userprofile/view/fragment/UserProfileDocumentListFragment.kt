/*
 * Shows one user's documents in a swipe-to-refresh list and lets the user open, edit or delete
 * each one. onCreate builds the view model and reads the user id, and onViewCreated wires the list
 * and the refresh gesture before the first load. Every load goes through fetchDocumentList, which
 * refills the shared `documents` list, updates the adapter and reports the new count to an
 * optional listener. A failed load shows a snackbar if it came from a refresh and a full error
 * layout otherwise. Retries return through onRetryWithName or onSnackRetryWithName with the action
 * name "fetchList" or "delete".
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.UiExtensions as BaseUtils
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.userprofile.model.document.DocumentListResponseObject
import com.elvavel.app.features.userprofile.view.activity.DocumentDetailActivity
import com.elvavel.app.features.userprofile.view.adapter.DocumentListAdapter
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentDialogFragment
import com.elvavel.app.userprofile.viewmodel.DocumentViewModel2
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class UserProfileDocumentListFragment : BaseFragment(TAG) {

    /**
     * initViewModel reads this in onCreate, so it must be injected before then.
     */
    @Inject
    public lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onCreate; every load and delete goes through it.
     */
    public lateinit var documentListViewModel: DocumentViewModel2

    @Inject
    lateinit var adapter: DocumentListAdapter

    /**
     * Holds the latest error snackbar; fetches and deletes dismiss it before starting.
     */
    private var snackbar: Snackbar? = null
    // Set once a swipe-to-refresh load fails, so a snackbar retry refreshes the same way
    private var isSwipeRefreshing = false
    /**
     * Receives the document count after every successful load and after each confirmed delete.
     */
    private var onCountChangedListener: ((Int) -> Unit)? = null
    /**
     * Null when the fragment has no arguments; requests then send 0 as the user id.
     */
    private var userId: Long? = null
    private var documents: MutableList<DocumentListResponseObject> = mutableListOf()
    /**
     * Row waiting for a delete confirmation or retry; -1 means none.
     */
    private var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
        readUserIdArgument()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_document_list, container, false)
    }

    /**
     * The list must be set up before the first fetch, because refreshAdapter reads the
     * RecyclerView when results arrive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupSwipeRefresh()
        fetchDocumentList()
    }

    /**
     * 2006 is the request code openDocumentDetail uses, so only a detail screen that returns OK
     * with the flag set to true triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == 2006) {
            data?.getBooleanExtra("YES_NO_BOOLEAN", false)?.let {
                if (it) {
                    reloadDocuments()
                }
            }
        }
    }

    /**
     * The name is the tag that showErrorLayout stored, so the retry repeats the action that
     * failed.
     */
    override fun onRetryWithName(name: String?) {
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        fetchDocumentList(actionName = name)
    }

    override fun onSnackRetryWithName(name: String?) {
        when (name) {
            "fetchList" -> {
                // Nothing is retried unless a snackbar has been shown at least once.
                snackbar?.let {
                    // Once a refresh has failed, snackbar retries keep the spinner-and-snackbar
                    // style rather than the full error layout.
                    if (isSwipeRefreshing) {
                        BaseUtils.logError(TAG, "SnackBar RetryClick", "SwipeToRefresh", lifecycle.currentState)
                        requireView().findViewById<SwipeRefreshLayout>(R.id.document_swipe_refresh).isRefreshing = true
                        fetchDocumentList(isSwipeToRefresh = isSwipeRefreshing, actionName = name)
                    } else {
                        fetchDocumentList(actionName = name)
                    }
                }
            }
            "delete" -> {
                // Retries the delete on the row remembered when the delete was first confirmed.
                if (selectedPosition != -1) deleteDocument(selectedPosition)
            }
        }
    }

    /**
     * The default isSwipeToRefresh = false sends failures to the error layout, and actionName
     * becomes the retry tag.
     */
    private fun fetchDocumentList(
        isSwipeToRefresh: Boolean = false,
        actionName: String? = "fetchList"
    ) {
        snackbar?.let { BaseUtils.dismissSnackbar(it) }
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE

        // Each call registers a new observer on the LiveData returned for this request, scoped to
        // the view's lifecycle.
        documentListViewModel.getDocuments(userId ?: 0L, "USER")
            .observe(viewLifecycleOwner, Observer { documentListResponse ->
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.document_swipe_refresh).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.document_swipe_refresh).isRefreshing = false
                }
                // Null results and transport errors get the generic error message.
                if (documentListResponse == null || documentListResponse.isError) {
                    if (isSwipeToRefresh) {
                        isSwipeRefreshing = true
                        snackbar = showErrorSnackbar(
                            container = requireView().findViewById(R.id.document_list_root_view),
                            actionName = actionName
                        )
                    } else {
                        showErrorLayout(
                            emptyView = requireView().findViewById(R.id.layout_list_exception_view),
                            tag = actionName
                        )
                    }
                    return@Observer
                }
                val response = documentListResponse.data

                // The server reports success with code 1000. Any other code shows the server's
                // description, or a generic string when the description is null.
                if (response?.status?.code != 1000) {
                    if (isSwipeToRefresh) {
                        isSwipeRefreshing = true
                        snackbar = showErrorSnackbar(
                            container = requireView().findViewById(R.id.document_list_root_view),
                            msg = response?.status?.desc ?: this.getString(R.string.something_went_wrong),
                            isApiError = true,
                            actionName = actionName
                        )
                    } else {
                        showErrorLayout(
                            emptyView = requireView().findViewById(R.id.layout_list_exception_view),
                            message = response?.status?.desc,
                            isServerError = true,
                            tag = actionName
                        )
                    }
                    return@Observer
                }
                // A null responseObject leaves the list empty, so the empty-state view appears and
                // the count listener gets 0.
                documents.clear()
                response?.responseObject?.let { documents.addAll(it) }
                refreshAdapter()
                onCountChangedListener?.invoke(documents.size)
            })
    }

    /**
     * The first successful load attaches the adapter with the list. Later loads refill that same
     * list object and only notify the adapter.
     */
    private fun refreshAdapter() {
        val recyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.document_list)
        if (recyclerView.adapter != null) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.setDocuments(documents)
            recyclerView.adapter = adapter
        }
    }

    private fun setupSwipeRefresh() {
        requireView().findViewById<SwipeRefreshLayout>(R.id.document_swipe_refresh).setColorSchemeResources(R.color.colorAccent)
        // A manual refresh hides any error layout, so a failure during the refresh shows as a
        // snackbar over the list.
        requireView().findViewById<SwipeRefreshLayout>(R.id.document_swipe_refresh).setOnRefreshListener {
            requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
            fetchDocumentList(isSwipeToRefresh = true)
        }
    }

    private fun setupRecyclerView() {
        requireView().findViewById<EmptyRecyclerView>(R.id.document_list).layoutManager = LinearLayoutManager(activity2, RecyclerView.VERTICAL, false)
        setupEmptyView()
        // The RecyclerView swaps to this layout when it has no items.
        requireView().findViewById<EmptyRecyclerView>(R.id.document_list).setEmptyStateToRecyclerView(requireView().findViewById(R.id.layout_list_empty_view))
        requireView().findViewById<EmptyRecyclerView>(R.id.document_list).addItemDecoration(
            SpacingItemDecoration(getHelper().dpToPx(activity2, 8f).toInt())
        )
        // The position guard skips rows whose adapter position is -1.
        adapter.setOnItemClickListener { pos: Int ->
            if (pos != -1) openDocumentDetail(pos)
        }
        // The first callback handles delete, which asks for confirmation first. The second opens
        // the edit dialog for that row.
        adapter.setOnDocumentDeleteListener(
            { pos: Int ->
                if (pos != -1) {
                    selectedPosition = pos
                    showDeleteDialog()
                }
            },
            { pos: Int ->
                if (pos != -1) showEditDialog(documents[pos])
            }
        )
    }

    private fun setupEmptyView() {
        requireView().findViewById<TextView>(R.id.empty_tv).text = resources.getString(R.string.userprofile_no_documents)
        requireView().findViewById<ImageView>(R.id.mEmptyPic).setImageDrawable(
            ContextCompat.getDrawable(activity2, R.drawable.vector_table_empty)
        )
    }

    /**
     * The id is read from documents[position] when the request is sent. On success the same index
     * is removed.
     */
    private fun deleteDocument(position: Int) {
        if (snackbar != null && snackbar!!.isShown) snackbar!!.dismiss()
        showProgressBar()
        documentListViewModel.deleteDocument("USER", userId ?: 0L, documents[position].id ?: 0L)
            .observe(viewLifecycleOwner, Observer { resource ->
                hideProgressBar()
                if (resource == null || resource.isError) {
                    snackbar = showErrorSnackbar(
                        container = requireView().findViewById(R.id.document_list_root_view),
                        duration = Snackbar.LENGTH_LONG,
                        actionName = "delete"
                    )
                } else {
                    // A row is removed only when the code is 1000 and commonResponseObject is
                    // true. Code 1000 with any other value changes nothing.
                    if (resource.data?.status?.code == 1000) {
                        if (resource.data?.commonResponseObject == true) {
                            removeDocumentAt(position)
                            onCountChangedListener?.invoke(documents.size)
                        }
                    } else {
                        snackbar = showErrorSnackbar(
                            container = requireView().findViewById(R.id.document_list_root_view),
                            msg = resource.data?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            isApiError = true,
                            actionName = "delete"
                        )
                    }
                }
            })
    }

    /**
     * With 5 documents, removing position 2 leaves 4 and refreshes rows from index 2 onward, so
     * later rows rebind with their new positions.
     */
    private fun removeDocumentAt(position: Int) {
        documents.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, documents.size)
    }

    /**
     * The request code 2006 ties the result back to onActivityResult.
     */
    private fun openDocumentDetail(position: Int) {
        val intent = Intent(context2, DocumentDetailActivity::class.java).apply {
            putExtra("DOCUMENT_DETAIL", documents[position])
            putExtra("DOCUMENT_USER_ID", userId)
        }
        startActivityForResult(intent, 2006)
    }

    /**
     * Tapping outside does not dismiss the dialog, so only an explicit Delete or Cancel closes it.
     */
    private fun showDeleteDialog() {
        MaterialDialog(activity2)
            .title(R.string.userprofile_document_delete, null)
            .cancelOnTouchOutside(false)
            .positiveButton(R.string.delete) {
                it.dismiss()
                if (selectedPosition != -1) deleteDocument(selectedPosition)
            }
            .negativeButton(R.string.cancel, null) { it.dismiss() }
            .show()
    }

    /**
     * After a successful edit, a confirmation snackbar shows and the list reloads through the
     * refresh path.
     */
    private fun showEditDialog(document: DocumentListResponseObject) {
        val dialog = CreateDocumentDialogFragment.newInstance(documentUserId = userId ?: 0L, prefillForDocument = document)
        dialog.setDocumentCreateEventListener { _ ->
            showSnackbar(
                requireView().findViewById(R.id.document_list_root_view),
                getString(R.string.userprofile_document_updated),
                1
            ).show()
            reloadDocuments()
        }
        dialog.show(childFragmentManager, "CreateDocumentDialogFragment")
    }

    private fun initViewModel() {
        documentListViewModel = ViewModelProvider(this, viewModelFactory).get(DocumentViewModel2::class.java)
    }

    /**
     * This yields null without arguments, and 0 when arguments exist but have no user id.
     */
    private fun readUserIdArgument() {
        userId = arguments?.getLong("DOCUMENT_USER_ID")
    }

    /**
     * Public entry point that reloads in refresh style, so a failure appears as a snackbar instead
     * of replacing the list.
     */
    fun reloadDocuments() {
        requireView().findViewById<View>(R.id.layout_list_exception_view).visibility = View.GONE
        fetchDocumentList(isSwipeToRefresh = true)
    }

    /**
     * Only one listener is kept; setting another replaces it.
     */
    fun setOnCountChangedListener(listener: (Int) -> Unit) {
        this.onCountChangedListener = listener
    }

    companion object {
        private val TAG = UserProfileDocumentListFragment::class.java.simpleName

        /**
         * Stores the user id under the key that readUserIdArgument reads.
         */
        fun newInstance(userId: Long): UserProfileDocumentListFragment {
            return UserProfileDocumentListFragment().apply {
                arguments = Bundle().apply { putLong("DOCUMENT_USER_ID", userId) }
            }
        }
    }
}
