/*
 * Shows the activity log for one leave, whose id arrives as a Long in the fragment arguments.
 * onCreate reads that id and builds the view model. onViewCreated sets up the toolbar, list and
 * swipe refresh, then calls fetchList. fetchList observes the view model's result and either
 * refills auditList for the adapter or reports the failure. A failure is shown as a snackbar when
 * entries are already listed, or as the exception view when the list is empty. Swipe-to-refresh
 * runs the same fetch again.
 */
package com.elvavel.app.features.leave.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.leave.model.AuditModel
import com.elvavel.app.leave.adapter.LeaveActivityLogAdapter
import com.elvavel.app.features.leave.viewmodel.LeaveActivityLogViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject

class LeaveActivityLogDialogFragment : BaseDialogFragment(TAG) {
   private lateinit var activityListRecyclerView: EmptyRecyclerView
   /**
    * Stays 0 when no id argument was supplied.
    */
   private var leaveId = 0L

   @Inject
   lateinit var viewModelFactory: ViewModelProvider.Factory
   private lateinit var viewModel: LeaveActivityLogViewModel
   @Inject
   lateinit var activityLogAdapter: LeaveActivityLogAdapter
   /**
    * Holds the entries from the last successful load; whether it is empty decides how errors are
    * shown.
    */
   private val auditList = mutableListOf<AuditModel>()
   private var page = 0
   /**
    * Kept so the next fetch can dismiss a snackbar that is still visible.
    */
   private var snackbar: Snackbar? = null
   private var errorShown = false

   companion object {
      private val TAG = LeaveActivityLogDialogFragment::class.java.simpleName
      fun newInstance(leaveId: Long): LeaveActivityLogDialogFragment {
         val fragment = LeaveActivityLogDialogFragment()
         val bundle = Bundle()
         // The key must match the one read back in onCreate.
         bundle.putLong("Id", leaveId)
         fragment.arguments = bundle
         return fragment
      }

   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      leaveId = arguments?.getLong("Id") ?: 0
      // viewModelFactory must already be injected here, or the lateinit access throws.
      initViewModel()
   }
   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
   ): View? {
      super.onCreateView(inflater, container, savedInstanceState)
      return inflater.inflate(R.layout.fragment_leave_activity_log, container, false)
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      setupToolbar()
      setupRecyclerView()
      setupSwipeRefresh()
      // Runs last, because the observer relies on activityListRecyclerView and the views set up
      // above.
      fetchList()
   }

   private fun fetchList() {
      // Shows the loader and clears any earlier snackbar or exception view, so a stale error does
      // not outlast a retry.
      activityLogAdapter.setShowLoader(true)
      snackbar?.let {
         UiExtensions.dismissSnackbar(
            it
         )
      }
      requireView().findViewById<View>(R.id.leave_activity_layout_list_exception_view).visibility = View.GONE
      // The observer is bound to the fragment's own lifecycle (this), not to the view lifecycle
      // owner.
      viewModel.getActivityLog(leaveId).observe(this, { resource ->
         dismissLoader()
         // Stops the pull-to-refresh spinner once any result arrives.
         if (requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list).isRefreshing) {
            requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list).isRefreshing = false
         }
         activityLogAdapter.setShowLoader(false)
         requireView().findViewById<View>(R.id.leave_activity_rv_custom_loader).visibility = View.GONE
         // A null or failed resource goes to the error branch further down.
         if (resource != null && !resource.isError) {
            // 1000 is the success status code
            if (resource.data?.status?.code == 1000) {
               // Replaces the list rather than appending, so repeated refreshes do not duplicate
               // entries; a null responseObject leaves it empty.
               auditList.clear()
               resource.data?.responseObject?.let {
                  auditList.addAll(it)
               }
               page = 0
               // Marks the adapter's last page as reached, so this single response is treated as
               // the whole log.
               bindAuditList(auditList)
               setupAdapter()
            } else {
               // Example: the response carries a non-1000 code after an earlier load listed 5
               // entries; those entries stay and a snackbar shows the server's desc, or the
               // fallback text when desc is null. With no entries, the exception view gets the
               // desc as its tag.
               if (auditList.isNotEmpty()) {
                  errorShown = true
                  snackbar = showSnackbar(
                     parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list),
                     message = resource.data?.status?.desc ?: getString(R.string.something_went_wrong),
                     isServerError = true,
                     tag = "fetchList"
                  )
               } else {
                  showExceptionView(
                     requireView().findViewById<View>(R.id.leave_activity_layout_list_exception_view),
                     tag = resource.data?.status?.desc,
                     isServerError = true
                  )
               }
            }
         } else {
            // A null or failed resource uses the same split, but the snackbar carries no server
            // message.
            if (auditList.isNotEmpty()) {
               errorShown = true
               snackbar = showSnackbar(
                  parentView = requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list),
                  tag = "fetchList"
               )
            } else {
               showExceptionView(
                  requireView().findViewById<View>(R.id.leave_activity_layout_list_exception_view),
                  isServerError = true
               )
            }
         }
      })
   }

   private fun setupSwipeRefresh() {
      requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list)
         .setColorSchemeResources(R.color.colorAccent)
      requireView().findViewById<SwipeRefreshLayout>(R.id.leave_activity_str_list)
         .setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
               // fetchList also hides this view, so hiding it here only clears it a little sooner.
               requireView().findViewById<View>(R.id.leave_activity_layout_list_exception_view).visibility = View.GONE
               fetchList()
            }
         })
   }

   private fun setupToolbar() {
      requireView().findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.title_activity_log)
      requireView().findViewById<Toolbar>(R.id.toolbar)
         .setNavigationIcon(R.drawable.ic_close_white)
      requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
   }

   private fun setupRecyclerView() {
      activityListRecyclerView =
         requireView().findViewById(R.id.leave_activity_rv_list)
      // A vertical list that is not reversed, using the host activity as context.
      activityListRecyclerView.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.VERTICAL, false)
      setupEmptyView()
      activityListRecyclerView.setEmptyStateToRecyclerView(requireView().findViewById<View>(
         R.id.leave_activity_layout_list_empty_view))
      // 8dp is converted to pixels and truncated to an Int for the item spacing.
      activityListRecyclerView.addItemDecoration(SpacingItemDecoration((helper.dpToPx(baseActivity, 8f)).toInt()))
   }

   private fun bindAuditList(auditList: List<AuditModel>) {
      activityLogAdapter.setLastPageReached(true)
   }
   private fun setupAdapter() {
      // The first successful load hands auditList to the adapter and attaches it; later loads only
      // notify the adapter, because auditList was refilled in place.
      if (activityListRecyclerView.adapter != null) {
         activityLogAdapter.notifyDataSetChanged()
      } else {
         activityLogAdapter.setAuditModels(auditList)
         activityListRecyclerView.adapter = activityLogAdapter
      }
   }
   private fun setupEmptyView() {
      // Fills the empty-state image and text before that view is registered as the list's empty
      // state.
      requireView().findViewById<ImageView>(R.id.empty_iv).setImageDrawable(
         ContextCompat.getDrawable(
            hostContext,
            R.drawable.vector_table_empty
         ))
      requireView().findViewById<TextView>(R.id.empty_tv).text = hostContext.resources?.getString(R.string.empty_activity_log)
   }

   /**
    * Provider scoped to this fragment, so repeated requests return the same view model for it.
    */
   private fun initViewModel() {
      viewModel =
         ViewModelProvider(this, viewModelFactory)[LeaveActivityLogViewModel::class.java]
   }

}
