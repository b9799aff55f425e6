/*
 * Builds the settings preference list and reacts to taps on it. onAttach injects dependencies;
 * onCreatePreferences then inflates the XML, binds the notification switch to the stored
 * PUSH_NOTIFICATION_ENABLED flag, shows or hides sign_out by entitlement and creates the view
 * model. onPreferenceTreeClick dispatches by key to analytics, the store, custom tabs, a mail
 * chooser or logout. Logout shows a progress dialog, observes the session status and either clears
 * local state and restarts at login, or shows a snackbar whose Retry action runs logout again.
 */
package com.elvavel.app.features.settings.view.fragment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.AttachmentUtils
import com.elvavel.app.base.links.UriLauncher
import com.elvavel.app.base.view.activity.LoginBaseActivity
import com.elvavel.app.base.shortcut.ShortcutHelper
import com.elvavel.app.base.customtabs.CustomTabsHelper
import com.elvavel.app.base.ui.EntitlementChecker
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.base.viewmodel.CommonViewModel
import com.elvavel.app.base.workers.WorkScheduler
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.notification.NotificationHelper
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Shows the list of preferences.
 */
class SettingsPreferenceFragment : PreferenceFragmentCompat() {
  @Inject
  lateinit var eventEmitter: PreferenceStore<Any>

  @Inject
  lateinit var entitlementHelper: EntitlementChecker
  /**
   * Holds the latest logout error snackbar; it is dismissed at the start of each logout, and
   * retryLogout proceeds only while it is non-null.
   */
  private var logoutSnackbar: Snackbar? = null
  private lateinit var logoutViewModel: CommonViewModel
  /**
   * Starts false, matching the version title and summary that setupPreferences sets.
   */
  private var versionToggled = false
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  @Inject
  lateinit var customProgressBar: ProgressDialogHelper
  @Inject
  lateinit var appUtils: AppDisplayHelper
  @Inject
  lateinit var baseUrlProvider: BaseUrlProvider
  @Inject
  lateinit var shortcutHelper: ShortcutHelper

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach so the injected fields are set before
    // onCreatePreferences, which runs later during onCreate, reads them.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
  }

  /**
   * Grows by one on every app_version tap in either direction, and each new value is emitted on
   * clickSubject.
   */
  private var versionClickCount = 0
  private val clickSubject = PublishSubject.create<Int>()
  private val logger by lazy { CompositeDisposable() }

  private fun refreshShortcuts() {
    // Skips the call while the fragment has no context.
    if (context != null)
      shortcutHelper.disableAll()
  }

  private val analytics by lazy { AppController.getInstance().firebaseAnalytics }

  fun logEvent(eventName: String, action: String?, category: String?) {
    analytics.logEvent(eventName, buildEventBundle(action, category))
  }

  /**
   * Only non-null arguments are added, so buildEventBundle(null, "Settings") yields a bundle
   * holding just category=Settings.
   */
  private fun buildEventBundle(action: String?, category: String?): Bundle {
    val bundle = Bundle()
    category?.let {
      bundle.putString("category", category)
    }
    action?.let {
      bundle.putString("action", action)
    }
    return bundle
  }

  private fun setupPreferences() {
    activity?.let { customProgressBar.initDialog(it) }
    // Everything below finds preferences by key, so it needs this inflation first; a key missing
    // from the XML makes the !! calls throw.
    addPreferencesFromResource(R.xml.ph_settings_preferences)
    findPreference<Preference>("app_version")!!.summary = "2.0.1"
    val notificationPref = findPreference<SwitchPreferenceCompat>("notification_key")
    // Defaults to enabled when the flag has never been stored.
    notificationPref!!.isChecked = AppController.getInstance().preference.getBooleanOrDefault("PUSH_NOTIFICATION_ENABLED", true)
    // Preference.performClick toggles the switch before calling this listener, so isChecked
    // already holds the new state that is logged and saved; returning true stops the click from
    // reaching onPreferenceTreeClick.
    notificationPref.onPreferenceClickListener = Preference.OnPreferenceClickListener {

      if (notificationPref.isChecked) {
        logEvent("settings_action", "settings_enable_notification", "Settings")
      } else {
        logEvent("settings_action", "settings_disable_notification", "Settings")
      }
      AppController.getInstance().preference.putBoolean("PUSH_NOTIFICATION_ENABLED", notificationPref.isChecked)
      true
    }

  }

  private fun showProgressBar() {
    customProgressBar.showDialog()
  }

  private fun navigateToLoginScreen() {
    val intent = Intent(activity, LoginBaseActivity::class.java)
    // CLEAR_TASK with NEW_TASK drops the whole back stack, so Back from the login screen cannot
    // return here; finish then closes this activity as well.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    activity?.startActivity(intent)
    activity?.finish()
  }

  override fun onPreferenceTreeClick(preference: Preference?): Boolean {
    // Keys not listed here fall through, and every branch ends in the superclass call.
    when (preference?.key) {
      "rate_us" -> {
        logEvent("settings_action", "settings_rate_us", "Settings")
        AttachmentUtils.openPlayStore(activity)
      }
      "app_version" -> {
        // Each tap switches between the build number and the version name
        versionToggled = !versionToggled

        if (versionToggled) {
          preference!!.setTitle(R.string.build)
          // Both summaries are literals, and the version name also appears in setupPreferences, so
          // the two must match for the text to read the same after toggling back.
          preference.summary = 200201035.toString()
          clickSubject.onNext(++versionClickCount)
        } else {
          preference!!.setTitle(R.string.version)
          preference.summary = "2.0.1"
          clickSubject.onNext(++versionClickCount)
        }
      }
      "terms_of_service" -> {
        val activity: FragmentActivity? = activity
        activity?.let {
          // The base URL is joined without a separator, so a base ending in / gives
          // <base>terms-of-service.
          val url = "${baseUrlProvider.getBaseUrl()}terms-of-service"
          openCustomTab(activity, url)
        }
      }
      "privacy_policy" -> {
        val activity: FragmentActivity? = activity
        activity?.let {
          val url = "${baseUrlProvider.getBaseUrl()}privacy-policy"
          openCustomTab(activity, url)
        }
      }
      "sign_out" -> {
        logEvent("settings_action", "settings_logout", "Settings")
        logout()
      }

      "email_logs" -> {
        logEvent("settings_action", "settings_send_logs", "Settings")
        // The chooser lets the user pick which mail app sends the logs intent built by appUtils.
        startActivity(Intent.createChooser(appUtils.createEmailLogsIntent(AppController.getInstance()), getString(R.string.settings_send_email)))
      }
    }
    return super.onPreferenceTreeClick(preference)
  }


  /**
   * Styles the tab with the primary colour, a back-arrow close icon and slide-in and slide-out
   * animations, then passes the built intent, the parsed URL and a UriLauncher to
   * CustomTabsHelper.
   */
  private fun openCustomTab(activity: FragmentActivity, url: String) {
    val builder = CustomTabsIntent.Builder()

    builder.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary))

    builder.setCloseButtonIcon(BitmapFactory.decodeResource(resources,
       R.drawable.ic_arrow_back_white_24dp))
    builder.setStartAnimations(activity, R.anim.slide_from_right, R.anim.slide_to_left)
    builder.setExitAnimations(activity, R.anim.slide_from_left, R.anim.slide_to_right)

    val customTabsIntent = builder.build()
    CustomTabsHelper.launchUrl(activity, customTabsIntent, Uri.parse(
      url), UriLauncher())

  }

  private fun logout() {
    // Clears any earlier error snackbar, so a retry does not leave the old message on screen.
    UiExtensions.dismissSnackbar(logoutSnackbar)
    showProgressBar() // Initialise logout
    // The observer is bound to this fragment's lifecycle, and the progress dialog is dismissed as
    // soon as any result arrives.
    logoutViewModel.fetchSessionStatus().observe(this, Observer { sessionStatusInfoResource ->
      dismissProgressBar()

      // Success needs a non-null, non-error resource whose data code is 1000; another code shows
      // the server desc as a string resource name, while a null or error resource shows the
      // offline or generic message.
      if (sessionStatusInfoResource != null
         && !sessionStatusInfoResource.isError) {
        val sessionStatusInfo = sessionStatusInfoResource.data
        if (sessionStatusInfo?.code == 1000) {
          UiExtensions.logError(TAG, null, "Success LOGOUT", lifecycle.currentState)
          // Shortcuts, notifications, stored preferences and scheduled work are all cleared before
          // navigateToLoginScreen finishes the activity.
          refreshShortcuts()
          NotificationHelper.cancelAllNotifications()
          logoutViewModel.clearCustomPreference()
          WorkScheduler.cancelAll()
          navigateToLoginScreen()
        } else {
          UiExtensions.logError(TAG, null, "BackEndException LOGOUT", lifecycle.currentState)
          view?.run {
            logoutSnackbar = showSnackbar(this, sessionStatusInfo?.desc, duration = Snackbar.LENGTH_LONG, isResourceName = true, tag = "LOGOUT")
          }
        }

      } else {
        UiExtensions.logError(TAG, null, "BackEndException LOGOUT", lifecycle.currentState)
        view?.run {
          logoutSnackbar = showSnackbar(this, duration = Snackbar.LENGTH_LONG, tag = "LOGOUT")
        }
      }
    })


  }

  private fun dismissProgressBar() {
    customProgressBar.dismissDialog()
  }

  override fun onCreatePreferences(bundle: Bundle?, rootKey: String?) {
    setupPreferences()
    updateSignOutPreference()
    // Created after the preference setup; it is first used only when sign_out is tapped.
    logoutViewModel = ViewModelProvider(this, viewModelFactory).get(CommonViewModel::class.java)

  }

  private fun updateSignOutPreference() {
    // A user with any product gets no sign_out entry; otherwise it is put back into the general
    // category, and both branches need the freshly inflated XML to contain it.
    if (entitlementHelper.hasAnyProduct()) {
      val signOutPreference = findPreference<Preference>("sign_out")!!
      val generalCategory = findPreference<PreferenceCategory>("general")!!
      generalCategory.removePreference(signOutPreference)
    } else {
      val signOutPreference = findPreference<Preference>("sign_out")!!
      val generalCategory = findPreference<PreferenceCategory>("general")!!
      generalCategory.addPreference(signOutPreference)
    }
  }

  fun retryLogout() {
    // logoutSnackbar is set only after a failed logout, so this runs only from a Retry tap on an
    // error snackbar.
    if (logoutSnackbar != null) {
      logout()
    }
  }

  /**
   * The snackbar is made with empty text and the text is then set on its inner snackbar_text view,
   * so the custom size, appearance and 10-line limit apply; a null duration falls back to
   * LENGTH_LONG, and colours from TaskStatusColors.colorForStatus are applied only while a context
   * exists.
   */
  fun createSnackbar(parentView: View, snackBarText: String, colorCode: Int, duration: Int?): Snackbar {
    val snackbar = Snackbar.make(parentView, "", duration ?: Snackbar.LENGTH_LONG)
    val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
    val snackbarTextView = snackbarLayout.findViewById<TextView>(R.id.snackbar_text)
    snackbarTextView.text = snackBarText
    snackbarTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_l_medium))
    UiExtensions.applyTextAppearance(snackbarTextView, context)
    context?.let {
      snackbarLayout.setBackgroundColor(ContextCompat.getColor(it, TaskStatusColors.colorForStatus(colorCode)))
      snackbar.setActionTextColor(ContextCompat.getColor(it, R.color.white))
      snackbarTextView.setTextColor(ContextCompat.getColor(it, R.color.white))
    }
    snackbarTextView.maxLines = 10

    snackbar.show()
    return snackbar
  }

  fun showSnackbar(parentView: View, message: String? = null, colorCode: Int = -1, duration: Int = Snackbar.LENGTH_INDEFINITE,
                   isResourceName: Boolean = false, tag: String? = null): Snackbar {
    // With isResourceName, message is looked up as a string name in the app package: a name with
    // no such string gives resourceId 0 and the raw message is shown, and a null message falls
    // back to something_went_wrong.
    val snackbar = if (isResourceName) {

      val resourceId = resources.getIdentifier(message ?: "", "string", AppController.getInstance().packageName)

      if (resourceId == 0) createSnackbar(parentView, snackBarText = message
         ?: getString(R.string.something_went_wrong), colorCode = colorCode, duration = duration)
      else createSnackbar(parentView, snackBarText = getString(resourceId), colorCode = colorCode, duration = duration)


    } else {
      // When offline, the no_internet text with colour code 2 and an indefinite duration replaces
      // the caller's message, colour and duration.
      if (!appUtils.isNetworkConnected(AppController.getInstance())) {
        createSnackbar(parentView, snackBarText = getString(R.string.no_internet), colorCode = 2, duration = Snackbar.LENGTH_INDEFINITE)
      } else {
        createSnackbar(parentView, snackBarText = message
           ?: getString(R.string.something_went_wrong), colorCode = colorCode, duration = duration)
      }
    }
    // Every snackbar made here gets a Retry action routed to retryLogout, whatever its text.
    snackbar.setAction(R.string.retry) { retryLogout() }
    snackbar.show()
    return snackbar
  }

  companion object {
    private val TAG = SettingsPreferenceFragment::class.java.simpleName
  }
}
