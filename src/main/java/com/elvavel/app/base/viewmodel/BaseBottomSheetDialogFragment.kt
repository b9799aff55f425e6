/*
 * Base class for bottom sheets that need Dagger injection, a progress overlay and styled
 * snackbars. onAttach injects dependencies and keeps the host as both Context and
 * AppCompatActivity, and onViewCreated then binds the overlay to that activity. showSnackBar
 * builds and displays a colored message. showSnackBarWithRetry picks the text from a resource
 * name, the network state or the given message, then attaches a retry action that calls the
 * overridable onRetry or onRetryWith hooks.
 */
package com.elvavel.app.base.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.util.UiExtensions
import com.elvavel.app.customview.ProgressDialogHelper
import com.elvavel.app.task.colors.TaskStatusColors
import com.elvavel.app.utils.AppDisplayHelper
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject
import timber.log.Timber

/**
 * Base bottom sheet with dependency injection and snackbar helpers
 */
@SuppressLint("ValidFragment")
open class BaseBottomSheetDialogFragment(private val screenName: String) : BottomSheetDialogFragment(),
  HasSupportFragmentInjector {

  /**
   * Set only in onAttach, so it must not be read before the fragment is attached.
   */
  lateinit var mActivity: AppCompatActivity
    private set
  /**
   * Filled by AndroidSupportInjection.inject in onAttach and returned to child fragments through
   * supportFragmentInjector.
   */
  @Inject
  lateinit var fragmentInjector: DispatchingAndroidInjector<Fragment>
  /**
   * Used by showSnackBarWithRetry to check connectivity before it shows a plain message.
   */
  @Inject
  lateinit var helper: AppDisplayHelper
  /**
   * Holds the context from the last onAttach, and the snackbar color and text lookups resolve
   * through it.
   */
  lateinit var mContext: Context
  val hostContext: Context get() = mContext

  /**
   * Needs initDialog with the host activity, which onViewCreated does on every view creation.
   */
  private val overlay = ProgressDialogHelper()

  override fun onAttach(context: Context) {
    // Injection runs before super.onAttach so the injected fields are set before any later
    // lifecycle callback can read them.
    AndroidSupportInjection.inject(this)
    super.onAttach(context)
    this.mContext = context
    // The cast throws ClassCastException if the host is not an AppCompatActivity.
    this.mActivity = context as AppCompatActivity
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    Timber.d("%s onViewCreated", screenName)
    // Depends on mActivity from onAttach, which the fragment lifecycle always runs before
    // onViewCreated.
    overlay.initDialog(mActivity)
  }

  override fun supportFragmentInjector(): DispatchingAndroidInjector<Fragment> {
    return fragmentInjector
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  /**
   * No-op hooks that subclasses override. The retry action calls onRetryWith when a retry argument
   * was given and onRetry otherwise.
   */
  open fun onRetry() {}
    open fun onRetryWith(retryArgument: String?) {}


    // statusCode selects the background color of the snackbar
    fun showSnackBar(parentView: View, snackBarText: String, statusCode: Int, duration: Int?): Snackbar {
    // The snackbar is created with empty text because the message is set below on the inner
    // TextView, after its size and style are applied.
    val snackBar = Snackbar.make(
      parentView,
      "",
      duration ?: Snackbar.LENGTH_LONG
    )
    // Casting to SnackbarLayout gives access to the background and to the snackbar_text child.
    val snackBarView = snackBar.view as Snackbar.SnackbarLayout
    snackBarView.setBackgroundColor(
      ContextCompat.getColor(
        mContext,
        TaskStatusColors.colorForStatus(statusCode)
      )
    )
    snackBar.setActionTextColor(
      ContextCompat.getColor(
        mContext,
        R.color.white
      )
    )
    val textView: TextView =
      snackBarView.findViewById(R.id.snackbar_text)
    textView.text = snackBarText
    // getDimension already returns pixels, so the unit must be PX; SP would scale the size a
    // second time.
    textView.setTextSize(
      TypedValue.COMPLEX_UNIT_PX,
      resources.getDimension(R.dimen.text_l_medium)
    )
    UiExtensions.applyTextAppearance(textView, mContext)
    textView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
    // Allows messages of up to 10 lines, so long server errors are not cut off at the default line
    // count.
    textView.setMaxLines(10)
    snackBar.show()
    return snackBar
  }


    /**
     * With isResourceName, message is treated as a string resource name and not as display text.
     * Otherwise the network check runs first.
     */
    open fun showSnackBarWithRetry(
        parentView: ViewGroup,
        message: String? = null,
        statusCode: Int = -1,
        duration: Int = Snackbar.LENGTH_INDEFINITE,
        isResourceName: Boolean = false,
        retryArgument: String? = null,
        useMessageAsFallback: Boolean = false
    ): Snackbar {
        val snackBar = if (isResourceName) {
            // getIdentifier returns 0 when no string resource has that name in this package.
            val resID = resources.getIdentifier(message ?: "", "string", mContext.packageName)
            // If the name is unknown, useMessageAsFallback chooses between showing the raw name
            // and the generic error text. For example, a message that matches no resource, with
            // the flag set, is shown exactly as given.
            if (resID == 0) {
                if (useMessageAsFallback) showSnackBar(  parentView
            ,
                    message ?: getString(R.string.something_went_wrong)
                    ,statusCode
                    ,duration
                )
                else showSnackBar(  parentView,
                    getString(R.string.something_went_wrong)
                    ,statusCode
                    ,duration)
            } else {
                showSnackBar(  parentView,
                    getString(resID)
                    ,statusCode
                    ,duration)
            }
        } else {
            // When the device is offline, the given message, statusCode and duration are all
            // ignored in favour of the no-internet text with status 2 and an indefinite duration.
            if (!helper.isNetworkConnected(mContext)) {
                showSnackBar(  parentView,
                    getString(R.string.no_internet)
                    ,2
                    ,Snackbar.LENGTH_INDEFINITE)
            } else {
                showSnackBar(  parentView,
                    message ?: getString(R.string.something_went_wrong)
                    ,statusCode
                    ,duration)
            }
        }

        // The action captures retryArgument, so each tap re-runs the retry with the same value.
        snackBar.setAction(R.string.retry) {
            if (retryArgument != null) onRetryWith(retryArgument)
            else onRetry()
        }
        snackBar.show()
        return snackBar
    }

}
