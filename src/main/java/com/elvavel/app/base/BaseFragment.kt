package com.elvavel.app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.notification2.NotificationServer
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.support.AndroidSupportInjection
import timber.log.Timber
import javax.inject.Inject

/**
 * Lint is silenced because the constructor takes a parameter. Since that parameter has a default,
 * Kotlin also generates a no-argument constructor. When the framework re-creates the fragment it
 * uses that constructor, so screenName is then null.
 */
@SuppressLint("ValidFragment")
open class BaseFragment(private val screenName: String? = null) : Fragment() {

    /**
     * Resolved on first use, so constructing the fragment does not touch the analytics instance.
     */
    private val analytics: FirebaseAnalytics by lazy {
        AppController.getInstance().firebaseAnalytics
    }

    private fun buildEventBundle(action: String?, category: String?): Bundle {
        return Bundle().apply {
            // The screen name comes from getScreenName(), not from the constructor's screenName.
            // It stays absent unless a subclass overrides that method.
            getScreenName()?.let { putString("screen_name", it) }
            category?.let { putString("category", it) }
            action?.let { putString("action", it) }
        }
    }

    fun logEvent(eventName: String, bundle: Bundle?) {
        analytics.logEvent(eventName, bundle)
    }

    /**
     * The bundle carries only the keys whose values are non-null.
     */
    fun logActionEvent(eventName: String, action: String?, category: String?) {
        analytics.logEvent(eventName, buildEventBundle(action, category))
    }

    fun logEvent(eventName: String, action: String?, category: String?) = logActionEvent(eventName, action, category)
    fun sendEvent(eventName: String, action: String?, category: String?) = logActionEvent(eventName, action, category)
    fun trackEvent(eventName: String, action: String?, category: String?) = logActionEvent(eventName, action, category)

    @Inject
    lateinit var mCustomProgressBar: ProgressDialogHelper

    @Inject
    lateinit var mHelper: AppDisplayHelper
    @Inject
    lateinit var mBaseUrlProvider: BaseUrlProvider
    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>
    @Inject
    lateinit var mGlobalNotificationServerImpl: NotificationServer
    val globalNotificationServer: NotificationServer get() = mGlobalNotificationServerImpl
    val notificationServer: NotificationServer @JvmName("notificationServerValue") get() = mGlobalNotificationServerImpl
    fun getNotificationServer(): NotificationServer = mGlobalNotificationServerImpl

    /**
     * The activity this fragment is associated with
     */
    lateinit var mActivity: AppCompatActivity
        /**
         * Set only in onAttach. Reading it before attach throws
         * UninitializedPropertyAccessException.
         */
        private set

    lateinit var mContext: Context
        private set

    /*
     * The names the fragments use for the attached context and activity and for the injected
     * helpers: each one reads the field above.
     */
    val context2: Context get() = mContext
    fun context2(): Context = mContext
    val hostContext: Context get() = mContext
    val safeContext: Context get() = mContext
    fun safeContext(): Context = mContext
    val baseContext: Context @JvmName("baseContextValue") get() = mContext
    fun getBaseContext(): Context = mContext
    val fragmentContext: Context @JvmName("fragmentContextValue") get() = mContext
    fun getFragmentContext(): Context = mContext
    val activity2: AppCompatActivity @JvmName("activity2Value") get() = mActivity
    fun getActivity2(): AppCompatActivity = mActivity
    val hostActivity: AppCompatActivity get() = mActivity
    val baseActivity: AppCompatActivity @JvmName("baseActivityValue") get() = mActivity
    fun getBaseActivity(): AppCompatActivity = mActivity
    val helper: AppDisplayHelper @JvmName("helperValue") get() = mHelper
    fun getHelper(): AppDisplayHelper = mHelper
    val appUtils: AppDisplayHelper get() = mHelper
    val customPreference: PreferenceStore<Any> @JvmName("customPreferenceValue") get() = mCustomPreference
    fun getCustomPreference(): PreferenceStore<Any> = mCustomPreference
    val baseUrlProvider: BaseUrlProvider get() = mBaseUrlProvider

    /**
     * Hide keyboard
     *
     * @param windowToken - pass current view window token to hide keyboard
     */
    fun hideKeyboard(windowToken: IBinder) {
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    /** The error snackbar with a retry action, in the form the list screens call it: the retry name as tag or logValue. */
    fun getSnackBar(parentView: View, message: String? = null, isError: Boolean = false, isFetchMandatory: Boolean = false, tag: String? = null, logValue: String? = null): Snackbar =
        showApiExceptionOnSnackBar(parentView, message, isKeyFromResource = isError || isFetchMandatory, retryName = tag ?: logValue, showPlainMessage = true)

    fun getSnackBar(parentView: View, snackBarText: String, colorType: Int, duration: Int?=null): Snackbar {

        // The text starts empty and is set on the inner TextView below, so the custom size,
        // appearance and colour all apply to it.
        val snackbar = Snackbar.make(parentView, "", duration ?: Snackbar.LENGTH_LONG)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(mContext, TaskStatusColors.colorForStatus(colorType)))
        snackbar.setActionTextColor(ContextCompat.getColor(mContext, R.color.white))
        val textView = snackbarLayout.findViewById(R.id.snackbar_text) as TextView
        textView.text = snackBarText
        // getDimension already returns pixels. Using PX avoids scaling the value a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_l_medium))
        UiExtensions.applyTextAppearance(textView, mContext)
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        // This allows long server messages to wrap instead of being cut at the snackbar's default
        // line limit.
        textView.maxLines = 10
        snackbar.show()
        return snackbar
    }

    /**
     * Hide progress indicator
     */
    fun hideProgressBar() {
        mCustomProgressBar.dismissDialog()
    }

    /**
     * Show progress indicator
     */
    fun showProgressBar() {
        mCustomProgressBar.showDialog()
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. This means every @Inject field is set before any
        // lifecycle code, including onViewCreated, can touch it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        this.mActivity = context as AppCompatActivity
        this.mContext = context
    }

    override fun onResume() {
        super.onResume()
        // Only getScreenName() decides whether a screen is reported. It returns null unless
        // overridden.
        UiExtensions.letIfBothNotNull(getScreenName(), mActivity) { screenName_, activity_ ->
            analytics.setCurrentScreen(activity_, screenName_, null)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        screenName?.let {
            Timber.d("%s onViewCreated", it)
        }

        // This relies on onAttach having already set mActivity, which the lifecycle guarantees
        // runs before onViewCreated.
        mCustomProgressBar.initDialog(mActivity)
    }

    open fun getScreenName(): String? = null

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Generic exception handler for UI. Shows exception in UI.
     *
     * @param emptyView        - empty view which exception will shown
     * @param message          - {message} can be message to show or String R.string reference key (R.string.xxxxx from value folder).
     *                         Will show <code>message</code> in UI if String R.string reference ket found otherwise show
     *                         <code>message</code> as string
     * @param secondaryMessage - currently unused
     * @param showRetry        - <code>true</code> if need to show retry button otherwise <code>false</code>
     * @param showHelpEmail    - <code>true</code> if need to show email otherwise <code>false</code>
     * @param retryName        - pass any name you want to send save when user click on retry button. It will be available in onRetryWithName()
     * @param isKeyFromResource - <code>true</code> to show <code>message</code> as is when it is not a String R.string reference key,
     *                         otherwise a generic error is shown
     */
    open fun showApiException(
        emptyView             : View,
        message               : String? = null,
        secondaryMessage      : String? = null,
        showRetry             : Boolean = true,
        showHelpEmail         : Boolean = false,
        retryName             : String? = null,
        isKeyFromResource     : Boolean = false) {

        // This runs before any rendering, and rendering continues afterwards. A maintenance code
        // opens that screen and still fills the empty view.
        handleMaintenance(message)
        emptyView.visibility = View.VISIBLE
        emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).visibility = View.VISIBLE
        if(showHelpEmail){
            emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.VISIBLE
            setupHelpEmail(emptyView)
            (emptyView.findViewById<View>(R.id.iv_empty)?.getTag(R.id.iv_empty) as? List<*>)?.let { emptyView.findViewById<ImageView>(R.id.iv_empty).setImageDrawable(it[0] as Drawable?) }
            // The message is treated as a string resource name, and an id of 0 means no such
            // resource exists. For example, "no_internet" resolves to R.string.no_internet, while
            // free text resolves to 0.
            val id = resources.getIdentifier(message ?: "", "string", mContext.packageName)
            if (id == 0) {
                // An unresolved message is shown as given only when isKeyFromResource is true.
                // Otherwise the generic error replaces it.
                if (isKeyFromResource) {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = message ?: getString(R.string.something_went_wrong)
                } else {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
                }
            } else {
                emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(id)
            }
            emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
        } else{
            // Without the help-email option, the message argument is never shown. Only
            // connectivity decides between the offline text and the generic error.
            if (!mHelper.isNetworkConnected(mContext)) {
                emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.GONE
                if (emptyView.findViewById<ImageView>(R.id.iv_empty).getTag(R.id.iv_empty) == null) emptyView.findViewById<ImageView>(R.id.iv_empty).setTag(R.id.iv_empty, listOf(emptyView.findViewById<ImageView>(R.id.iv_empty).drawable))
                emptyView.findViewById<ImageView>(R.id.iv_empty).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vector_no_internet))
                emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.no_internet)
                emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.no_internet_msg)
            } else {
                emptyView.findViewById<TextView>(R.id.tv_help_email).visibility = View.VISIBLE
                setupHelpEmail(emptyView)
                (emptyView.findViewById<View>(R.id.iv_empty)?.getTag(R.id.iv_empty) as? List<*>)?.let { emptyView.findViewById<ImageView>(R.id.iv_empty).setImageDrawable(it[0] as Drawable?) }
                emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
                emptyView.findViewById<TextView>(R.id.tv_empty_msg_desc).text = getString(R.string.some_went_wrong_msg)
            }
        }

        if (showRetry) {
            emptyView.findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
            emptyView.findViewById<TextView>(R.id.tv_action).text = getString(R.string.retry)
            emptyView.findViewById<ImageView>(R.id.iv_action).setImageResource(R.drawable.ic_retry_white)
            // The empty view is hidden before the callback runs, so a retry that fails again can
            // make it visible once more.
            emptyView.findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
                emptyView.visibility = View.GONE
                // Exactly one callback runs: the named variant when retryName is non-null,
                // otherwise onRetry().
                retryName?.let {
                    onRetryWithName(retryName)
                } ?: run {
                    onRetry()
                }

            }
        }
    }

    private fun setupHelpEmail(emptyView: View) {
        // OR-ing the flag keeps the existing paint flags and adds the underline.
        emptyView.findViewById<TextView>(R.id.tv_help_email).paintFlags =
            emptyView.findViewById<TextView>(R.id.tv_help_email).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        emptyView.findViewById<TextView>(R.id.tv_help_email).setOnClickListener {
            // The email intent is built from the application instance rather than the fragment's
            // context.
            val emailIntent = mHelper.createEmailLogsIntent(AppController.getInstance())
            startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_send_email)))
        }
    }

    /**
     * Generic snackbar exception handler for UI. Shows exception on snackbar.
     *
     * @param parentView       - to display `getSnackBar`
     * @param message          - {message} can be message to show or String R.string reference key (R.string.xxxxx from value folder).
     *                         Will show <code>message</code> in UI if String R.string reference ket found other wise show
     *                         <code>message</code> as string
     * @param colorType        - snack bar color type
     * @param duration         - snack bar duration e.g. short, long etc.
     * @param isKeyFromResource - <code>true</code> if <code>message</code> is String R.string reference key otherwise <code>false</code>
     * @param retryName        - pass any name you want to send save when user click on retry button. It will be available in onRetryWithName()
     * @param showPlainMessage - <code>true</code> to show <code>message</code> as is when it is not a String R.string reference key,
     *                         otherwise a generic error is shown
     * @param showRetry        - <code>true</code> if need to show retry action otherwise <code>false</code>
     */
    open fun showApiExceptionOnSnackBar(
        parentView: View,
        message               : String? = null,
        colorType             : Int  = -1,
        duration              : Int  = Snackbar.LENGTH_INDEFINITE,
        isKeyFromResource     : Boolean = false,
        retryName             : String? = null,
        showPlainMessage      : Boolean = false,
        showRetry             : Boolean = true
    ): Snackbar {
        val snackbar: Snackbar

        handleMaintenance(message)

        // Resource lookup happens only when isKeyFromResource is true. Otherwise the message is
        // shown as given, or the generic error if it is null.
        if (isKeyFromResource) {
            val id = resources.getIdentifier(message ?: "", "string", mContext.packageName)
            snackbar = if (id == 0) {
                if (showPlainMessage) {
                    // A null message still falls back to the generic error even when
                    // showPlainMessage is set.
                    getSnackBar(parentView, message ?: getString(R.string.something_went_wrong), colorType,duration)
                } else {
                    getSnackBar(parentView, getString(R.string.something_went_wrong), colorType,duration)
                }
            } else {
                getSnackBar(parentView, getString(id), colorType,duration)
            }
        }else{
            // When offline, the caller's message, colorType and duration are all replaced by the
            // no-internet text, colour type 2 and an indefinite duration.
            snackbar = if (!mHelper.isNetworkConnected(mContext)) {
                getSnackBar(parentView, getString(R.string.no_internet), 2, Snackbar.LENGTH_INDEFINITE)
            } else {
                getSnackBar(parentView, message ?: getString(R.string.something_went_wrong),colorType,duration)
            }
        }

        if(showRetry) {
            snackbar.setAction(R.string.retry) {
                retryName?.let {
                    onSnackRetryWithName(retryName)
                } ?: onSnackRetry()
            }.show()
        }

        snackbar.show()
        return snackbar
    }

    /** The same snackbar under the names other screens pass the retry name, the server-error flag and the retry flag by. */
    fun showApiExceptionOnSnackBar(
        parentView: View,
        message: String? = null, colorType: Int = -1, duration: Int = Snackbar.LENGTH_INDEFINITE,
        isKeyFromResource: Boolean = false, retryName: String? = null, showPlainMessage: Boolean = false,
        showRetry: Boolean = true,
        tag: String? = null, actionTag: String? = null, retryTag: String? = null, key: String? = null,
        workFlow: String? = null, operation: String? = null, actionType: String? = null,
        isApiError: Boolean = false, isError: Boolean = false,
        isRetry: Boolean = true, showRetryButton: Boolean = true
    ): Snackbar = showApiExceptionOnSnackBar(
        parentView, message, colorType, duration, isKeyFromResource || isApiError || isError,
        retryName ?: tag ?: actionTag ?: retryTag ?: key ?: workFlow ?: operation ?: actionType,
        showPlainMessage || isApiError || isError, showRetry && isRetry && showRetryButton
    )

    /**
     * The error snackbar after a failed request: the server's message when isServerError is set,
     * else the given text or the offline text, with a retry action that reports tag to
     * onSnackRetryWithName (or calls onSnackRetry when tag is null).
     */
    fun showSnackbar(
        parentView: View,
        message: String? = null,
        isServerError: Boolean = false,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        tag: String? = null
    ): Snackbar = showApiExceptionOnSnackBar(parentView, message, -1, duration, isServerError, tag, showPlainMessage = true)

    /** A plain snackbar with the given text, coloured by colorType, without a retry action. */
    fun showSnackbar(parentView: View, message: String?, colorType: Int, duration: Int? = null): Snackbar =
        getSnackBar(parentView, message ?: getString(R.string.something_went_wrong), colorType, duration)

    /** The same error snackbar as showSnackbar(parentView, message, isServerError, duration, tag). */
    fun makeSnackbar(
        parentView: View,
        message: String? = null,
        isServerError: Boolean = false,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        tag: String? = null
    ): Snackbar = showSnackbar(parentView, message, isServerError, duration, tag)

    /**
     * The error layout after a failed request, with a retry button that reports tag to
     * onRetryWithName (or calls onRetry when tag is null).
     */
    fun showErrorLayout(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showApiException(emptyView, message, showHelpEmail = isServerError, retryName = tag, isKeyFromResource = true)

    /* The error snackbar under the names other screens use, with their names for the message, server-error flag and retry name. */
    fun showErrorSnackbar(container: View, msg: String? = null, duration: Int = Snackbar.LENGTH_INDEFINITE, isApiError: Boolean = false, isServerError: Boolean = false, actionName: String? = null): Snackbar =
        showSnackbar(container, msg, isApiError || isServerError, duration, actionName)
    fun buildSnackbar(parentView: View, message: String? = null, isCustomMessage: Boolean = false, requestFromSnackbar: String? = null): Snackbar =
        showSnackbar(parentView, message, isCustomMessage, tag = requestFromSnackbar)
    fun buildErrorSnackbar(parentView: View, message: String? = null, isSnackRetry: Boolean = false, retryAction: String? = null): Snackbar =
        showSnackbar(parentView, message, isSnackRetry, tag = retryAction)


    /* The same error snackbar and error layout under the other names the screens call them by. */
    fun showSnackBar(parentView: View, message: String? = null, isServerError: Boolean = false, duration: Int = Snackbar.LENGTH_INDEFINITE, tag: String? = null): Snackbar =
        showSnackbar(parentView, message, isServerError, duration, tag)
    fun createSnackbar(parentView: View, message: String? = null, isServerError: Boolean = false, duration: Int = Snackbar.LENGTH_INDEFINITE, tag: String? = null): Snackbar =
        showSnackbar(parentView, message, isServerError, duration, tag)
    fun showExceptionView(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showErrorLayout(emptyView, message, isServerError, tag)
    fun showErrorView(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showErrorLayout(emptyView, message, isServerError, tag)
    fun showEmptyView(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showErrorLayout(emptyView, message, isServerError, tag)

    private fun handleMaintenance(errorCode: String?){
        // Only an exact, case-sensitive match of this code opens the maintenance screen.
        if(errorCode == "PH_UNDERGOING_MAINTENANCE")
            mHelper.openMaintenanceScreen(mContext)
    }

    /**
     * 'onRetryWithName' invoked if user clicked on retry button
     * override to get retryName which will pass to caller method.
     * implement logic to invoke service call
     */
    open fun onRetryWithName(retryName: String?) {}


    /**
     * 'onSnackRetryWithName' invoked if user clicked on retry button which implemented on snackbar action
     * override to get retryName which will pass to caller method.
     * implement logic to invoke service call
     */
    open fun onSnackRetryWithName(retryName: String?) {}

    /**
     * 'onRetry' invoked if user clicked on retry button
     *
     * Implement logic to invoke service call
     */
    open fun onRetry() {}

    /**
     * 'onSnackRetry' invoked if user clicked on retry button which implemented on snackbar action
     *
     * Override this method for invoking service call
     */
    open fun onSnackRetry() {}

}
