/*
 * Base for the home page tab fragments: it turns API failures into either an inline empty-state
 * view or a snackbar, and connects each page to the activity's HomeViewModel2. Both error methods
 * first open the maintenance screen for the maintenance key. They then choose a message by a
 * similar rule: a string resource named after the key when launchPlayStore is set, otherwise a
 * no-internet or generic message. The view model is fetched in onCreate, so it is ready when
 * onViewCreated subscribes to its status. Subclasses react through the onDataRefreshed and
 * onPageVisible hooks.
 */
package com.elvavel.app.features.homepage.view.fragment.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.viewmodel.HomeViewModel2
import javax.inject.Inject

open class HomePageBaseFragment(TAG:String?=null, dialogMessage:String?=null): BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactoryBase: ViewModelProvider.Factory

    /**
     * Runs before any message is chosen in both error methods, and the normal error display still
     * follows afterwards.
     */
    private fun handleMaintenance(errorKey: String?) {
        if (errorKey == "PH_UNDERGOING_MAINTENANCE") context2?.let { appUtils.openMaintenanceScreen(it) }
    }

    override fun showApiException(
        emptyView: View,
        errorKey: String?,
        onRetry: String?,
        closeImage: Boolean,
        launchPlayStore: Boolean,
        brand: String?,
        unWrappedError: Boolean
    ) {
        handleMaintenance(errorKey)

        // The warning image is the default; only the no-network branch swaps it for the
        // no-internet image.
        emptyView.visibility = View.VISIBLE
        val ihWarning = emptyView.findViewById<ImageView>(R.id.empty_img)
        ihWarning.visibility = View.VISIBLE
        val ihNoInternet = emptyView.findViewById<ImageView>(R.id.img_no_internet)
        ihNoInternet.visibility = View.GONE

        if (launchPlayStore) {
            // getIdentifier returns 0 when no string resource has the key's name, which includes a
            // null key mapped to an empty name. In that case the raw key is shown only for
            // unwrapped errors, and the generic text otherwise.
            val resId = resources.getIdentifier(errorKey ?: "", "string", context2.packageName)
            if (resId == 0) {
                if (unWrappedError) {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = errorKey
                }else {
                    emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
                }
            }else{
                emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(resId)
            }

        } else if(!appUtils.isNetworkConnected(context2)) {
            // INVISIBLE rather than GONE keeps the warning image's space in the layout.
            ihWarning.visibility = View.INVISIBLE
            ihNoInternet.visibility = View.VISIBLE
            emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.no_internet)
        } else{
            emptyView.findViewById<TextView>(R.id.empty_tv).text = getString(R.string.something_went_wrong)
        }
        if (closeImage) {
            val actionContainer = emptyView.findViewById<LinearLayout>(R.id.container_btn_action)
            actionContainer.visibility = View.VISIBLE
            emptyView.findViewById<TextView>(R.id.tv_action).text = getString(R.string.retry)
            emptyView.findViewById<ImageView>(R.id.img_action).setImageResource(R.drawable.ic_retry_white)
            // The empty view is hidden before the retry so that a new failure can show it again. A
            // non-null brand selects the named retry callback.
            actionContainer.setOnClickListener {

                emptyView.visibility = View.GONE
                if(brand!=null){
                    onRetryWithName(brand)
                }else{
                    onRetry()
                }
            }
        }
    }

    override fun showApiExceptionOnSnackBar(
        parentLayout: View,
        errorKey: String?,
        length: Int,
        key: Int,
        launchPlayStore: Boolean,
        brand: String?,
        unWrappedError:Boolean,
        showRetryAction: Boolean
    ): Snackbar {
        handleMaintenance(errorKey)

        val snackbar = if (launchPlayStore) {
            val resId = resources.getIdentifier(errorKey ?: "", "string", context2.packageName)
            if (resId == 0) {
                if (unWrappedError) {
                    getSnackBar(parentLayout, errorKey ?: getString(R.string.something_went_wrong), length, key)
                }else{
                    getSnackBar(parentLayout, getString(R.string.something_went_wrong), length, key)
                }

            }else {
                getSnackBar(parentLayout,  getString(resId), length, key)
            }
        } else if (!appUtils.isNetworkConnected(context2)) {
            // This branch ignores the caller's length and key and passes fixed values instead.
            getSnackBar(parentLayout, getString(R.string.no_internet), 2, -2)
        } else {
            // Unlike the inline view, this shows a non-null key raw even when launchPlayStore is
            // false.
            getSnackBar(parentLayout, errorKey ?: getString(R.string.something_went_wrong), length, key)
        }
        if(showRetryAction) {
            // The action carries the dismiss label but runs the same brand-dependent retry
            // callbacks.
            snackbar.setAction(R.string.dismiss) {
                if(brand!=null){
                    onSnackRetryWithName(brand)
                }else{
                    onSnackRetry()
                }
            }
        }
        snackbar.show()
        // Returned after show() so that callers keep a handle to the snackbar.
        return snackbar

    }
    private lateinit var mHomePageActivityViewModel: HomeViewModel2



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to activity2, so every tab page shares one view model and one status stream.
        mHomePageActivityViewModel = ViewModelProvider(activity2, viewModelFactoryBase).get(HomeViewModel2::class.java)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed. The
        // emitted value is ignored, and each emission just calls onDataRefreshed.
        mHomePageActivityViewModel.status.observe(viewLifecycleOwner) {
                onDataRefreshed()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Empty by default. Subclasses override these hooks to react to status changes and to their
     * tab being selected.
     */
    open fun onDataRefreshed() { }
    open fun onPageVisible() {
    }


}
