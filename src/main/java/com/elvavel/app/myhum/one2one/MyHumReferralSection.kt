/*
 * Builds a referral card for a home screen: it inflates a layout, sets up a horizontal list, and
 * requests referrals from the view model as soon as it is constructed. The constructor runs
 * inflate, setup and fetch in that order, because the later steps look up views inside the
 * inflated parent. Items from a successful fetch are kept in a local list that backs detail
 * navigation by position, and the adapter shows the same items. A failed fetch shows an error
 * panel whose button retries, and an empty result shows that panel with a button that opens a
 * create-referral dialog. Hosts call getRootView to get the card with vertical margins.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.features.referral.model.MyReferralsFilterParams
import com.elvavel.app.features.referral.model.getmyreferrals.MyReferralsContentItem
import com.elvavel.app.features.referral.view.activity.MyReferralsHomeActivity
import com.elvavel.app.features.referral.view.activity.ReferralDetailActivity
import com.elvavel.app.features.referral.view.dialogfragment.CreateReferralDialogFragment
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.adapters.ReferralAdapter
import com.elvavel.app.features.teamHum.viewmodel.MyHumViewModel
import com.elvavel.app.utils.AppDisplayHelper

/**
 * user may be null and is passed unchanged to the adapter's readUserProfile.
 */
class MyHumReferralSection(private val activityContext: Context,
                           private val teamHumHomeCommunicator: ActivityApiView,
                           private val myHumViewModel: MyHumViewModel,
                           private val helper: AppDisplayHelper,
                           private val user: User?) {

    private lateinit var parentView: View
    private lateinit var myHumReferralAdapter: ReferralAdapter
    /**
     * Assigned only when the empty-state button is tapped, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var createReferralDialogFragment: CreateReferralDialogFragment

    /**
     * Holds the items from the last successful fetch, and openReferralDetail indexes into it by
     * adapter position, so it must stay in the same order as the adapter's data.
     */
    private val referralItems: MutableList<MyReferralsContentItem?> = mutableListOf()
    /**
     * Default-constructed and never reassigned here, so every fetch uses the same filter.
     */
    private var filterParams: MyReferralsFilterParams = MyReferralsFilterParams()

    /**
     * Order matters: setupViews and fetchReferrals call findViewById on parentView, which only
     * exists after inflateParentView.
     */
    init {
        inflateParentView()
        setupViews()
        fetchReferrals()
    }

    private fun fetchReferrals() {
        showShimmer()
        myHumViewModel.getReferrals(0, 4, filterParams).observe(teamHumHomeCommunicator.getLifecycleOwner(), {
            hideShimmer()
            // A null response, an error flag or any status code other than 1000 counts as failure;
            // a response with code 1000 and no content goes to the empty state instead.
            if (it == null || it.isError || it.data?.status?.code != 1000) {
                parentView.findViewById<TextView>(R.id.tv_view_all_referral).visibility = View.GONE
                teamHumHomeCommunicator.showActivityApiException(parentView.findViewById<View>(R.id.layout_empty_referral),
                    apiName = "fetchList")

                // Tapping the action button retries the request
                parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
                    fetchReferrals()
                }
                // Leaves only the observer lambda; referralItems keeps whatever an earlier
                // successful fetch stored.
                return@observe
            }
            // Cleared before refilling so a repeated fetch does not append duplicates; if content
            // is empty, the list stays empty.
            referralItems.clear()
            if (it.data?.responseObject?.content != null && it.data?.responseObject?.content!!.isNotEmpty()) {
                it.data?.responseObject?.content?.let { items ->
                    referralItems.addAll(items)
                    // as? yields null when the runtime list is not a MutableList, while
                    // referralItems is filled either way.
                    myHumReferralAdapter.setReferrals(items as? MutableList<MyReferralsContentItem>)
                }
                myHumReferralAdapter.setAllLoaded(true)
                parentView.findViewById<View>(R.id.layout_empty_referral).visibility = View.GONE
                parentView.findViewById<TextView>(R.id.tv_view_all_referral).visibility = View.VISIBLE
            } else {
                showEmptyState()
            }
        })
    }

    private fun hideShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_referral).visibility = View.GONE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_referral).stopShimmer()
    }

    private fun inflateParentView() {
        // Inflated with no parent, so the layout root carries no layout params; getRootView
        // supplies them.
        parentView = LayoutInflater.from(activityContext).inflate(R.layout.layout_myhum_referral, null)
    }

    private fun setupViews() {
        parentView.findViewById<TextView>(R.id.tv_view_all_referral).setOnClickListener {
            val myReferralIntent = Intent(activityContext, MyReferralsHomeActivity::class.java)
            myReferralIntent.putExtra("ScreenName", "ReferralScreen")
            // SINGLE_TOP reuses the activity if it is already at the top of the task instead of
            // stacking a second copy.
            myReferralIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            activityContext.startActivity(myReferralIntent);
        }
        myHumReferralAdapter = ReferralAdapter(helper)
        myHumReferralAdapter.readUserProfile(user);
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_referral).layoutManager = LinearLayoutManager(activityContext).apply { orientation = RecyclerView.HORIZONTAL }
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_referral).invalidateItemDecorations()
        // The RecyclerView has no adapter yet, so bindAdapter takes its else branch, hands the
        // still-empty referralItems to the adapter and attaches it; the next line attaches the
        // same adapter again.
        bindAdapter()
        parentView.findViewById<RecyclerView>(R.id.rv_myhum_referral).adapter = myHumReferralAdapter
        // NO_POSITION is filtered out so referralItems is never indexed with -1.
        myHumReferralAdapter.setOnItemClickListener { position ->
            if (position != RecyclerView.NO_POSITION) {
                openReferralDetail(position)
            }
        }
    }

    private fun openReferralDetail(position: Int) {
        val intent = Intent(activityContext, ReferralDetailActivity::class.java)
        // position refers to referralItems, which matches the adapter only while both were filled
        // from the same fetch.
        intent.putExtra("content", referralItems[position])
        activityContext.startActivity(intent)
    }

    private fun bindAdapter() {
        // Once an adapter is attached, only a full refresh is requested and the backing list is
        // not handed over again.
        if (parentView.findViewById<RecyclerView>(R.id.rv_myhum_referral).adapter != null) {
            myHumReferralAdapter.notifyDataSetChanged()
        } else {
            myHumReferralAdapter.setReferrals(referralItems)
            parentView.findViewById<RecyclerView>(R.id.rv_myhum_referral).adapter =
                myHumReferralAdapter
        }
    }

    /**
     * Reuses the same panel as the error path but gives its action button a new click listener, so
     * the retry listener set on failure is replaced here.
     */
    private fun showEmptyState() {
        parentView.findViewById<View>(R.id.layout_empty_referral).visibility = View.VISIBLE
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
        parentView.findViewById<TextView>(R.id.tv_view_all_referral).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<TextView>(R.id.empty_tv).text = activityContext.getString(R.string.myHum_emtpty_referral)
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<LinearLayout>(R.id.container_btn_action).findViewById<ImageView>(R.id.img_action).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<ImageView>(R.id.iv_empty_data_image).setImageDrawable(
            ContextCompat.getDrawable(activityContext, R.drawable.vector_referral_empty)
        )
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<LinearLayout>(R.id.container_btn_action).findViewById<TextView>(R.id.tv_action)
            .text = "Refer Someone"
        parentView.findViewById<View>(R.id.layout_empty_referral).findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
            // A new dialog is created on each tap and overwrites the field.
            createReferralDialogFragment = CreateReferralDialogFragment()
            createReferralDialogFragment.setOnReferralCreatedListener { name, success ->
                if (success == true) {
                    val referralCreatedSuccessfulResponse = activityContext.getString(R.string.referral_created_successful_response, name)
                    teamHumHomeCommunicator.getActivitySnackBar(
                            referralCreatedSuccessfulResponse,
                        1
                        )
                        .show()
                    teamHumHomeCommunicator.hideProgress()
                }
            }
            // The string is the fragment tag used by the host's FragmentManager.
            createReferralDialogFragment.show(teamHumHomeCommunicator.getHostFragmentManager(),"CreateReferralDialogFragment")
        }
    }

    private fun showShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_referral).visibility = View.VISIBLE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_referral).startShimmer()
    }

    fun getRootView(): View {
        // New params are built on each call; ConstraintLayout params only take effect when the
        // host parent is a ConstraintLayout.
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // toInt truncates the converted pixel value, dropping any fraction.
        params.topMargin = helper.dpToPx(activityContext, 16f).toInt()
        params.bottomMargin = helper.dpToPx(activityContext, 16f).toInt()
        parentView.layoutParams = params
        return parentView
    }

}
