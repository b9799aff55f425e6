/*
 * A base dialog fragment that Dagger injects on attach, and that keeps the attaching context and
 * its AppCompatActivity for the calls that follow. onAttach must therefore run before any helper
 * that reads them. The view slides up when it is created and slides down before it is dismissed,
 * and the back key goes through the same animated dismiss. Errors appear either in an included
 * empty-state layout or in a snackbar. Most of the named wrappers end in showEmptyState or
 * showApiExceptionOnSnackBar, which choose the text by resource name, by connectivity or from the
 * raw message, and send the retry tap to the open onRetry and onSnackRetry hooks. Screen names and
 * events are reported to Firebase Analytics.
 */
package com.elvavel.app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.util.setMyTextAppearance
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.base.util.showFragment
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.notification2.NotificationServer
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import kotlinx.android.synthetic.main.layout_empty_state.view.*
import timber.log.Timber
import javax.inject.Inject

@SuppressLint("ValidFragment")
open class BaseDialogFragment(private val tag: String) : DialogFragment(),
        HasSupportFragmentInjector {

    /**
     * Filled by AndroidSupportInjection.inject in onAttach and handed out by
     * supportFragmentInjector, so child fragments can be injected through this dialog.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    /**
     * Assigned in onAttach; reading it earlier throws UninitializedPropertyAccessException, as
     * does every accessor below.
     */
    lateinit var mContext: Context
    /**
     * onAttach casts the context into this, so a host that is not an AppCompatActivity fails with
     * ClassCastException at attach time.
     */
    lateinit var mActivity: AppCompatActivity
        private set
    /**
     * Injected in onAttach; it supplies the connectivity check, the maintenance screen and the
     * help-email intent.
     */
    @Inject
    lateinit var mHelper: AppDisplayHelper
    @Inject
    lateinit var mGlobalNotificationServerImpl: NotificationServer
    val globalNotificationServer: NotificationServer get() = mGlobalNotificationServerImpl
    /**
     * onViewCreated calls initDialog on it with the activity, before showLoader or dismissLoader
     * are used.
     */
    val loader = ProgressDialogHelper()

    /*
     * The names the dialogs use for the attached context and activity and for the helper: each
     * one reads the field above.
     */
    val hostContext: Context @JvmName("hostContextValue") get() = mContext
    fun getHostContext(): Context = mContext
    val storedContext: Context get() = mContext
    val hostActivity: AppCompatActivity @JvmName("hostActivityValue") get() = mActivity
    fun getHostActivity(): AppCompatActivity = mActivity
    val baseActivity: AppCompatActivity get() = mActivity
    val activity2: AppCompatActivity @JvmName("activity2Value") get() = mActivity
    val helper: AppDisplayHelper @JvmName("helperValue") get() = mHelper
    fun getHelper(): AppDisplayHelper = mHelper

    /**
     * Lazy, so the AppController instance is read only on the first screen report or event.
     */
    private val analytics by lazy { AppController.getInstance().firebaseAnalytics }

    override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    /**
     * A shown dialog plays the slide-down animation first; the real dismissal happens later through
     * dismissDirectly. One whose view is not shown is dismissed at once.
     */
    override fun dismiss() {
        animateDismiss()
    }

    /**
     * Safe calls make this a no-op while the dialog or its window is still null; once they exist
     * it starts with the keyboard hidden and resizes the window when the keyboard appears.
     */
    fun setAdjustResize() {
        dialog?.window?.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Toggles only while the input method is active; it needs mContext, so it needs an attached
     * fragment.
     */
    fun toggleKeyboard() {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        if (imm.isActive) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Hides the keyboard attached to the given window token, asking the activity's input method
     * service.
     */
    fun hideKeyboard(windowToken: IBinder) {
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    fun getAttachedContext(): Context = mContext

    /**
     * Injection runs before super.onAttach, and the context and activity are stored after it, so
     * the injected fields are set before any base-class attach work.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        this.mContext = context
        this.mActivity = context as AppCompatActivity
    }

    /**
     * getScreenName returns null unless a subclass overrides it, and the override is what lets
     * this report the screen.
     */
    override fun onResume() {
        super.onResume()
        letIfBothNotNull(getScreenName(), mActivity) { screenName, activity ->
            analytics.setCurrentScreen(activity, screenName, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back-key listener is set here on the dialog, so the back key also reaches the
        // animated dismiss.
        setBackKeyListener()
        Timber.d("%s onViewCreated", tag)
        loader.initDialog(mActivity)

        // Although the variable is named slideDownAnim, this loads slide_up; animateDismiss plays
        // slide_down on the same view when closing.
        val slideDownAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_up)
        view.startAnimation(slideDownAnim)
    }

    fun showLoader() {
        loader.showDialog()
    }

    /** Shows the loader, as the dialogs call it before they send a request. */
    fun clearLoader() = showLoader()

    fun dismissLoader() {
        loader.dismissDialog()
    }

    /**
     * Log Firebase event
     * @param eventName Name of Event
     * @param bundle Log FirebaseEvent in Bundle
     */
    fun logEvent(eventName: String, bundle: Bundle?) = analytics.logEvent(eventName, bundle)

    /**
     * For example, ("tap", "save", null) logs "tap" with a bundle holding action "save" and, if
     * the subclass names one, screen_name, but no category key.
     */
    fun logCategoryEvent(eventName: String, action: String?, category: String?) =
            logEvent(eventName, buildEventBundle(action, category))

    /**
     * Goes straight to DialogFragment.dismiss with no animation; the slide-down listener ends
     * here.
     */
    fun dismissDirectly() = super.dismiss()

    /* The dismiss, context, helper and analytics calls under the names other screens use. */
    fun dismissDialog() = dismiss()
    fun closeDialog() = dismiss()
    fun showDialog(fragmentManager: FragmentManager?, tag: String) = showFragment(fragmentManager, tag)
    fun safeContext(): Context = mContext
    val baseHelper: AppDisplayHelper get() = mHelper
    fun trackEvent(eventName: String, action: String?, category: String?) = logCategoryEvent(eventName, action, category)

    /**
     * Called by the empty-state retry button when no retryWith name was given; the default does
     * nothing.
     */
    open fun onRetry() {

    }

    /**
     * Receives the retryWith name given to showEmptyState when the retry button is tapped.
     */
    open fun onRetryWith(action: String?) {

    }

    /**
     * Called by the snackbar's retry action when no retry name was resolved.
     */
    open fun onSnackRetry() {

    }

    /**
     * Receives the first non-null retry name that showApiExceptionOnSnackBar resolved.
     */
    open fun onSnackRetryWith(action: String?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Null disables the screen report in onResume and leaves screen_name out of event bundles.
     */
    open fun getScreenName(): String? = null

    private fun animateDismiss() {
        val slideDownAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_down)
        // A null view or one not on screen cannot play the animation, so the dialog closes at
        // once.
        if (view?.isShown != true) {
            dismissDirectly()
            return
        }
        view?.startAnimation(slideDownAnim)

        slideDownAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                // Posting defers dismissDirectly to a later message on this thread's looper, so
                // the fragment is removed after the animation callback has returned rather than
                // inside it.
                Handler().post { dismissDirectly() }
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }

    /**
     * Each key is added only for a non-null value, so an all-null call gives an empty bundle.
     */
    private fun buildEventBundle(action: String?, category: String?) = Bundle().apply {
        getScreenName()?.let { screenName -> putString("screen_name", screenName) }
        category?.let { analyticCategory -> putString("category", analyticCategory) }
        action?.let { analyticAction -> putString("action", analyticAction) }
    }

    private fun setBackKeyListener() {
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    // Only the key release dismisses and consumes the event; the key press returns
                    // false and passes through.
                    if (event.action == KeyEvent.ACTION_UP) {
                        dismiss()
                        return@setOnKeyListener true
                    }
                    false
                }
                else -> false
            }
        }
    }

    /**
     * Underlines the help email text and, on tap, opens a chooser for the helper's email intent;
     * calling it again replaces the previous click listener.
     */
    private fun setupHelpEmail(view: View) {
        view.tv_help_email.paintFlags = view.tv_help_email.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        view.tv_help_email.setOnClickListener {
            val emailIntent = mHelper.createEmailLogsIntent(AppController.getInstance())

            startActivity(Intent.createChooser(emailIntent, getString(R.string.settings_send_email)))
        }
    }

    private fun handleMaintenance(message: String?) {
        // Only this exact message opens the maintenance screen; the caller still goes on to render
        // its empty state or snackbar.
        if (message == "PH_UNDERGOING_MAINTENANCE") {
            mHelper.openMaintenanceScreen(mContext)
        }
    }


    /**
     * Shows Empty States Layout
     */
    fun showEmptyState(emptyView: View,
                       message: String? = null,
                       description: String? = null,
                       showRetry: Boolean = true,
                       showHelpEmail: Boolean = false,
                       useRawMessage: Boolean = false,
                       retryWith: String? = null) {
        // The maintenance check runs before anything is made visible.
        handleMaintenance(message)
        emptyView.visibility = View.VISIBLE
        emptyView.tv_empty_msg_desc.visibility = View.VISIBLE
        // The server-error branch first puts back the image that the offline branch saved in the
        // view tag, then treats message as the name of a string resource.
        if(showHelpEmail){
            emptyView.tv_help_email.visibility = View.VISIBLE
            setupHelpEmail(emptyView)
            (emptyView.findViewById<View>(R.id.iv_empty_state)?.getTag(R.id.iv_empty_state) as? List<*>)?.let { emptyView.iv_empty_state.setImageDrawable(it[0] as Drawable?) }
            // A null message becomes "", and an unknown name gives 0 from getIdentifier, so both
            // fall to the generic text unless useRawMessage shows the message itself.
            val messageId = resources.getIdentifier(message ?: "", "string", mContext.packageName)

            if (messageId == 0) {
                if (useRawMessage) {
                    emptyView.empty_tv.text = message ?: getString(R.string.something_went_wrong)
                }else{
                    emptyView.empty_tv.text = getString(R.string.something_went_wrong)
                }
            }else{
                emptyView.empty_tv.text = getString(messageId)
            }
            emptyView.tv_empty_msg_desc.text = getString(R.string.some_went_wrong_msg)

        }else {
            // Without the server-error flag, connectivity decides between the no-internet and
            // generic texts.
            if (!mHelper.isNetworkConnected(mContext)) {
                emptyView.tv_help_email.visibility = View.GONE
                // The layout's own drawable is saved only on the first offline call, so later
                // calls do not overwrite it with the no-internet icon the next line sets.
                if (emptyView.iv_empty_state.getTag(R.id.iv_empty_state) == null) emptyView.iv_empty_state.setTag(R.id.iv_empty_state, listOf(emptyView.iv_empty_state.drawable))
                emptyView.iv_empty_state.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.vector_no_internet))
                emptyView.empty_tv.text = getString(R.string.no_internet)
                emptyView.tv_empty_msg_desc.text = getString(R.string.no_internet_msg)
            }else{

                // Online: it restores the saved image if there is one, and shows the help email
                // with generic texts, ignoring message.
                emptyView.tv_help_email.visibility = View.VISIBLE
                setupHelpEmail(emptyView)
                (emptyView.findViewById<View>(R.id.iv_empty_state)?.getTag(R.id.iv_empty_state) as? List<*>)?.let { emptyView.iv_empty_state.setImageDrawable(it[0] as Drawable?) }
                emptyView.empty_tv.text = getString(R.string.something_went_wrong)
                emptyView.tv_empty_msg_desc.text = getString(R.string.some_went_wrong_msg)
            }
        }
        // The tap hides the whole empty view and then calls onRetryWith(retryWith), or onRetry if
        // retryWith is null.
        if (showRetry) {
            emptyView.container_btn_action.visibility = View.VISIBLE
            emptyView.tv_action.text = getString(R.string.retry)
            emptyView.iv_retry_icon.setImageResource(R.drawable.ic_retry_white)
            emptyView.container_btn_action.setOnClickListener {
                emptyView.visibility = View.GONE
                retryWith?.let {
                    onRetryWith(it)
                } ?: onRetry()

            }
        }
    }

    fun showApiExceptionOnSnackBar(parentView: View,
                                   message: String? = null,
                                   status: Int = -1,
                                   duration: Int = Snackbar.LENGTH_INDEFINITE,
                                   useResourceKey: Boolean = false,
                                   retryWith: String? = null,
                                   useMessageFallback: Boolean = false,
                                   showRetryAction: Boolean = true,
                                   // The names other screens pass the retry name, the server-error flag and the retry flag by.
                                   tag: String? = null, actionTag: String? = null, retryTag: String? = null, key: String? = null,
                                   workFlow: String? = null, operation: String? = null, actionType: String? = null,
                                   isApiError: Boolean = false, isError: Boolean = false,
                                   isRetry: Boolean = true, showRetryButton: Boolean = true) : Snackbar {
       // The first non-null in this order wins: retryWith null, tag null and actionTag "load" give
       // "load".
       val retryWith = retryWith ?: tag ?: actionTag ?: retryTag ?: key ?: workFlow ?: operation ?: actionType
       // Either error flag turns on both the resource lookup and the raw-message fallback.
       val useResourceKey = useResourceKey || isApiError || isError
       val useMessageFallback = useMessageFallback || isApiError || isError
       // Any one false among the three retry flags removes the action.
       val showRetryAction = showRetryAction && isRetry && showRetryButton
       handleMaintenance(message)
       // The resource path never checks connectivity; the other path shows no_internet when
       // offline, with status 2 and indefinite duration whatever was passed.
       val snackBar: Snackbar = when{
            useResourceKey ->  {
                resources.getIdentifier(message ?: "", "string", mContext.packageName).let { messageId ->
                    when(messageId){
                        0 -> when{
                            useMessageFallback -> createSnackBar(parentView, message ?: getString(R.string.something_went_wrong), status, duration)
                            else -> createSnackBar(parentView, getString(R.string.something_went_wrong), status, duration)
                        }
                        else -> createSnackBar(parentView,getString(messageId), status, duration)
                    }
                }
            }else -> when{
                !mHelper.isNetworkConnected(mContext) -> createSnackBar(parentView, getString(R.string.no_internet), 2, Snackbar.LENGTH_INDEFINITE)
                else -> createSnackBar(parentView, message ?: getString(R.string.something_went_wrong), status, duration)
            }
        }
        when{
            // The action text is always R.string.retry, and the tap goes to onSnackRetryWith with
            // the resolved name, or to onSnackRetry.
            showRetryAction -> snackBar.setAction(R.string.retry) {
                when {
                    retryWith != null -> onSnackRetryWith(retryWith)
                    else -> onSnackRetry()
                }
            }.show()
            else -> snackBar.show()
        }
        // The shown snackbar is returned, so the caller can dismiss it.
        return snackBar
    }

    /**
     * The error snackbar after a failed request: the server's message when isServerError is set,
     * else the given text or the offline text, with a retry action that reports tag to
     * onSnackRetryWith (or calls onSnackRetry when tag is null).
     */
    fun showSnackbar(
        parentView: View,
        message: String? = null,
        isServerError: Boolean = false,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        tag: String? = null
    ): Snackbar = showApiExceptionOnSnackBar(parentView, message, -1, duration, isServerError, tag, useMessageFallback = true)

    /** A plain snackbar with the given text, coloured by status, without a retry action. */
    fun showSnackbar(parentView: View, message: String?, status: Int, duration: Int? = null): Snackbar =
        createSnackBar(parentView, message ?: getString(R.string.something_went_wrong), status, duration).apply { show() }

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
     * onRetryWith (or calls onRetry when tag is null).
     */
    fun showErrorLayout(emptyView: View, message: String? = null, isServerError: Boolean = false, tag: String? = null) =
        showEmptyState(emptyView, message, showHelpEmail = isServerError, useRawMessage = true, retryWith = tag)

    /* The error snackbar under the names other screens use, with their names for the message, server-error flag and retry name. */
    fun showErrorSnackbar(parentView: View, message: String? = null, iconRes: Int = -1, duration: Int = Snackbar.LENGTH_INDEFINITE, error: Boolean = false, action: String? = null, snackTag: String? = null): Snackbar =
        showApiExceptionOnSnackBar(parentView, message, iconRes, duration, error, action ?: snackTag, useMessageFallback = true)
    /**
     * No resource lookup takes place, so message is shown as given, or as the offline or generic
     * text.
     */
    fun showRetrySnackbar(parentView: View, message: String? = null, duration: Int = Snackbar.LENGTH_INDEFINITE, showRetry: Boolean = true, tag: String? = null): Snackbar =
        showApiExceptionOnSnackBar(parentView, message, -1, duration, retryWith = tag, showRetryAction = showRetry)
    /**
     * actionLabel becomes the retry name passed to onSnackRetryWith; the button still reads
     * R.string.retry.
     */
    fun buildSnackbar(parentView: View, message: String? = null, duration: Int = Snackbar.LENGTH_INDEFINITE, showAction: Boolean = true, actionLabel: String? = null): Snackbar =
        showApiExceptionOnSnackBar(parentView, message, -1, duration, retryWith = actionLabel, showRetryAction = showAction)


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

    /**
     * Creates custom snack bar
     */
    fun createSnackBar(parentView: View, snackBarText: String, status: Int, duration: Int? = null): Snackbar =
        Snackbar.make(parentView, "", duration ?: Snackbar.LENGTH_LONG).apply {
            (view as Snackbar.SnackbarLayout).run {
                 // status picks the background through TaskStatusColors; the wrappers pass -1 by
                 // default and the offline case passes 2; a null duration falls back to
                 // LENGTH_LONG.
                 setBackgroundColor(ContextCompat.getColor(mContext, TaskStatusColors.colorForStatus(status)))
                 setActionTextColor(ContextCompat.getColor(mContext, R.color.white))
                 // The snackbar was made with empty text, so its own text view receives the
                 // message here, sized in pixels from the dimension, restyled, and allowed up to
                 // 10 lines.
                 findViewById<TextView>(R.id.snackbar_text).apply {
                    text = snackBarText
                    val textSize: Float = this@BaseDialogFragment.resources.getDimension(R.dimen.text_l_medium)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    setMyTextAppearance(mActivity)
                    setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    maxLines = 10
                }
            }
        }
}
