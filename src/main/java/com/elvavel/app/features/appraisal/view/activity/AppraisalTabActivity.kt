package com.elvavel.app.features.appraisal.view.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponse
import com.elvavel.app.features.appraisal.model.AppraisalTodoCountResponseObject
import com.elvavel.app.appraisal.types.AppraisalTab
import com.elvavel.app.appraisal.adapter.AppraisalTabsAdapter
import com.elvavel.app.features.appraisal.view.fragment.TodoHomeFragment
import com.elvavel.app.appraisal.viewmodel.TodoCountViewModel
import com.elvavel.app.resource.Resource
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_home_appraisal.*

/**
 * Hosts the appraisal to-do tabs and shows the pending count of each tab as a badge.
 */
internal class AppraisalTabActivity : BaseActivity(TAG) {

	@Inject lateinit var mFragmentPagerAdapter: AppraisalTabsAdapter
	@Inject lateinit var viewModelFactory: ViewModelProvider.Factory
	@Inject lateinit var accessRightHelper: AccessRightsChecker

	private lateinit var mAppraisalTabViewModel: TodoCountViewModel
	private var errorSnackbar: Snackbar? = null
	// Holds the last accepted counts, which are compared against each new response; it is replaced
	// only after a response with status code 1000 carries a responseObject.
	private var todoCount: AppraisalTodoCountResponseObject = AppraisalTodoCountResponseObject()

	private val tabTypes = arrayListOf<AppraisalTab>()

	// Read from the pager on each access, so it always reflects the page shown at that moment.
	private val currentPagePosition: Int
		get() = appraisal_todo_container.currentItem

	/*
	Calls the viewmodel to start loading the count of tabs,
	Sets in the badges for the tabs
	 */
	private fun loadTodoCount() {
		// Remove the failure snack bar if shown
		if (errorSnackbar != null && errorSnackbar!!.isShown) errorSnackbar?.dismiss()
		// A failed or null resource shows a retry snackbar tagged "count". A response whose code
		// is not 1000 shows the server's desc, or the generic message when desc is missing.
		mAppraisalTabViewModel.loadTodoCount().observe(this, object : Observer<Resource<AppraisalTodoCountResponse>> {
			override fun onChanged(resource: Resource<AppraisalTodoCountResponse>?) {
				when {
					resource == null || resource.isError -> setSnackbar(makeSnackbar(root_appraisal_view, tag = "count"))
					else -> if (resource.data?.status?.code == 1000) {
						if (resource.data != null) {
							resource.data?.responseObject?.let { responseObject ->
								mAppraisalTabViewModel.todoCount.value = responseObject
								if (todoCount.pendingFeedbacks != responseObject.pendingFeedbacks) {
									setTabBadge(AppraisalTab.PENDING_FEEDBACK.ordinal, responseObject.pendingFeedbacks ?: 0L)
								}
								if (todoCount.pendingFeedbackRecommendations != responseObject.pendingFeedbackRecommendations) {
									setTabBadge(AppraisalTab.SUGGESTED_REVIEWERS.ordinal, responseObject.pendingFeedbackRecommendations ?: 0L)
								}
								// The manager review badge is set only for users with admin or
								// lead rights, since only they get that tab from populateTabTypes.
								if (todoCount.pendingReviewRecommendations != responseObject.pendingReviewRecommendations &&
										(accessRightHelper.canManageTalentMetricsAdmin() || accessRightHelper.canManageTalentMetricsLead())) {
									setTabBadge(AppraisalTab.MANAGER_REVIEW.ordinal, responseObject.pendingReviewRecommendations)
								}
								// Stored after the comparisons above, so the next response is
								// checked against this one.
								todoCount = responseObject
							}
						}
					} else setSnackbar(makeSnackbar(root_appraisal_view, resource.data?.status?.desc ?: getString(R.string.something_went_wrong), isServerError = true, tag = "count"))
				}
			}
		})
	}

	private fun updateFilterMenu(position: Int) {
		// The filter menu item is shown only on the pending feedback tab and hidden on every other
		// tab.
		common_toolbar.menu.findItem(R.id.menu_filter).isVisible =
				position == AppraisalTab.PENDING_FEEDBACK.ordinal
	}

	private fun setupToolbar() {
		common_toolbar.title = this@AppraisalTabActivity.getString(R.string.nav_ideate_todo)
		common_toolbar.inflateMenu(R.menu.menu_sort_filter)
		common_toolbar.menu.findItem(R.id.menu_sort).isVisible = false
		common_toolbar.setNavigationIcon(R.drawable.ic_back_white)
		common_toolbar.setNavigationOnClickListener { this@AppraisalTabActivity.onBackPressed() }
		common_toolbar.setOnMenuItemClickListener {
			if (it?.itemId == R.id.menu_filter) {
				val currentFragment = mFragmentPagerAdapter.instantiateItem(appraisal_todo_container, currentPagePosition) as TodoHomeFragment?
				currentFragment?.openFilterScreen()
			}
			true
		}
	}

	private fun setupViewPager() {
		// With a limit of 2 and at most three tabs, every tab fragment stays alive while any tab
		// is shown.
		appraisal_todo_container.offscreenPageLimit = 2
		// The adapter is attached once. Later calls only refresh it, so the tab layout is not set
		// up against the pager a second time.
		when (appraisal_todo_container.adapter) {
			null -> {
				mFragmentPagerAdapter.setTabs(this@AppraisalTabActivity.tabTypes)
				appraisal_todo_container.adapter = mFragmentPagerAdapter
				common_tab_layout.setupWithViewPager(appraisal_todo_container)
			}
			else -> mFragmentPagerAdapter.notifyDataSetChanged()
		}
		registerPageListener()
	}

	private fun observeRefresh() {
		mAppraisalTabViewModel.enabled.observe(this, object : Observer<Boolean> {
			override fun onChanged(resource: Boolean?) {
				when (resource) {
					true -> this@AppraisalTabActivity.loadTodoCount()
					else -> {}
				}
			}
		})
	}

	/*
	Populates the tab types for the adapter
	This also basically controls the number of tabs
	*/
	private fun populateTabTypes() {
		tabTypes.clear()
		// Users without admin or lead rights get only the first two tabs. The order of adds
		// decides each tab's index, and setTabBadge is addressed by enum ordinal.
		if (!accessRightHelper.canManageTalentMetricsAdmin() && !accessRightHelper.canManageTalentMetricsLead()) {
			tabTypes.add(AppraisalTab.PENDING_FEEDBACK)
			tabTypes.add(AppraisalTab.SUGGESTED_REVIEWERS)
			return
		}
		tabTypes.add(AppraisalTab.PENDING_FEEDBACK)
		tabTypes.add(AppraisalTab.SUGGESTED_REVIEWERS)
		tabTypes.add(AppraisalTab.MANAGER_REVIEW)
	}

	private fun registerPageListener() {
		// The page index is captured when the listener is registered, and it is updated on each
		// selection.
		var currentPage = currentPagePosition
		appraisal_todo_container.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
			override fun onPageSelected(position: Int) {
				when  {
					// Moving forward dismisses the snackbar of the page just before the new one.
					// For example, going from 0 to 1 dismisses page 0's snackbar. A jump over
					// several pages only touches the adjacent page.
					currentPage < position -> {
						(mFragmentPagerAdapter.instantiateItem(appraisal_todo_container, position - 1) as TodoHomeFragment?)?.snackbar?.also {
							if (it.isShown) it.dismiss()
						}
						currentPage = position
					}
					currentPage > position -> {
						(mFragmentPagerAdapter.instantiateItem(appraisal_todo_container, position + 1) as TodoHomeFragment?)?.snackbar?.also {
							if (it.isShown) it.dismiss()
						}
						currentPage = position
					}
				}
				updateFilterMenu(position)
			}

			override fun onPageScrollStateChanged(state: Int) {}
		})
	}

	private fun initLogoutViewModel() {
		mAppraisalTabViewModel = ViewModelProvider(this, viewModelFactory).get(TodoCountViewModel::class.java)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentWithLayout(R.layout.activity_home_appraisal)
		// The view model must exist before observeRefresh and loadTodoCount use it.
		initLogoutViewModel()
		setupToolbar()
		// The tab list must be filled before setupViewPager hands it to the adapter. The tabs must
		// exist before setupTabTitles adds the custom views that setTabBadge later searches.
		populateTabTypes()
		setupViewPager()
		setupTabTitles()
		observeRefresh()
		loadTodoCount()
		handleStickyNotes(sticky_notes_fab)
	}

	override fun getScreenName(): String {
		return "Appraisal Home"
	}

	/* Gives each tab a custom view showing the page title */
	private fun setupTabTitles() {
		for ((i, _) in tabTypes.withIndex()) {
			val mTab = common_tab_layout.getTabAt(i)
			mTab?.setCustomView(R.layout.item_custom_tab_okr)
			val tabTitle = mTab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)
			tabTitle?.setText(mFragmentPagerAdapter.getPageTitle(i))
		}
	}

	/* Shows the count as a badge in the custom view of the tab */
	private fun setTabBadge(position: Int, count: Long?) {
		when {
			// A null count leaves the badge as it was. Any non-null count, including 0, makes the
			// badge visible.
			count != null -> {
				val mTab = common_tab_layout.getTabAt(position)
				val tabBadge = mTab?.customView?.findViewById<TextView>(R.id.tv_custom_tab_count)
				tabBadge?.visibility = View.VISIBLE
				tabBadge?.text = count.toString()
			}
		}
	}

	override fun onSnackbarRetryWithTag(tag: String?) {
		when (tag) {
			"count" -> {
				loadTodoCount()
			}
		}
	}

	fun setSnackbar(snackbar: Snackbar?) {
		// The snackbar is kept so the next loadTodoCount can dismiss it if it is still showing.
		errorSnackbar = snackbar
	}

	companion object {
		private val TAG = AppraisalTabActivity::class.java.simpleName
	}
}
