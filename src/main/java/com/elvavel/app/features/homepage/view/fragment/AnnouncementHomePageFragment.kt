/*
 * Shows the home page's announcements as a horizontal carousel that snaps one page at a time, with
 * a row of dots marking the current page, and lets the user react, comment, pin, edit, delete and
 * open announcements. Each load goes through the view model's getAnnouncements; a successful
 * response clears and refills the announcements list, refreshes the adapter, rebuilds the dots and
 * sets the visibility of the bottom "view all" link. Adapter callbacks registered in
 * setupAdapterCallbacks find rows by position in that same list, call the view model and then
 * patch the list or the adapter. Emoji picks travel from onReactionClick through reactionSubject
 * to handleReaction, but only while the subscription made in onResume is alive, because onPause
 * clears it. The view model is created in onCreate, and the recycler and its callbacks are set up
 * in onViewCreated before the first load starts.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.features.expendablefab.DimensionUtils
import com.elvavel.app.base.model.login.response.UserProfile
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.dismissSnackbar
import com.elvavel.app.base.util.logEvent
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.base.util.safeLet
import com.elvavel.app.base.util.showDialogFragment
import com.elvavel.app.base.view.fragment.FullImageViewFragment
import com.elvavel.app.base.emoji.EmojiPopupController
import com.elvavel.app.base.reactions.listener.OnReactionClickListener
import com.elvavel.app.base.emoji.model.Reaction
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.features.announcement.model.common.AnnouncementFilterParams
import com.elvavel.app.features.announcement.model.list.AnnouncementContentListItem
import com.elvavel.app.features.announcement.model.list.AnnouncementListResponseObject
import com.elvavel.app.features.announcement.view.activity.AnnoucementCommentActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementDetailActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementEmojiDetailActivity
import com.elvavel.app.features.announcement.view.activity.AnnouncementHomeActivity
import com.elvavel.app.features.announcement.view.fragment.CreateAnnouncementDialogFragment
import com.elvavel.app.features.homepage.view.adapter.AnnouncementAdapter
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.recognize.model.CreateDeleteReaction
import com.elvavel.app.features.task.model.common.AttachmentsItem
import com.elvavel.app.viewmodel.HomeViewModel as AnnouncementHomePageFragmentViewModel
import java.util.ArrayList
import java.util.LinkedHashMap
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_home_page_list.*

class AnnouncementHomePageFragment : HomePageBaseFragment(TAG), OnReactionClickListener {

	// Must be injected before onCreate runs, because initViewModel builds the view model from it
	// there.
	@Inject
	lateinit var viewModelFactory: ViewModelProvider.Factory

	companion object {
		/**
		 * Passed to the base class constructor and used as the tag for every log call here.
		 */
		private val TAG: String = AnnouncementHomePageFragment::class.java.simpleName
	}

	// Created in onCreate and scoped to this fragment; every network call and the reload LiveData
	// go through it.
	private lateinit var mAnnouncementHomePageFragmentViewModel: AnnouncementHomePageFragmentViewModel
	// Assigned from rv_list in initRecyclerView, so it must not be used before onViewCreated.
	private lateinit var mAnnouncementListRecyclerView: EmptyRecyclerView
	// The last error snackbar shown; each network action dismisses it first so messages don't pile
	// up.
	private var snackbar: Snackbar? = null
	// Built at the end of onViewCreated; the reaction subscription dismisses its popup before
	// applying each pick.
	private lateinit var emojIcon: EmojiPopupController

	@Inject
	lateinit var mAnnouncementHomePageFragmentAdapter: AnnouncementAdapter
	// Index of the dot drawn dark. updateDots resets it to 0 and updateDotsForPosition moves it.
	private var selectedDotIndex = 0
	// Carousel position whose emoji popup was opened last; handleReaction applies the picked emoji
	// to this row.
	private var selectedPosition = 0
	private var selectedItemPosition = 0
	// Sent as the notifyItemChanged payload; it becomes true only when an ADD succeeds on a row
	// whose reaction map is null or empty.
	private var animateReaction: Boolean = false
	// Rows shown by the carousel. Every position-based callback indexes into it, so positions are
	// valid only until the next successful load clears it.
	private var announcements: MutableList<AnnouncementContentListItem?> = ArrayList()
	private var lastAnnouncementId: Long? = null
	// Default filter, passed unchanged to every load.
	private var filterParams: AnnouncementFilterParams = AnnouncementFilterParams()
	// Holds only the reaction subscription. It is cleared in onPause and filled again in onResume,
	// so at most one subscription exists while the fragment is resumed.
	private val disposables by lazy {
            io.reactivex.rxjava3.disposables.CompositeDisposable()
        }

	// Set only by onPageVisible when rows are already shown. The next failed load then shows a
	// snackbar and keeps the current rows instead of showing the error layout, and resets the
	// flag.
	private var isInitialLoad: Boolean = false
	// The comment-post callback sets this field and the next two together before postComment runs;
	// the response handler uses them to find the row and to restore the typed text on failure.
	private var cacheCommentText: String? = null
	private var commentAnnouncementId: Long? = null
	private var commentPosition: Int? = null

	// Emits the reaction picked in the emoji popup
	val reactionSubject by lazy {
		io.reactivex.rxjava3.subjects.PublishSubject.create<Reaction>()
	}

	// Shows the bottom "view all" link only when the server's total is above 4; a null response
	// counts as 0. For example, totalElements 5 shows it and 4 hides it.
	private fun setAnnouncementCountVisibility(announcementListResponseObject: AnnouncementListResponseObject?) {
		val totalAnnouncementCount = announcementListResponseObject?.totalElements ?: 0
		if (totalAnnouncementCount > 4) {
			home_component_bottom_view_all.visibility = View.VISIBLE
		} else {
			home_component_bottom_view_all.visibility = View.GONE
		}
	}

	private fun refreshAdapter() {
		// setParentWidth and the item list are set only on the first attach, using rv_list's width at
		// that moment; later refreshes only notify.
		if (mAnnouncementListRecyclerView.adapter != null) {
			mAnnouncementHomePageFragmentAdapter.notifyDataSetChanged()
		} else {
			mAnnouncementHomePageFragmentAdapter.announcements = announcements
			mAnnouncementHomePageFragmentAdapter.setParentWidth(rv_list.width)
			mAnnouncementListRecyclerView.adapter = mAnnouncementHomePageFragmentAdapter
		}
	}

	// Fills the empty-state view with the announcement icon at 48dp square and its message.
	private fun setupEmptyState() {
		empty_img.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.vector_empty_announcement))
		val params: ViewGroup.LayoutParams = empty_img.getLayoutParams()
		params.width = DimensionUtils.dpToPx(mActivity, 48f)
		params.height = DimensionUtils.dpToPx(mActivity, 48f)
		empty_img.setLayoutParams(params)
		empty_img.requestLayout()
		empty_tv.text = resources.getString(R.string.announcement_empty_state)
	}

	// Rebuilds one grey dot per announcement and darkens the first. For example, 3 rows give 3
	// dots with child 0 dark and selectedDotIndex 0. With an empty list getChildAt(0) is null, so
	// no dot is darkened.
	private fun updateDots() {
		announcementDots.removeAllViews()

		val dotsCount: Int = announcements.size
		for (i in 0 until dotsCount) {
			val dot = ImageView(mContext)
			dot.id = i
			dot.setPadding(
				DimensionUtils.dpToPx(mContext, 2f), DimensionUtils.dpToPx(
					mContext, 2f
				), DimensionUtils.dpToPx(
					mContext, 2f
				), DimensionUtils.dpToPx(
					mContext, 2f
				)
			)

			dot.setImageDrawable(
				androidx.core.content.ContextCompat.getDrawable(
					mContext,
					R.drawable.layerlist_circle_fill_grey
				)
			)
			announcementDots.addView(dot)
		}
		selectedDotIndex = 0
		val selectedDot: ImageView? =
			announcementDots.getChildAt(0) as? ImageView
		selectedDot?.setImageDrawable(
			androidx.core.content.ContextCompat.getDrawable(
				mContext,
				R.drawable.layerlist_circle_fill_dark_grey
			)
		)
	}

	// Greys the previously selected dot and darkens the one at position. A position with no child
	// view is ignored by the safe cast, but it is still stored as selectedDotIndex.
	private fun updateDotsForPosition(position: Int) {
		(announcementDots.getChildAt(selectedDotIndex) as? ImageView)?.setImageDrawable(
			androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.layerlist_circle_fill_grey)
		)
		(announcementDots.getChildAt(position) as? ImageView)?.setImageDrawable(
			androidx.core.content.ContextCompat.getDrawable(mContext, R.drawable.layerlist_circle_fill_dark_grey)
		)
		selectedDotIndex = position
	}


	// The dialog can't be dismissed by tapping outside it; only the positive button starts the
	// delete.
	private fun deleteAnnouncementConfirmation(id: Long, position: Int) {
		val dialog = com.afollestad.materialdialogs.MaterialDialog(mContext)
		dialog.title(R.string.announcement_delete_confirmation)

		dialog.cancelable(false)
		dialog.positiveButton(R.string.delete) { shownDialog ->
			deleteAnnouncementFor(id, position)
			shownDialog.dismiss()
		}

		dialog.negativeButton(R.string.cancel) {
			it.dismiss()
		}
		dialog.show()
	}

	// Sends the inverted flag, so pinned=true asks the server to unpin. On a 1000 status it
	// updates the row's pin state and posts a global refresh notification for the pinned module.
	// Any other status, or a failed call, shows a short snackbar.
	private fun pinAnnouncement(id: Long, pinned: Boolean, position: Int) {
		snackbar?.let { dismissSnackbar(it) }
		showProgressBar()
		mAnnouncementHomePageFragmentViewModel.updatePinnedState(id, !pinned).observe(this, Observer { response ->
			hideProgressBar()
			if (response != null && !response.isError) {
				if (response.data?.status?.code == 1000) {
					mAnnouncementHomePageFragmentAdapter.updatePinned(position, AnnouncementContentListItem(isPinned = !pinned))
					notificationServer.postNotification(
						"GLOBAL_PINNED_MODULE",
						"GLOBAL_PINNED_LIST_WORKFLOW",
						actionType = "GLOBAL_NOTIFICATION_REFRESH"
					)
				} else {
					snackbar =
						showApiExceptionOnSnackBar(
							home_page_fragment_root,
							response.data?.status?.desc,
							duration = Snackbar.LENGTH_SHORT,
							isApiError = true,
							workFlow = "ACTION_PIN_ITEM"
						)
				}

			} else {
				snackbar =
					showApiExceptionOnSnackBar(
						home_page_fragment_root,
						duration = Snackbar.LENGTH_SHORT,
						workFlow = "ACTION_PIN_ITEM"
					)
			}
		})
	}

	// Runs after each successful list load. The status code is logged; a status other than 1000
	// shows the server's description, or a generic message when there is none.
	private fun markAnnouncementsSeen() {
		snackbar?.let { dismissSnackbar(it) }
		logEvent(TAG, "Announcement Seen", "SEEN API", lifecycle.currentState)
		mAnnouncementHomePageFragmentViewModel.markAnnouncementsSeen().observe(this, Observer { response ->
			logEvent(
				TAG,
				"Announcement Seen",
				"statusCode: ${response?.data?.status?.code}",
				lifecycle.currentState
			)
			if (response != null && !response.hasError()) {
				if (response.data?.status?.code == 1000) {
					logEvent(TAG, "Announcement Seen", "Successful SEEN API", lifecycle.currentState)
				} else {
					snackbar = showApiExceptionOnSnackBar(
						home_page_fragment_root,
						response.data?.status?.desc ?: getString(R.string.something_went_wrong),
						isApiError = true,
						workFlow = "Seen"
					)
				}
			} else {
				snackbar = showApiExceptionOnSnackBar(home_page_fragment_root, workFlow = "Seen")
			}
		})
	}

	// On a 1000 status, loadPageFromFragment removes the row and reloads. A server error shows the
	// server's description, and a failed call shows the unable-to-load message.
	private fun deleteAnnouncementFor(id: Long, position: Int) {
		logEvent(TAG, "AnnouncementId: $id", "Delete Announcement api call", lifecycle.currentState)
		showProgressBar()
		mAnnouncementHomePageFragmentViewModel.deleteAnnouncement(id).observe(this, Observer { response ->
			hideProgressBar()
			logEvent(
				TAG,
				"announcementId: $id : Delete announcement api call",
				"statusCode: ${response?.data?.status?.code} ",
				lifecycle.currentState
			)
			if (response != null && !response.isError) {
				if (response.data?.status?.code == 1000) {
					loadPageFromFragment(position)
				} else {
					snackbar = showApiExceptionOnSnackBar(
						home_page_fragment_root,
						response.data?.status?.desc,
						isApiError = true,
						workFlow = "delete"
					)
				}
			} else {
				snackbar = showApiExceptionOnSnackBar(
					home_page_fragment_root,
					getString(R.string.unable_to_load_data),
					workFlow = "delete"
				)
			}
		})
	}

	// Opens the create/edit dialog for the given announcer profile and id. A null mode falls back
	// to "CREATE", and the dialog's result callback shows the creation success snackbar.
	private fun fetchAnnouncementDetail(
		assigneeResponseListItem: UserProfile,
		id: Long?,
		explode: String?
	) {

		val createAnnoucementFragment =
			CreateAnnouncementDialogFragment.createWithDefaults(assigneeResponseListItem, id, explode ?: "CREATE")
		createAnnoucementFragment.resultCallback = {
			showSnackbar(
				home_page_fragment_root,
				getString(R.string.announcement_successful_creation),
				1
			)
		}
		showDialogFragment(createAnnoucementFragment, fragmentManager, "AnnouncementDialogFragment")
	}


	// Main load path. Every response hides the progress bar and the shimmer and sets isLastPage
	// back to false. On a 1000 status it replaces the rows and refreshes the adapter, dots and
	// "view all" link. On failure it shows a snackbar when isInitialLoad is set (keeping the
	// current rows), and otherwise shows the error layout in the list area.
	private fun loadAnnouncementsWithFilter(size: Int) {
		snackbar?.let { dismissSnackbar(it) }
		mAnnouncementHomePageFragmentViewModel.getAnnouncements(size, filterParams).observe(this, Observer {
			hideProgressBar()
			mAnnouncementHomePageFragmentAdapter.isLastPage = false
			shimmer_activity_tasks_loader.visibility = View.GONE
			shimmer_activity_tasks_loader.stopShimmer()
			if (it != null && !it.isError) {
				if (it.data?.status?.code == 1000) {
					markAnnouncementsSeen()
					announcements.clear()

					val response = it.data?.responseObject
					val updatedAnnouncements = response?.content
					updatedAnnouncements?.let {
						// Runs before the rows are added, so later reaction toggles can change
						// each row's maps in place.
						ensureReactionMaps(updatedAnnouncements)
						announcements.addAll(updatedAnnouncements)
					}
					refreshAdapter()

					updateDots()

					setAnnouncementCountVisibility(it.data?.responseObject)
				} else {
					if (isInitialLoad) {
						isInitialLoad = false
						snackbar = showApiExceptionOnSnackBar(
							home_page_fragment_root,
							it.data?.status?.desc ?: getString(R.string.something_went_wrong),
							duration = Snackbar.LENGTH_LONG,
							isApiError = true
						)
					} else {
						showErrorLayout(
							layout_list_exception_view,
							it.data?.status?.desc,
							isServerError = true
						)
					}
				}
			} else if (isInitialLoad) {
				isInitialLoad = false
				snackbar = showApiExceptionOnSnackBar(home_page_fragment_root, duration = Snackbar.LENGTH_LONG)
			} else {
				showApiException(layout_list_exception_view)
			}
		})
	}

	// Shows the shimmer and marks the adapter as on its last page until
	// loadAnnouncementsWithFilter's response sets it back.
	private fun startLoading(size: Int) {
		shimmer_activity_tasks_loader.visibility = View.VISIBLE
		shimmer_activity_tasks_loader.startShimmer()
		mAnnouncementHomePageFragmentAdapter.isLastPage = true
		loadAnnouncementsWithFilter(size)
	}

	private fun initViewModel() {
		mAnnouncementHomePageFragmentViewModel =
			ViewModelProvider(this, viewModelFactory).get(AnnouncementHomePageFragmentViewModel::class.java)
		mAnnouncementHomePageFragmentViewModel.markAnnouncementsSeen()
	}

	// Removes the emoji when the user already reacted with it, and adds it otherwise. Local state
	// changes only after a 1000 response. On delete, a count of 3 becomes 2, while a count of 1 or
	// less removes the key. On add, the count becomes existingCount + 1, so null becomes 1. Either
	// way the row is then redrawn with animateReaction as the payload.
	private fun toggleReactionInternal(
		itemPos: Int?,
		announcement: AnnouncementContentListItem?,
		unicode: String?,
		existingCount: Int?
	) {
		animateReaction = false
		if (announcement?.ownReactions?.contains(unicode) == true) {
			mAnnouncementHomePageFragmentViewModel.updateReaction(announcement.id, CreateDeleteReaction(unicode, "DELETE"))
				.observe(this, Observer {
					if (it?.data?.status?.code == 1000) {
						announcement.ownReactions?.remove(unicode)
						announcement.reactions?.apply {
							if ((existingCount ?: 0) > 1) {
								// This branch runs only when existingCount is above 1, so minus(1)
								// always applies here.
								put(unicode!!, existingCount?.minus(1) ?: 1)
							} else {
								remove(unicode!!)
							}
						}

						mAnnouncementHomePageFragmentAdapter.notifyItemChanged(itemPos ?: 0, animateReaction)
					}

				})
		} else {
			mAnnouncementHomePageFragmentViewModel.updateReaction(announcement?.id, CreateDeleteReaction(unicode, "ADD"))
				.observe(this, Observer {
					if (it?.data?.status?.code == 1000) {
						if (announcement?.reactions == null || announcement.reactions?.isEmpty() == true) {
							animateReaction = true
						} else {
							val reactionItemSize = announcement?.reactions?.size
							if (reactionItemSize == null) {
								animateReaction = true
							}
						}
						announcement?.ownReactions?.add(unicode)
						announcement?.reactions?.apply {
							put(unicode!!, (existingCount ?: 0) + 1)
						}

						mAnnouncementHomePageFragmentAdapter.notifyItemChanged(itemPos ?: 0, animateReaction)
					}

				})
		}
	}

	// The carousel has no header, so the title and the top "view all" link are hidden.
	private fun hideTitleViews() {
		tv_home_component_title.visibility = View.GONE
		home_component_view_all.visibility = View.GONE
	}


	// Anchors the emoji popup to the root view and registers this fragment as its reaction
	// listener, so picks arrive through onReactionClick.
	private fun initEmojiIcon() {
		emojIcon = EmojiPopupController(mActivity, home_page_fragment_root, null, this)
		emojIcon.setupPopup()
		emojIcon.setStateListener(object: EmojiPopupController.StateListener {})
	}

	// Sets up a horizontal list that snaps one item per page. onFlingListener is set to null
	// before the PagerSnapHelper is attached, because SnapHelper.attachToRecyclerView throws when
	// a fling listener is already set.
	private fun initRecyclerView() {
		mAnnouncementListRecyclerView = rv_list
		val layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
		mAnnouncementListRecyclerView.layoutManager = layoutManager
		setupEmptyState()
		mAnnouncementListRecyclerView.onFlingListener = null
		val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
		snapHelper.attachToRecyclerView(mAnnouncementListRecyclerView)
		mAnnouncementListRecyclerView.setEmptyStateToRecyclerView(layout_list_empty_view)
		setupAdapterCallbacks()

		mAnnouncementListRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				// Once scrolling stops, the snapped item's position moves the dot highlight; if no
				// snap view is found, position 0 is used.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					val snapView: View? = snapHelper.findSnapView(layoutManager)
					val snapPosition: Int? = snapView?.let { layoutManager.getPosition(it) }
					TAG.logWarning("Snapped Item Position:", "${snapPosition}")
					updateDotsForPosition(snapPosition ?: 0)
				}

			}
		})
	}

	// Replaces null reaction maps with an empty LinkedHashMap and null ownReactions with an empty
	// ArrayList. Maps created here keep insertion order, which toggleExistingReaction relies on
	// when it picks an entry by index.
	private fun ensureReactionMaps(updatedAnnouncements: List<AnnouncementContentListItem?>) {
		updatedAnnouncements.indices.forEach { index ->
			val announcement = updatedAnnouncements[index]
			if (announcement?.reactions == null) {
				announcement?.reactions = LinkedHashMap()
			}
			if (announcement?.ownReactions == null) {
				announcement?.ownReactions = ArrayList()
			}
		}
	}

	// Each pick is received on the main thread; it dismisses the popup and toggles the reaction on
	// selectedPosition. Errors and completion are ignored.
	private fun subscribeToReactionEvents() {
		val reactionSubscription = reactionSubject.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
			.observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe({
				emojIcon.dismissPopup()
				handleReaction(it)
			}, {}, {})
		disposables.add(reactionSubscription)
	}

	// Clears focus from the inline comment box, then starts the comment screen for a result with
	// request code 1009.
	private fun openCommentScreen(id: Long?) {
		etComment.clearFocus()
		val intent = Intent(mContext, AnnoucementCommentActivity::class.java)
		intent.putExtra("Id", id)
		startActivityForResult(
			intent,
			1009
		)
	}


	private fun startDetailActivity(id: Long?) {
		etComment.clearFocus()
		val detailIntent =
			Intent(mContext, AnnouncementDetailActivity::class.java)
		detailIntent.putExtra("Id", id)
		startActivity(detailIntent)
	}

	private fun startHomeActivity() {
		etComment.clearFocus()
		val homeIntent = Intent(mContext, AnnouncementHomeActivity::class.java)
		homeIntent.putExtra("ScreenName", "RecognitionScreen")
		// SINGLE_TOP reuses the activity instead of stacking a new copy when it is already on top.
		homeIntent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
		startActivity(homeIntent)

	}


	// Sends the row's reaction map and its id to the emoji detail screen; positionIndex must be
	// inside announcements.
	private fun startEmojiDetailActivity(positionIndex: Int, id: Long?) {
		val detailIntent =
			Intent(mContext, AnnouncementEmojiDetailActivity::class.java)
		val announcement = announcements[positionIndex]
		detailIntent.putExtra("ReactionMap", announcement?.reactions)
		detailIntent.putExtra("Id", id)
		startActivity(detailIntent)
	}

	// Observed with the view's lifecycle. When the view model flags a refresh, it reloads
	// everything. Otherwise it patches rows in place from dataById: an item value replaces the row
	// (only if it has an id), and an Int value replaces the row's comment count. dataById is
	// cleared after each emission so the same updates aren't applied twice.
	private fun observeReloadRequests() {
		mAnnouncementHomePageFragmentViewModel.dataChangedLiveData.observe(viewLifecycleOwner, Observer { callFromNotification ->
			if (mAnnouncementHomePageFragmentViewModel.flags.isRefreshRequired == true) {
				loadAnnouncementsWithFilter(0)
			} else {
				/* Apply the updated items and comment counts collected by the view model */
				mAnnouncementHomePageFragmentAdapter.announcements?.forEachIndexed { position, item ->
					if (mAnnouncementHomePageFragmentViewModel.dataById.containsKey(item?.id)) {
						(mAnnouncementHomePageFragmentViewModel.dataById[item?.id] as? AnnouncementContentListItem)?.let { updatedItem ->
							updatedItem.id?.let {
								mAnnouncementHomePageFragmentAdapter.updateItem(position, updatedItem)
							}
						}
						(mAnnouncementHomePageFragmentViewModel.dataById[item?.id] as? Int)?.let {
							mAnnouncementHomePageFragmentAdapter.updateCommentCount(position, it)
						}
					}
				}
			}
			mAnnouncementHomePageFragmentViewModel.dataById.clear()
		})
	}

	// Removes the deleted row at once for feedback, then reloads from the server so the positions
	// match the data again.
	private fun loadPageFromFragment(position: Int) {
		mAnnouncementHomePageFragmentAdapter.removeItem(position)
		showSnackbar(home_page_fragment_root, getString(R.string.announcement_successful_deletion), 1)
		TAG.logEvent("Delete Successful - refreshing the list")
		loadAnnouncementsWithFilter(0)
	}

	// On a 1000 status it adds one to the row's comment count (null becomes 1, and 2 becomes 3),
	// marks the comment as in progress and clears the cached text. On any failure it puts the
	// cached text back on the row so the input isn't lost. Both paths redraw only that row.
	private fun postComment(text: String, announcementId: Long) {
		snackbar?.let { dismissSnackbar(it) }
		mAnnouncementHomePageFragmentViewModel.createComment(announcementId, text).observe(this, Observer {
			if (it != null && !it.isError) {
				if (it.data?.status?.code == 1000) {
					commentPosition?.let { commentPosition ->
						val commentCount: Int? = announcements[commentPosition]?.commentCounts
						val finalCount: Int = if (announcements[commentPosition]
							?.commentCounts != null
						) ((commentCount ?: 0) + 1) else 1
						announcements[commentPosition]?.commentCounts = finalCount
						announcements[commentPosition]?.commentApiInProgress = true
						announcements[commentPosition]?.cacheCommentText = null
						mAnnouncementHomePageFragmentAdapter.notifyItemChanged(commentPosition, null)
					}
				} else {
					snackbar =
						showApiExceptionOnSnackBar(
							home_page_fragment_root,
							it.data?.status?.desc ?: getString(R.string.something_went_wrong),
							duration = Snackbar.LENGTH_LONG,
							isApiError = true,
							workFlow = "Edit Comment"
						)
					commentPosition?.let { commentPosition ->
						announcements[commentPosition]?.cacheCommentText = cacheCommentText
						mAnnouncementHomePageFragmentAdapter.notifyItemChanged(commentPosition, null)
					}
				}
			} else {
				snackbar = showApiExceptionOnSnackBar(home_page_fragment_root, duration = Snackbar.LENGTH_LONG, workFlow = "Edit Comment")
				commentPosition?.let { commentPosition ->
					announcements[commentPosition]?.cacheCommentText = cacheCommentText
					mAnnouncementHomePageFragmentAdapter.notifyItemChanged(commentPosition, null)
				}
			}
		})
	}

	// existingCount is null when the emoji isn't on this row yet, which toggleReactionInternal
	// turns into a count of 1 on add.
	private fun handleReaction(reaction: Reaction?) {
		val unicode = reaction?.unicode
		val announcement = announcements[selectedPosition]
		val existingCount = announcement?.reactions?.get(unicode)
		animateReaction = false
		toggleReactionInternal(selectedPosition, announcement, unicode, existingCount)
	}


	// Copies the map's entries into a list and picks by index, so selectedItemPosition must be
	// below the map's size.
	private fun toggleExistingReaction(selectedPosition: Int, selectedItemPosition: Int) {
		val announcement = announcements[selectedPosition]
		announcement?.reactions?.let {
			val entry: Map.Entry<String?, Int?> =
				ArrayList(it.entries)[selectedItemPosition]
			val unicode = entry.key
			val existingCount = entry.value
			toggleReactionInternal(selectedPosition, announcement, unicode, existingCount)
		}
	}

	// Registers the adapter callbacks in the order setItemListeners takes them: a no-op, opening
	// the emoji popup, toggling an existing reaction, emoji details, full-image view, the comment
	// screen, and posting a comment.
	private fun setupAdapterCallbacks() {
		mAnnouncementHomePageFragmentAdapter.setItemListeners(
			{},
			{ position ->
				selectedPosition = position
				emojIcon.togglePopup()
			},
			{ position, reactionIndex ->
				toggleExistingReaction(position, reactionIndex)
			},
			{ position ->
				startEmojiDetailActivity(position, announcements[position]?.id)
			},
			{ position ->
				val url = announcements[position]?.attachments?.get(0L)?.url
				if (url != null) {
					mActivity.addFragment(
						FullImageViewFragment.newInstance(
							AttachmentsItem(fileName = "", fileUrl = url),
							YES_NO_BOOLEAN = false,
							SHOW_DOWNLOAD = true
						),
						R.id.fragment_holder,
						"FullImageViewFragment"
					)
				} else {
					timber.log.Timber.e("Error opening FullImageViewFragment")
				}
			},
			{ position ->
				if (position != -1) {
					openCommentScreen(announcements[position]?.id)
				}
			},
			{ position, announcementId, text ->
				commentAnnouncementId = announcementId
				commentPosition = position
				cacheCommentText = text
				announcementId?.let {
					postComment(text, it)
				}
			}
		)
		mAnnouncementHomePageFragmentAdapter.setOnItemClickListener { position ->
			startDetailActivity(announcements[position]?.id)
		}
		mAnnouncementHomePageFragmentAdapter.setDeleteAndEditListeners({ position ->
			selectedItemPosition = position
			// getOrNull makes a stale position do nothing instead of throwing.
			announcements.getOrNull(position)?.id?.let { id ->
				lastAnnouncementId = id
				deleteAnnouncementConfirmation(id, position)
			}
		}, { position, id ->
			selectedItemPosition = position
			val name = announcements[position]?.announcer?.name
			val profileImg = announcements.getOrNull(position)?.announcer?.profileImg
			fetchAnnouncementDetail(UserProfile(name = name, profileImg = profileImg), id, "EDIT")
		})
		mAnnouncementHomePageFragmentAdapter.onPinClick = { position ->
			if (position != -1) {
				val id = announcements.getOrNull(position)?.id
				val pinned = announcements.getOrNull(position)?.isPinned
				safeLet(id, pinned) { announcementId, isPinned ->
					pinAnnouncement(announcementId, isPinned, position)
				}
			}
		}
	}

	// PublishSubject drops items while it has no subscriber, so picks made while the fragment is
	// paused are lost.
	override fun onReactionClick(reaction: Reaction) {
		reactionSubject?.onNext(reaction)
	}

	// Retrying from the error layout reloads with the shimmer shown.
	override fun onRetry() {
		startLoading(0)
	}

	// Snackbar retry only dismisses the message and makes no new request.
	override fun onSnackRetry() {
		snackbar?.dismiss()
	}

	override fun onSnackRetryWithName(workflow: String?) {
		snackbar?.dismiss()
	}

	// Creates the view model before any view exists, so onViewCreated can load and observe right
	// away.
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		initViewModel()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.fragment_home_page_list, container, false)
	}
	
	// clear() disposes the reaction subscription but leaves the container reusable, so onResume
	// can add a new one.
	override fun onPause() {
		if (disposables.size() > 0) disposables.clear()
		shimmer_activity_tasks_loader.stopShimmer()
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		shimmer_activity_tasks_loader.startShimmer()
		subscribeToReactionEvents()
	}

	// The recycler and its callbacks must exist before startLoading delivers data. The emoji popup
	// is built last because it is first used when the user taps a row.
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		hideTitleViews()
		initRecyclerView()
		startLoading(0)
		observeReloadRequests()
		home_component_bottom_view_all.setOnClickListener {
			startHomeActivity()
		}
		initEmojiIcon()
	}

	// With no rows yet, it hides the list, link and dots and does a full shimmer load. Otherwise
	// it reloads quietly and sets isInitialLoad, so a failure keeps the current rows with a
	// snackbar.
	override fun onPageVisible() {
		layout_list_exception_view.visibility = View.GONE
		layout_list_empty_view.visibility = View.GONE
		if (announcements.isEmpty()) {
			rv_list.visibility = View.INVISIBLE
			home_component_bottom_view_all.visibility = View.GONE
			announcementDots.removeAllViews()
			startLoading(0)
		} else {
			isInitialLoad = true
			loadAnnouncementsWithFilter(0)
		}
	}

	// Redraws every row from the current list without a new request.
	override fun onDataRefreshed() {
		mAnnouncementHomePageFragmentAdapter.notifyDataSetChanged()
	}
}
