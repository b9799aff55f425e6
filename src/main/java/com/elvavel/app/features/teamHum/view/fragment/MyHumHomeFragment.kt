/*
 * Builds the MyHum home screen as a vertical stack of up to five feature sections inside a
 * scrolling LinearLayout container, adding each section only when the entitlement checker enables
 * it. The first view creation, pull-to-refresh, hideProgress and retry all take one path: empty
 * the container on the UI thread, dispose the sections kept from the previous build, then
 * construct and add fresh sections in a fixed order. Four sections are kept in lateinit fields so
 * they can be released on the next rebuild and in onDestroy. The referral section is added but not
 * kept. As an ActivityApiView, the fragment passes snackbars and API error displays to base-class
 * helpers.
 */
package com.elvavel.app.features.teamHum.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.myhum.one2one.MyHumReferralSection
import com.elvavel.app.myhum.one2one.MyHumSuggestionsSection
import com.elvavel.app.myhum.one2one.OneOnOneSectionView
import com.elvavel.app.myhum.one2one.TeamHumIdeationSection
import com.elvavel.app.myhum.one2one.TeamHumTaskBoard
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import javax.inject.Inject

class MyHumHomeFragment :
    HomePageBaseFragment(),
    ActivityApiView {
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory

  /**
   * Must already be injected before onCreate runs, because initViewModel reads its runtime class
   * and then replaces it with the provider's instance.
   */
  @Inject
  lateinit var myHumViewModel: MyHumViewModel
  /**
   * Each section field is assigned only when its entitlement is enabled, so every read is guarded
   * by isInitialized. A field still points at the last section built, even if a later rebuild
   * skips that section.
   */
  private lateinit var bannerSection: OneOnOneSectionView
  private lateinit var summarySection: TeamHumIdeationSection
  private lateinit var footerSection: MyHumSuggestionsSection
  private lateinit var headerSection: TeamHumTaskBoard

  @Inject
  lateinit var entitlementHelper: EntitlementChecker

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    initViewModel()
  }

  override fun getScreenName(): String =
      "MyHum Home Screen"

  override fun showMessage(
    nudgesType: String,
    nudgeDecisionType: String,
  ) {
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    return inflater.inflate(R.layout.activity_layout_myhum_home, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()
    // The suggestions section is released through disposeSubscription rather than dispose.
    if (::bannerSection.isInitialized) bannerSection.dispose()
    if (::summarySection.isInitialized) summarySection.dispose()
    if (::footerSection.isInitialized) footerSection.disposeSubscription()
    if (::headerSection.isInitialized) headerSection.dispose()
  }

  private fun addHeaderSection() {
    if (entitlementHelper.isTaskEnabled()) {
      val section =
          TeamHumTaskBoard(
              hostContext,
              null,
              this,
              myHumViewModel,
              false,
              customPreference,
              helper,
          )

      // ViewGroup.removeView does nothing when the view is not a child of this container. If the
      // view is already a child, removing it first lets the following addView avoid an
      // IllegalStateException for a view that already has a parent.
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .removeView(section.getView())
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .addView(section.getView())
      headerSection = section
    }
  }

  private fun clearContainer() {
    // The container is only emptied while the fragment is not being removed
    hostActivity.runOnUiThread {
      // isRemoving is read when the block runs, not when clearContainer was called.
      if (!isRemoving) {
        requireView()
            .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
            .findViewById<LinearLayout>(R.id.ll_myHum_container)
            .removeAllViews()
      }
    }
  }

  private fun initViewModel() {
    val viewModel = ViewModelProvider(this, viewModelFactory)
    // The class is taken from the injected instance, and the provider returns the instance scoped
    // to this fragment. If myHumViewModel were still uninitialized here, the property access would
    // throw UninitializedPropertyAccessException.
    myHumViewModel = viewModel.get(myHumViewModel::class.java)
  }

  private fun loadUser() {
    val user = customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User?
  }

  private fun setupSwipeRefresh() {
    requireView()
        .findViewById<SwipeRefreshLayout>(R.id.myHum_refresh_home)
        .setColorSchemeResources(
            R.color.colorAccent,
        )
    requireView()
        .findViewById<SwipeRefreshLayout>(R.id.myHum_refresh_home)
        .setOnRefreshListener {
          // Hides any error layout from an earlier failed call, so it does not stay over the
          // rebuilt sections.
          requireView().findViewById<View>(R.id.layout_exception_myHum_home).visibility = View.GONE
          clearContainer()
          refreshAllSections()
        }
  }

  private fun addSummarySection() {
    if (entitlementHelper.isIdeateEnabled()) {
      val section =
          TeamHumIdeationSection(
              hostContext,
              this,
              myHumViewModel,
              helper,
          )
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .removeView(section.getView())
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .addView(section.getView())
      summarySection = section
    }
  }

  private fun refreshAllSections() {
    // Stops the pull-to-refresh spinner first, so one refresh gesture leads to exactly one rebuild
    // of the sections.
    if (requireView().findViewById<SwipeRefreshLayout>(R.id.myHum_refresh_home).isRefreshing) {
      requireView().findViewById<SwipeRefreshLayout>(R.id.myHum_refresh_home).isRefreshing = false
    }

    // The sections of the previous build are released before new ones replace them.
    if (::bannerSection.isInitialized) bannerSection.dispose()
    if (::summarySection.isInitialized) summarySection.dispose()
    if (::footerSection.isInitialized) footerSection.disposeSubscription()
    if (::headerSection.isInitialized) headerSection.dispose()

    // The call order fixes the vertical order of the container: one-to-one, ideation, suggestions,
    // task board, then referral. With only the ATS entitlement enabled, the container ends up with
    // a single child, the referral section.
    addBannerSection()
    addSummarySection()
    addFooterSection()
    addHeaderSection()
    addProfileSection()
  }

  private fun addBannerSection() {
    if (entitlementHelper.isOneToOneEnabled()) {
      val section =
          OneOnOneSectionView(
              hostContext,
              this,
              myHumViewModel,
              helper,
          )

      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .removeView(section.getView())
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .addView(section.getView())
      bannerSection = section
    }
  }

  private fun addProfileSection() {
    if (entitlementHelper.isAtsEnabled()) {
      // The user is read from preferences on every build and passed on with the nullable cast, so
      // a null result reaches the section as a null user.
      val user = customPreference.getObject("USER_OBJECT", User::class.java as Class<Any>) as User?

      val section =
          MyHumReferralSection(
              hostContext,
              this,
              myHumViewModel,
              helper,
              user = user,
          )

      // The referral section exposes its view through getRootView and is not stored in a field, so
      // it is neither disposed on rebuild nor in onDestroy.
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .removeView(section.getRootView())
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .addView(section.getRootView())
    }
  }

  private fun addFooterSection() {
    if (entitlementHelper.isComplaintEnabled()) {
      val section =
          MyHumSuggestionsSection(
              hostContext,
              this,
              myHumViewModel,
              helper,
          )
      // The suggestions section is added through getMarginedView, so the same accessor has to be
      // used for both removal and insertion.
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .removeView(section.getMarginedView())
      requireView()
          .findViewById<androidx.core.widget.NestedScrollView>(R.id.nsv_myHum)
          .findViewById<LinearLayout>(R.id.ll_myHum_container)
          .addView(section.getMarginedView())
      footerSection = section
    }
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The order matters: the container is emptied and the sections are built before the refresh
    // listener is attached, so a pull cannot start a rebuild before the first one.
    loadUser()
    // The container is still empty here, so the clear leaves it unchanged.
    clearContainer()
    refreshAllSections()
    setupSwipeRefresh()
  }

  override fun hideProgress() {
    // Each call rebuilds the whole screen: every enabled section is disposed and constructed
    // again, not just the one that finished loading.
    clearContainer()
    refreshAllSections()
  }

  override fun getActivitySnackBar(
    snackBarText: String,
    duration: Int,
    actionResId: Int?,
  ): Snackbar = getSnackBar(requireView().findViewById<ConstraintLayout>(R.id.cl_myHum_home), snackBarText, duration, actionResId)

  override fun showActivityApiException(
    emptyView: View,
    failState: String?,
    failMessage: String?,
    isRetryVisible: Boolean,
    isDismissVisible: Boolean,
    retryName: String?,
    isRemovable: Boolean,
  ) {
    // Passes all arguments unchanged to the base fragment's error display.
    showApiException(
        emptyView,
        failState,
        failMessage,
        isRetryVisible,
        isDismissVisible,
        retryName,
        isRemovable,
    )
  }

  override fun onRetryWithName(name: String?) {
    // The base retry handling runs first. The error layout is then hidden and the screen rebuilt,
    // the same steps as a pull-to-refresh without the spinner.
    super.onRetryWithName(name)
    requireView().findViewById<View>(R.id.layout_exception_myHum_home).visibility = View.GONE
    clearContainer()
    refreshAllSections()
  }

  /**
   * Sections receive the child fragment manager, so any fragments they show belong to this
   * fragment rather than the activity.
   */
  override fun getHostFragmentManager(): FragmentManager = childFragmentManager

  /**
   * Returns the fragment itself, not its view lifecycle owner, so observers registered through
   * this owner last until onDestroy rather than only until the view is destroyed.
   */
  override fun getLifecycleOwner(): LifecycleOwner = this
}
