package com.elvavel.app.base

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.ViewIds
import com.elvavel.app.base.features.expendablefab.CustomExpendableFabItem
import com.elvavel.app.base.features.expendablefab.ExpendableFabView
import com.elvavel.app.base.model.login.response.AccessRights
import com.elvavel.app.base.model.login.response.GoalsConfigModel
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.applyPoppinsFont
import com.elvavel.app.customview.ProfileImageView
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.stickynotes.config.StickyNoteConfig
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.features.hrbot.model.HRBotResponseObject
import com.elvavel.app.notification2.NotificationServer
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.AndroidInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import timber.log.Timber

@SuppressLint("Registered")
abstract class BaseActivity(private val tag: String) : AppCompatActivity(), HasSupportFragmentInjector {
    @Inject
    lateinit var mGlobalNotificationServerImpl: NotificationServer

    @Inject
    lateinit var mHelper: AppDisplayHelper

    @Inject
    lateinit var baseCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var homePageHelper: FeatureVisibility

    private lateinit var navHeader: View
    private lateinit var drawer: DrawerLayout
    private lateinit var mDrawerToggle: ActionBarDrawerToggle

    private var currentUser: User? = null
    
    lateinit var entitlementHelper: EntitlementChecker

    /**
     * Both values are read from preferences once, on first use, and kept for the life of this
     * activity. Later changes to the stored objects are not seen until a new instance is created.
     */
    private val accessRights: Lazy<AccessRights?> =
            lazy { baseCustomPreference.getObject(Keys.USER_ACCESS_RIGHTS_OBJECT, AccessRights::class.java) as AccessRights? }
    private val goalsConfig: Lazy<GoalsConfigModel?> =
            lazy { baseCustomPreference.getObject(Keys.GOALS_CONFIG, GoalsConfigModel::class.java) as GoalsConfigModel? }

    private val expandableFabItems = mutableListOf<CustomExpendableFabItem>()

    abstract fun getScreenName(): String
    open fun onEmptyRetry() {}
    open fun onEmptyRetryWithTag(tag: String) {}
    open fun onSnackbarRetry() {}
    open fun onSnackbarRetryWithTag(tag: String) {}


    /**
     * The user is read from preferences on every call. With no stored user, the profile image and
     * name are bound with null values.
     */
    fun bindNavHeader() {
        currentUser = baseCustomPreference.getObject("USER_OBJECT", User::class.java) as User?
        navHeader.findViewById<ProfileImageView>(ViewIds.nav_user_profile_fl).bindUserProfile(
                currentUser?.userProfile?.profileImg,
                currentUser?.userProfile?.name,
                mHelper
        )
        navHeader.findViewById<TextView>(ViewIds.nav_user_name).text = currentUser?.userProfile?.name
        (navHeader.findViewById<ProfileImageView>(ViewIds.nav_user_profile_fl)
            .findCachedView(ViewIds.iv_profile_bg) as ImageView)
            .setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    /**
     * This returns the live backing list, so callers see it cleared and refilled by
     * handleStickyNotes.
     */
    protected fun getFabItems(): List<CustomExpendableFabItem> = expandableFabItems

    fun showEmptyView(
        emptyView: View,
        message: String? = null,
        description: String? = null,
        showRetry: Boolean = false,
        showServerError: Boolean = false,
        retryTag: String? = null,
        showRawMessage: Boolean = false
    ) {
        handleMaintenanceStatus(message)
        emptyView.visibility = View.VISIBLE
        // The description line is made visible in every branch. Each branch below then sets its
        // text.
        emptyView.findViewById<TextView>(ViewIds.tv_empty_msg_desc).visibility = View.VISIBLE
        if (showServerError) {
            emptyView.findViewById<TextView>(ViewIds.tv_help_email).visibility = View.VISIBLE
            setupHelpEmailLink(emptyView)
            // The message is treated as a string resource name. getIdentifier returns 0 when no
            // such resource exists, and a null message becomes an empty name, which also gives 0.
            val messageId = resources.getIdentifier(message.orEmpty(), "string", packageName)
            if (messageId == 0) {
                if (showRawMessage) {
                    emptyView.findViewById<TextView>(ViewIds.empty_tv).text = message
                } else {
                    emptyView.findViewById<TextView>(ViewIds.empty_tv).text = getString(R.string.something_went_wrong)
                }
            } else {
                emptyView.findViewById<TextView>(ViewIds.empty_tv).text = getString(messageId)
            }
            emptyView.findViewById<TextView>(ViewIds.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
        } else if (!mHelper.isNetworkConnected(this)) {
            emptyView.findViewById<TextView>(ViewIds.tv_help_email).visibility = View.GONE
            emptyView.findViewById<ImageView>(ViewIds.empty_iv).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.vector_no_internet))
            emptyView.findViewById<TextView>(ViewIds.empty_tv).text = getString(R.string.no_internet)
            emptyView.findViewById<TextView>(ViewIds.tv_empty_msg_desc).text = getString(R.string.no_internet_msg)
        } else {
            emptyView.findViewById<TextView>(ViewIds.tv_help_email).visibility = View.VISIBLE
            setupHelpEmailLink(emptyView)
            emptyView.findViewById<TextView>(ViewIds.empty_tv).text = getString(R.string.something_went_wrong)
            emptyView.findViewById<TextView>(ViewIds.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
        }
        if (showRetry) {
            emptyView.findViewById<LinearLayout>(ViewIds.container_btn_action).visibility = View.VISIBLE
            emptyView.findViewById<TextView>(ViewIds.tv_action).text = getString(R.string.retry)
            emptyView.findViewById<ImageView>(ViewIds.iv_action).setImageResource(R.drawable.ic_retry_white)
            // The empty view is hidden before the retry callback runs. A non-null retryTag routes
            // to the tagged callback instead of the plain one.
            emptyView.findViewById<LinearLayout>(ViewIds.container_btn_action).setOnClickListener {
                emptyView.visibility = View.GONE
                if (retryTag != null) {
                    onEmptyRetryWithTag(retryTag)
                } else {
                    onEmptyRetry()
                }
            }
        }
    }

    fun showSnackbar(
        parentView: ViewGroup,
        message: String? = null,
        statusType: Int,
        duration: Int = Snackbar.LENGTH_LONG,
        showServerError: Boolean = false,
        retryTag: String? = null,
        showRawMessage: Boolean = false,
        showRetry: Boolean = false
    ): Snackbar {
        handleMaintenanceStatus(message)
        val snackbar: Snackbar
        if (showServerError) {
            val messageId = resources.getIdentifier(message.orEmpty(), "string", packageName)
            snackbar = if (messageId == 0) {
                if (showRawMessage) {
                    makeSnackbar(parentView, message ?: getString(R.string.something_went_wrong), statusType, duration)
                } else {
                    makeSnackbar(parentView, getString(R.string.something_went_wrong), statusType, duration)
                }
            } else {
                makeSnackbar(parentView, getString(messageId), statusType, duration)
            }
        } else if (!mHelper.isNetworkConnected(this)) {
            // When offline, the caller's statusType and duration are ignored. This snackbar stays
            // until it is dismissed.
            snackbar = makeSnackbar(parentView, getString(R.string.no_internet), 2, Snackbar.LENGTH_INDEFINITE)
        } else {
            snackbar = makeSnackbar(parentView, message ?: getString(R.string.something_went_wrong), statusType, duration)
        }
        if (showRetry) {
            snackbar.setAction(R.string.retry) {
                if (retryTag != null) {
                    onSnackbarRetryWithTag(retryTag)
                } else {
                    onSnackbarRetry()
                }
            }
            snackbar.show()
        } else {
            snackbar.show()
        }
        return snackbar
    }

    /**
     * The snackbar is built with empty text and filled through R.id.snackbar_text, so the custom
     * size, font and line limit apply to that text. A null duration falls back to LENGTH_LONG.
     */
    fun makeSnackbar(parentView: View, snackBarText: String, statusType: Int, duration: Int?): Snackbar {
        val snackbar = Snackbar.make(parentView, "", duration ?: Snackbar.LENGTH_LONG)
        val layout = snackbar.view as Snackbar.SnackbarLayout

        val bgColorId = TaskStatusColors.resolve(statusType)
        layout.setBackgroundColor(ContextCompat.getColor(this, bgColorId))
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white))
        val textView = layout.findViewById<TextView>(R.id.snackbar_text)
        textView.text = snackBarText
        // getDimension already returns pixels, so the size is set in PX. Using SP here would scale
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_l_medium))
        textView.applyPoppinsFont(this)
        textView.setTextColor(ContextCompat.getColor(this, R.color.white))
        // The limit is raised to 10 so long server messages are not cut short.
        textView.maxLines = 10
        snackbar.show()
        return snackbar
    }

    fun setupDrawerToggle(activity: Activity, toolbar: Toolbar) {
        // Without any product, no toggle is created and mDrawerToggle stays unset. Any later
        // access to it would throw.
        if (!entitlementHelper.hasAnyProduct()) {
            return
        }
        mDrawerToggle = object : ActionBarDrawerToggle(activity, drawer, toolbar, R.string.open, R.string.closeDrawer) {}
        drawer.addDrawerListener(mDrawerToggle)
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        mDrawerToggle.syncState()
    }

    fun resetCustomView() = getCustomView().showDialog()

    override fun finish() {
        Timber.d("%s Finish -- TASK ID: $taskId", tag)
        super.finish()
        transitionBack()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        transitionBack()
    }

    private val analytics: Lazy<FirebaseAnalytics> = lazy { FirebaseAnalytics.getInstance(this) }
    private val customView: Lazy<ProgressDialogHelper> = lazy { ProgressDialogHelper() }
    private val androidInjector: Lazy<AppCompatDelegate> = lazy { super.getDelegate() }
    override fun getDelegate(): AppCompatDelegate = getAppCompatDelegate()
    private fun getAppCompatDelegate(): AppCompatDelegate = androidInjector.value
    private fun getAnalytics(): FirebaseAnalytics = analytics.value
    fun getCustomView(): ProgressDialogHelper = customView.value
    /**
     * Injection runs before super.onCreate so the lateinit fields are set before any later step,
     * or anything started from super.onCreate, reads them. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        Timber.d("%s onCreate -- TASK ID: $taskId", tag)
        transitionForward()
        getCustomView().initDialog(this)
        setupToolbar()
        initLogoutViewModel()
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported on every resume, including when the user returns from
        // another activity.
        getAnalytics().setCurrentScreen(this, getScreenName(), null)
    }

    fun hideLoading() = getCustomView().dismissDialog()

    fun hasLeaveAdminRights(): Boolean {
        // A null rights object, a null list and an empty list all give false.
        return getAccessRights()?.leaveAdmin?.isNotEmpty() == true
    }

    fun hasLeaveLeadRights(): Boolean {
        return getAccessRights()?.leaveLead?.isNotEmpty() == true
    }

    /**
     * When this activity is the only one in its task, home is started before finishing, so leaving
     * here does not close the app.
     */
    fun openHomeIfRoot(){
        if (isTaskRoot) {
            startActivity(homePageHelper.createHomeIntent(this))
            finish()
        }
    }

    private fun getAccessRights(): AccessRights? {
        return accessRights.value
    }

    private fun getGoalsConfig(): GoalsConfigModel? {
        return goalsConfig.value
    }

    fun handleStickyNotes(stickyNotesFab: ExpendableFabView, stickyNoteDefaultMessage: String?, stickyNoteCategory: String?) {
        // The items are cleared and the FAB is hidden first, so repeated calls do not add
        // duplicates. The FAB is shown again only if at least one feature below is enabled.
        expandableFabItems.clear()
        with(stickyNotesFab) {
            visibility = View.GONE
        }
        if (entitlementHelper.isNotesEnabled()) {
            stickyNotesFab.apply { visibility = View.VISIBLE }
            val fm = supportFragmentManager
            addNotesFabItem(stickyNotesFab, stickyNoteDefaultMessage, stickyNoteCategory, fm)
        }

        if (entitlementHelper.isChatEnabled()) {
            stickyNotesFab.apply { visibility = View.VISIBLE }
            addStickyNotesFab(stickyNotesFab, stickyNoteDefaultMessage, stickyNoteCategory)
        }

        if (entitlementHelper.isEngatiEnabled()){

            val hrBotConfig =
                AppController.getInstance().getPreferenceStore().getObject("HR_BOT_CONFIG_KEY", HRBotResponseObject::class.java) as? HRBotResponseObject

            // The cached config is used only when the chat bot is already initialized. If that
            // cached config has the bot disabled, nothing is added and nothing is fetched.
            if (StickyNoteConfig.isChatBotInitialized() && hrBotConfig != null){
                // If already registered then check the active status of the bot.
                if (hrBotConfig.botEnabled == true) {
                    stickyNotesFab.apply { visibility = View.VISIBLE }
                    StickyNoteConfig.initChatBot(this)
                    addHrFabItem(stickyNotesFab)
                }
            } else {
                // The observer is tied to this activity's lifecycle, so no result is delivered
                // after the activity is destroyed.
                AppController.getInstance().getRepository().getResource("HR_BOT").observe(this, Observer { resource ->
                    if (resource?.isError() == false) {
                        // A status code of 1000 is the only one treated as success. Any other code
                        // is logged and nothing is added.
                        if (resource.data?.status?.code == 1000) {
                            // The response is cached even when the bot is disabled. A later call
                            // can then take the cached path once the chat bot is initialized.
                            baseCustomPreference.putObject("HR_BOT_CONFIG_KEY",resource.data?.responseObject)
                            if (resource.data?.responseObject?.botEnabled == true) {
                                stickyNotesFab.apply { visibility = View.VISIBLE }
                                // Only the freshly fetched path initializes the chat bot with
                                // autoLaunched set.
                                StickyNoteConfig.initChatBot(this, autoLaunched = true)
                                addHrFabItem(stickyNotesFab)
                            }
                        }else{
                            Timber.e("Error while registering bot ,status code :${resource.data?.status?.code} , description :${resource.data?.status?.desc}")
                        }
                    }else{
                        Timber.e("Error while registering bot ,status code :${resource.code} , description :${resource.message}")
                    }
                })
            }
        }
    }
}
