/*
 * Shows a paged, swipe-refreshable list of custom table entries for one user and section, and lets
 * the user open, edit or delete each entry. The user id and section come from the arguments in
 * onCreate, or later from reload. fetchList loads page 0 and replaces the list, while loadNextPage
 * appends pages when the adapter asks for more. Failed loads show either a tagged snackbar, whose
 * retry is routed by onSnackRetryWithName, or an exception view retried through onRetryWithName.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.logError
import com.elvavel.app.features.userprofile.model.customtables.CustomTableData
import com.elvavel.app.features.userprofile.model.customtables.SectionDataResponseObject
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.view.activity.CustomTableDetailActivity
import com.elvavel.app.features.userprofile.view.customtable.CustomTableAdapter3
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateCustomTableDialogFragment
import com.elvavel.app.userprofile.viewmodel.CustomTableViewModel3 as CustomTableMainViewModel
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_custom_table_main.*
import timber.log.Timber

class CustomTableMainFragment : BaseFragment(TAG) {

	/**
	 * Index of the last page requested: raised before each loadNextPage, lowered again when that
	 * load fails, and reset to 0 after a successful page-0 load.
	 */
	private var page = 0

	private var snackbar: Snackbar? = null
	/**
	 * Decides whether a "fetchList" snackbar retry turns the swipe spinner back on; set true on
	 * refresh failures and false on next-page failures.
	 */
	private var retryWithRefresh = false

	private var userId: Long? = null
	private var selectedSection: Section? = null
	/**
	 * Called only after a successful page-0 load, not after later pages.
	 */
	private var onDataLoaded: (() -> Unit)? = null

	private val items: MutableList<SectionDataResponseObject> = ArrayList()
	/**
	 * Row opened in the detail activity, read again in onActivityResult; -1 means no row has been
	 * chosen yet.
	 */
	private var selectedPosition = -1
	/**
	 * Row chosen for deletion, read by deleteItem and by the "delete" snackbar retry.
	 */
	private var targetPosition = -1

	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory
	lateinit var customTableMainViewModel: CustomTableMainViewModel

	@Inject
	lateinit var adapter: CustomTableAdapter3

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initViewModel()
		readArguments()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_custom_table_main, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupRecyclerView()
		setupSwipeRefresh()
		fetchList(0)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	private fun setupRecyclerView() {
		custom_table_main_list.layoutManager = LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false)
		setupEmptyView()
		custom_table_main_list.setEmptyStateToRecyclerView(layout_list_empty_view_custom_table_main)
		custom_table_main_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(getBaseActivity(), 8f).toInt()))
		// The first callback asks for the next page, so page moves forward before the request; the
		// second opens the detail screen unless the position is -1.
		adapter.setCallbacks(
			{
				page++
				loadNextPage(page)
			},
			{ position, data ->
				if (position != -1) {
					selectedPosition = position
					openDetailActivity(data)
				}
			}
		)
		// The first callback deletes after a confirmation dialog, the second opens the edit dialog
		// with that row's data.
		adapter.setEditCallbacks(
			{ position ->
				if (position != -1) {
					targetPosition = position
					showDeleteConfirm()
				}
			},
			{ position, data ->
				if (position != -1) {
					showEditDialog(position, data)
				}
			}
		)
	}

	private fun setupSwipeRefresh() {
		custom_table_main_swipe_refresh.setColorSchemeResources(R.color.colorAccent)
		custom_table_main_swipe_refresh.setOnRefreshListener {
			Timber.d("handleSwipeToRefresh")
			layout_list_exception_view_custom_table_main.visibility = View.GONE
			fetchList(
				page = 0,
				withRefresh = true
			)
		}
	}

	private fun fetchList(
		page: Int,
		withRefresh: Boolean = false,
		tag: String? = "fetchList"
	) {
		// Both ids must be present for the view model call to run, since the request sits inside
		// letIfBothNotNull.
		adapter.isLoading = true
		snackbar?.dismissSnackbar()
		layout_list_exception_view_custom_table_main.setVisibility(View.GONE)
		letIfBothNotNull(userId, selectedSection?.id) { userId, sectionId ->
			customTableMainViewModel.getSectionData(
				userId,
				sectionId,
				page
			).observe(viewLifecycleOwner, { res ->
				rv_custom_loader_custom_table_main.setVisibility(View.GONE)
				if (custom_table_main_swipe_refresh.isRefreshing) {
					custom_table_main_swipe_refresh.isRefreshing = false
				}
				adapter.isLoading = false

				if (res != null && !res.isError()) {
					// Only status code 1000 counts as success; any other code in a non-error
					// resource falls through to the server-message handling below.
					if (res.data?.status?.code == 1000) {
						// Clearing first makes a page-0 load replace the list instead of adding to
						// it.
						items.clear()
						res.data?.responseObject?.content?.let { content ->
							items.addAll(content)
						}
						// The parameter named page shadows the field, so this.page is needed to
						// reset the paging counter.
						this.page = 0
						updateLoadMoreState(items)
						bindList()
						onDataLoaded?.invoke()
						return@observe
					}

					// On a swipe refresh the old list stays visible and a retryable snackbar
					// appears; on a first load the exception view shows the server message
					// instead.
					if (withRefresh) {
						retryWithRefresh = true
						snackbar = showApiExceptionOnSnackBar(
							custom_table_main_root_view,
							res.data?.status?.desc ?: getString(R.string.something_went_wrong),
							showRetry = true,
							tag = tag
						)
						return@observe
					}

					showEmptyView(
						layout_list_exception_view_custom_table_main,
						message = res.data?.status?.desc,
						isServerError = true,
						tag = tag
					)
					return@observe
				}

				// Reached when the resource is null or an error, so no server description is
				// passed.
				if (withRefresh) {
					retryWithRefresh = true
					snackbar = showApiExceptionOnSnackBar(
						custom_table_main_root_view,
						tag = tag
					)
					return@observe
				}

				showEmptyView(
					layout_list_exception_view_custom_table_main,
					tag = tag
				)
			})
		}
	}

	private fun showDeleteConfirm() {
		MaterialDialog(getBaseActivity()).show {
			title(R.string.userprofile_custom_table_delete)
			cancelable(true)
			positiveButton(R.string.delete) { dialog ->
				dialog.dismiss()
				deleteItem()
			}
			negativeButton(R.string.cancel) { it.dismiss() }
		}
	}

	private fun deleteItem() {
		snackbar?.dismissSnackbar()
		showProgressBar()
		// Missing ids fall back to 0L and an empty key rather than stopping the request.
		val userId = this.userId ?: 0L
		val sectionId = selectedSection?.id ?: 0L
		val customTableId = items[targetPosition]?.key ?: ""
		customTableMainViewModel.deleteCustomTableEntry(
			userId,
			sectionId,
			customTableId
		).observe(this, { resource ->
			hideProgressBar()
			if (resource != null && !resource.isError()) {
				val response = resource.data
				if (response?.status?.code == 1000) {
					// The row is removed only when the server also returns true in
					// commonResponseObject.
					if (resource.data?.commonResponseObject == true) {
						items.removeAt(targetPosition)
						adapter.notifyItemRemoved(targetPosition)
						// Rebinding from the removed position onward refreshes the positions of
						// the rows that moved up; for example, removing row 2 leaves later rows to
						// shift from 3 to 2.
						adapter.notifyItemRangeChanged(targetPosition, items.size)
					}
				} else {
					snackbar = showApiExceptionOnSnackBar(
						custom_table_main_root_view,
						message = resource.data?.status?.desc,
						duration = Snackbar.LENGTH_LONG,
						showRetry = true,
						tag = "delete"
					)
				}
			} else {
				snackbar = showApiExceptionOnSnackBar(
					custom_table_main_root_view,
					duration = Snackbar.LENGTH_LONG,
					tag = "delete"
				)
			}
		})
	}

	private fun showEditDialog(position: Int, data: List<CustomTableData>) {
		val dataList = ArrayList(data)
		val dialog = CreateCustomTableDialogFragment.newInstance(
			userId,
			selectedSection,
			false,
			dataList,
			items[position]?.key
		)
		// After a successful edit the whole list is reloaded from page 0 with the current user and
		// section.
		dialog.setOnResultCallback {
			getSnackBar(
				custom_table_main_root_view,
				getString(R.string.userprofile_profile_custom_table_update),
				1
			).show()
			reload(userId = userId, section = selectedSection)
		}
		dialog.showDialog(childFragmentManager, "CreateCustomTableDialogFragment")
	}

	private fun loadNextPage(page: Int) {
		snackbar?.dismissSnackbar()
		adapter.isLoading = true
		letIfBothNotNull(userId, selectedSection?.id) { userId, sectionId ->
			customTableMainViewModel.getSectionData(
				userId,
				sectionId,
				page
			).observe(viewLifecycleOwner, { resource ->
				adapter.isLoading = false
				if (resource != null && !resource.isError()) {
					if (resource.data?.status?.code == 1000) {
						val content = resource.data?.responseObject?.content
						// Read before addAll, so it is where the new rows start; with 10 rows
						// shown and 10 new, rows 10 to 19 are inserted.
						val prevSize = adapter.itemCount
						content?.let { items.addAll(it) }
						// Only this page's size is checked, so a short page ends paging.
						updateLoadMoreState(content)
						// With nothing new to show, only the trailing loader row is removed
						if (content.isNullOrEmpty()) {
							adapter.notifyItemRemoved(prevSize)
						} else {
							adapter.notifyItemRangeInserted(prevSize, content!!.size)
						}
					} else {
						// Rolling back means the retry, which raises page first, asks for the same
						// page again: a failed page 2 sets page to 1 and the retry requests 2.
						this.page--
						retryWithRefresh = false
						snackbar = showApiExceptionOnSnackBar(
							custom_table_main_root_view,
							message = resource.data?.status?.desc,
							showRetry = true,
							tag = "FetchNextPage"
						)
					}
				} else {
					this.page--
					retryWithRefresh = false
					snackbar = showApiExceptionOnSnackBar(
						custom_table_main_root_view,
						getString(R.string.unable_to_load_data),
						tag = "FetchNextPage"
					)
				}
			})
		}
	}

	private fun updateLoadMoreState(content: List<SectionDataResponseObject?>?) {
		adapter.allLoaded = false
		// Null content or fewer than 10 entries marks everything loaded; exactly 10 keeps loading
		// on, so the next request may come back empty.
		if ((content?.size ?: 0) < 10) {
			adapter.allLoaded = true
		}
	}

	private fun openDetailActivity(data: List<CustomTableData>) {
		val intent = Intent(getBaseActivity(), CustomTableDetailActivity::class.java)
		intent.putExtra(
			"CUSTOM_TABLE_DETAIL_DATA",
			ArrayList(data)
		)
		intent.putExtra("CUSTOM_TABLE_SELECTED_SECTION", selectedSection)
		intent.putExtra("CUSTOM_TABLE_USERID", userId)
		// A null entry is treated as editable.
		val editEnabled = items[selectedPosition]?.editEnabled ?: true
		intent.putExtra("CUSTOM_TABLE_MENU_ITEMS", editEnabled)
		intent.putExtra("CUSTOM_TABLE_ITEMS_ID", items[selectedPosition]?.key)
		// The request code 2009 is matched again in onActivityResult.
		startActivityForResult(intent, 2009)
	}

	private fun bindList() {
		custom_table_main_list.visibility = View.VISIBLE
		// The adapter is set again on each page-0 load, after setData has received the current
		// items and the section attributes.
		adapter.setData(items, selectedSection?.attributes)
		custom_table_main_list.adapter = adapter
	}

	private fun setupEmptyView() {
		empty_tv.text = resources.getString(R.string.userprofile_no_data)
		empty_iv.setImageDrawable(
			ContextCompat.getDrawable(
				getBaseActivity(),
				R.drawable.vector_table_empty
			)
		)
	}

	/**
	 * The tag is passed through so that errors from this retry keep the same retry name.
	 */
	override fun onRetryWithName(name: String?) {
		rv_custom_loader_custom_table_main.setVisibility(View.VISIBLE)
		fetchList(page = 0, tag = name)
	}

	override fun onSnackRetryWithName(snackTag: String?) {
		// Each branch acts only while a snackbar has been stored, except "delete", which needs a
		// chosen row.
		if (snackTag == "fetchList") {
			if (snackbar != null) {
				if (retryWithRefresh) {
					logError(
						TAG,
						"SnackBar RetryClick",
						"SwipeToRefresh",
						lifecycle.currentState
					)
					custom_table_main_swipe_refresh.isRefreshing = true
					fetchList(
						page = 0,
						withRefresh = retryWithRefresh,
						tag = snackTag
					)
				} else {
					fetchList(
						page = 0,
						tag = snackTag
					)
				}
			}
		} else if (snackTag == "FetchNextPage") {
			if (snackbar != null) {
				logError(
					TAG,
					"SnackBar RetryClick",
					"FetchNextPage",
					lifecycle.currentState
				)
				// Moves to the page that failed, undoing the rollback done in loadNextPage.
				page++
				loadNextPage(page)
			}
		} else if (snackTag == "delete") {
			if (targetPosition != -1) {
				deleteItem()
			}
		}
	}

	/**
	 * Replaces the user and section, hides the list, empty and exception views, shows the loader
	 * and fetches page 0; the arguments bundle keeps its old values.
	 */
	fun reload(userId: Long?, section: Section?) {
		this.userId = userId
		this.selectedSection = section
		layout_list_exception_view_custom_table_main.visibility = View.GONE
		layout_list_empty_view_custom_table_main.visibility = View.GONE
		custom_table_main_list.visibility = View.GONE
		rv_custom_loader_custom_table_main.visibility = View.VISIBLE
		fetchList(page = 0)
	}

	fun setOnDataLoadedListener(listener: (() -> Unit)?) {
		this.onDataLoaded = listener
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		if (resultCode == Activity.RESULT_OK &&
			requestCode == 2009
		) {
			val isDeleted = data?.getBooleanExtra(
				"IS_CUSTOM_TABLE_ITEM_DELETED",
				false
			) ?: false
			val isUpdated = data?.getBooleanExtra(
				"IS_CUSTOM_TABLE_ITEM_UPDATED",
				false
			) ?: false

			// A deleted entry is removed locally without a new request, while an update reloads
			// the whole list; if both flags are set, both happen.
			if (isDeleted == true && selectedPosition != -1) {
				items.removeAt(selectedPosition)
				adapter.notifyItemRemoved(selectedPosition)
				adapter.notifyItemRangeChanged(selectedPosition, items.size)
			}

			if (isUpdated == true) {
				reload(userId = userId, section = selectedSection)
			}
		}
	}

	private fun initViewModel() {
		customTableMainViewModel =
			ViewModelProvider(
				this,
				viewModelFactory
			).get(CustomTableMainViewModel::class.java)
	}

	private fun readArguments() {
		// getLong yields 0 when the key is absent, so userId is null only when there are no
		// arguments at all.
		userId = arguments?.getLong("CUSTOM_TABLE_USERID")
		selectedSection = arguments?.getParcelable("CUSTOM_TABLE_SELECTED_SECTION")
	}

	companion object {
		private val TAG = CustomTableMainFragment::class.java.simpleName

		fun newInstance(userId: Long?, section: Section?): CustomTableMainFragment {
			val fragment = CustomTableMainFragment()
			val bundle = Bundle()
			// A null user id is stored as 0L, so readArguments reads it back as 0 rather than
			// null.
			bundle.putLong("CUSTOM_TABLE_USERID", userId ?: 0L)
			bundle.putParcelable("CUSTOM_TABLE_SELECTED_SECTION", section)
			fragment.arguments = bundle
			return fragment
		}
	}
}
