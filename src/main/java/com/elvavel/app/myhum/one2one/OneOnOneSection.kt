/*
 * Builds a self-contained one-on-one card for a team home screen. The constructor inflates the
 * layout, requests one-on-ones for the stored user and the given team, sets up a horizontal list,
 * and listens on an event bus. Each fetch shows a shimmer, then does one of three things: it fills
 * the adapter and reveals the "view all" link, shows an empty state with a schedule action, or
 * hands an error to the host with a retry button. The host places the view returned by
 * createRootView and must call unsubscribeEvents, because the bus subscription is disposed only
 * there.
 */
package com.elvavel.app.myhum.one2one

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.elvavel.app.R
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneContentItem
import com.elvavel.app.features.one2one.model.getone2onelist.MyOne2OneListResponse
import com.elvavel.app.features.one2one.view.activity.One2OneDetailActivity
import com.elvavel.app.features.one2one.view.dialogfragment.One2OneScheduleDialogFragment
import com.elvavel.app.features.teamHum.view.activity.AllOneOnOneActivity
import com.elvavel.app.appraisal.ui.ActivityApiView
import com.elvavel.app.features.complaints.event.RxUpdateEvent2
import com.elvavel.app.adapters.OneOnOneAdapter2
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.AppDisplayHelper
import com.elvavel.app.utils.RxBus
import io.reactivex.rxjava3.disposables.Disposable

class OneOnOneSection(
    private val activityContext: Context,
    private val teamId: Long,
    private val iTeamHumHomeActivityBaseCommunicator: ActivityApiView,
    private val mTeamHumHomePageViewModel: TeamHumViewModel,
    private val mCustomPreference: PreferenceStore<Any>,
    private val mHelper: AppDisplayHelper
) {
    /**
     * Assigned in subscribeEvents during init, so it is always set once construction finishes.
     */
    private lateinit var eventDisposable: Disposable
    private lateinit var parentView: View
    lateinit var oneOnOneBoardAdapter: OneOnOneAdapter2
    /**
     * Holds the last successful result; click positions from the adapter index into this list, so
     * it must match what the adapter shows.
     */
    private var items: MutableList<MyOne2OneContentItem?> = ArrayList()

    /**
     * inflateView must run first because every later step looks up views in parentView.
     * getOneOnOnes runs before setupRecyclerView assigns oneOnOneBoardAdapter, so its observer
     * relies on the result arriving after init has finished.
     */
    init {
        inflateView()
        getOneOnOnes()
        setupRecyclerView()
        subscribeEvents()
    }

    private fun inflateView() {
        parentView =
            LayoutInflater.from(activityContext).inflate(R.layout.teamhum_one_on_one_view, null)
    }

    private fun getOneOnOnes() {
        showShimmer()
        parentView.findViewById<View>(R.id.layout_empty_one_on_one).visibility = View.GONE
        // The user id is read from preferences under "userId". Each call, including a retry or an
        // update event, registers another observer with the host's lifecycle owner.
        mTeamHumHomePageViewModel.getOne2OneList(mCustomPreference.getLong("userId"), teamId, 0, 4).observe(
            iTeamHumHomeActivityBaseCommunicator.getLifecycleOwner(),
            Observer<Resource<MyOne2OneListResponse>> {
                hideShimmer()
                // Success needs a non-error resource with status code 1000. items is cleared first
                // so a reload replaces the earlier result instead of adding to it.
                if (it != null && !it.hasError() && it.data?.status?.code == 1000) {
                    items.clear()
                    val list = it.data?.responseObject?.content
                    if (!list.isNullOrEmpty()) {
                        items.addAll(list)
                        parentView.findViewById<TextView>(R.id.one_on_one_view_all).visibility = View.VISIBLE
                        oneOnOneBoardAdapter.addItems(items)
                        oneOnOneBoardAdapter.allLoaded = true
                    } else showEmptyState()
                } else {
                    // Code 52004 is treated the same as an empty list. Any other failure lets the
                    // host draw its error inside the empty layout and turns that layout's action
                    // button into a retry.
                    val integer = it.data?.status?.code
                    if (integer != null && integer == 52004) {
                        showEmptyState()
                    } else {
                        iTeamHumHomeActivityBaseCommunicator.showActivityApiException(
                            parentView.findViewById<View>(R.id.layout_empty_one_on_one),
                            apiName = "fetchList"
                        )
                        // This is the same button that showEmptyState points at the schedule
                        // dialog, so its action depends on which branch ran last.
                        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
                            .findViewById<LinearLayout>(R.id.container_btn_action)
                            .setOnClickListener { getOneOnOnes() }
                    }
                }
            })
    }

    private fun setupRecyclerView() {
        // The team id goes to AllOneOnOneActivity under the key "TeamId".
        parentView.findViewById<TextView>(R.id.one_on_one_view_all).setOnClickListener {
            val intent = Intent(activityContext, AllOneOnOneActivity::class.java)
            intent.putExtra("TeamId", teamId)
            activityContext.startActivity(intent)
        }
        // A new adapter is built on every call, including each rebuild triggered by an update
        // event, before the reload fills it.
        oneOnOneBoardAdapter = OneOnOneAdapter2(mHelper).apply {
            spacingEnabled = true
        }
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).layoutManager =
            LinearLayoutManager(activityContext).apply { orientation = LinearLayoutManager.HORIZONTAL }
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).invalidateItemDecorations()
        // On the first call the RecyclerView has no adapter, so bindAdapter seeds the new adapter
        // with items. On later calls it only notifies, and the next line attaches the new adapter
        // in either case.
        bindAdapter()
        parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).adapter = oneOnOneBoardAdapter
        // The NO_POSITION guard stops openOne2OneDetail from indexing items with -1.
        oneOnOneBoardAdapter.onItemClickListener = { position ->
            if (position != RecyclerView.NO_POSITION)
                openOne2OneDetail(position)
        }
    }

    // Rebuild the list and reload it whenever an update event is posted
    private fun subscribeEvents() {
        // Every posted RxUpdateEvent2 rebuilds the adapter and fetches again, so the card stays in
        // step with changes made elsewhere.
        eventDisposable = RxBus.listen(RxUpdateEvent2::class.java).subscribe {
            setupRecyclerView()
            getOneOnOnes()
        }
    }

    private fun openOne2OneDetail(position: Int) {
        val intent = Intent(activityContext, One2OneDetailActivity::class.java)
        // The detail screen opens only when the item has a user id. The id is passed as "Id" with
        // "TYPE" set to 1; otherwise the click does nothing.
        if (items[position]?.userInfo?.id != null) {
            intent.putExtra("Id", items[position]?.userInfo?.id)
            intent.putExtra("TYPE", 1)
            activityContext.startActivity(intent)
        }
    }

    private fun openScheduleDialog() {
        val dialogFragment = One2OneScheduleDialogFragment()
        // A true result shows a success snackbar; a false result is ignored and the list is not
        // reloaded here.
        dialogFragment.setResultCallback { result ->
            if (result) {
                val mess = activityContext.getString(R.string.success_one2one_schedule_save)
                iTeamHumHomeActivityBaseCommunicator.getActivitySnackBar(mess, 1).show()
            }
        }
        dialogFragment.show(iTeamHumHomeActivityBaseCommunicator.getHostFragmentManager(), "One2OneScheduleDialogFragment")
    }

    private fun bindAdapter() {
        if (parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).adapter != null) {
            oneOnOneBoardAdapter.notifyDataSetChanged()
        } else {
            oneOnOneBoardAdapter.addItems(items)
            parentView.findViewById<RecyclerView>(R.id.rv_one_on_one).adapter = oneOnOneBoardAdapter
        }
    }

    /**
     * Hides the "view all" link and fills the shared empty layout with the one-on-one image and
     * texts. It also hides the action icon and makes the action button open the schedule dialog,
     * replacing any retry listener.
     */
    private fun showEmptyState() {
        parentView.findViewById<TextView>(R.id.one_on_one_view_all).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_one_on_one).visibility =
            View.VISIBLE
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<ImageView>(R.id.empty_iv)
            .setImageResource(R.drawable.vector_1_on_1_list_empty)
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<TextView>(R.id.empty_tv).text =
            activityContext.getString(R.string.teamhum_empty_one2one)
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<TextView>(R.id.tv_action).text =
            activityContext.getString(R.string.teamhum_create_one2one)
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<ImageView>(R.id.img_action).visibility = View.GONE
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.VISIBLE
        parentView.findViewById<View>(R.id.layout_empty_one_on_one)
            .findViewById<LinearLayout>(R.id.container_btn_action).setOnClickListener {
                openScheduleDialog()
            }
    }

    private fun showShimmer() {
        // Shown at the start of every fetch and hidden as soon as any result arrives, whether
        // success or failure.
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).visibility = View.VISIBLE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).startShimmer()
    }

    private fun hideShimmer() {
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).visibility = View.GONE
        parentView.findViewById<ShimmerFrameLayout>(R.id.shimmer_teamhum_one2one).stopShimmer()
    }

    fun createRootView(): View {
        // These layout params assume the host adds the view to a ConstraintLayout. The 16dp top
        // margin is converted to pixels through mHelper.
        parentView.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = mHelper.dpToPx(activityContext, 16f).toInt()
        }
        return parentView
    }

    fun unsubscribeEvents() {
        // The isDisposed check means a second call does nothing further.
        if (!eventDisposable.isDisposed) {
            eventDisposable.dispose()
        }
    }
}
