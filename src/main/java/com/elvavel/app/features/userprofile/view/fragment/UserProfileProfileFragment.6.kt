package com.elvavel.app.features.userprofile.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.ViewIds
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.util.isNullOrEmptyList
import com.elvavel.app.customview.ProfileImageLayoutHelper
import com.elvavel.app.customview.RecognitionImageLayoutHelper
import com.elvavel.app.features.userprofile.model.hierarchy.HierarchyResponseObject
import com.elvavel.app.features.userprofile.model.professionalinfo.CustomAttributeListResponse
import com.elvavel.app.features.userprofile.model.recognitionresponse.RecognitionListResponseObject
import com.elvavel.app.features.userprofile.viewmodel.UserProfileProfileFragmentViewModel
import com.elvavel.app.features.userprofile.viewmodel.UserProfileViewModel
import com.elvavel.app.utils.SpacingItemDecoration

class UserProfileProfileFragment : BaseFragment(){

    companion object{
        private val TAG : String = UserProfileProfileFragment::class.java.simpleName
    }

    private lateinit var mUserProfileProfileFragmentViewModel : UserProfileProfileFragmentViewModel
    private lateinit var mUserProfileViewModel : UserProfileViewModel
    private var userId = 0L
    private var contactRecycler : RecyclerView.ItemDecoration?=null
    private var loadedSections : HashMap<String, ArrayList<String>> = HashMap()
    private var snackbar: Snackbar? = null
    private lateinit var mHierarchyItemLayout: ProfileImageLayoutHelper
    private lateinit var mRecognitionItemLayout: RecognitionImageLayoutHelper
    private var customAttributes: ArrayList<CustomAttributeListResponse> = arrayListOf()

    fun showHierarchy(recyclerView: RecyclerView?, footer: FrameLayout?, manager: HierarchyResponseObject?){
        recyclerView?.layoutManager = LinearLayoutManager(fragmentContext,RecyclerView.HORIZONTAL,false)
        // A new helper replaces the previous one on every call, so nothing from an earlier binding
        // is reused.
        mHierarchyItemLayout = ProfileImageLayoutHelper(helper)
        // A null manager binds an empty reportee list, so the helper never receives null.
        mHierarchyItemLayout.bindViews(view?.findViewById<CardView>(ViewIds.hierarchy_card),footer, recyclerView,manager?.reportees ?: arrayListOf())
        mHierarchyItemLayout.setReserveTrailingSlot(false)
        // Hierarchy items get a no-op handler; only recognition items open a screen.
        mHierarchyItemLayout.setAdapterDialogInterface { }
        mHierarchyItemLayout.calculateColumns()
        mHierarchyItemLayout.setUpAdapter()
    }

    private fun observeRecognition(response: RecognitionListResponseObject?) {
        // When content is null or empty, only the info layout is hidden; the RecyclerView's
        // visibility is left unchanged.
        if (!isNullOrEmptyList(response?.content)) {
            requireView().findViewById<RecyclerView>(ViewIds.rv_recognition).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.layout_recognition_info).visibility = View.VISIBLE
            // Bind the list once the RecyclerView has been laid out
            requireView().findViewById<RecyclerView>(ViewIds.rv_recognition).post {
                showRecognitions(
                    view?.findViewById<RecyclerView>(ViewIds.rv_recognition),
                    view?.findViewById<View>(ViewIds.recognition_footer),
                    response
                )
            }
        }else
            requireView().findViewById<ConstraintLayout>(ViewIds.layout_recognition_info).visibility = View.GONE
    }

    fun showRecognitions(recyclerView: RecyclerView?, footer: View?, manager: RecognitionListResponseObject?){
        recyclerView?.layoutManager = LinearLayoutManager(fragmentContext,RecyclerView.HORIZONTAL,false)
        // The 4dp gap is converted to pixels for the device, for example 8px at a density of 2.0.
        recyclerView?.addItemDecoration(SpacingItemDecoration(helper.dpToPx(fragmentContext,4f).toInt(),0))
        mRecognitionItemLayout = RecognitionImageLayoutHelper(helper)
        mRecognitionItemLayout.bindViews(view?.findViewById<ConstraintLayout>(ViewIds.layout_recognition_info),footer, recyclerView,manager?.content ?: emptyList())
        mRecognitionItemLayout.setReserveTrailingSlot(false)
        // Tapping an item and tapping the card both open the same screen.
        mRecognitionItemLayout.setAdapterDialogInterface { openRecognitionHome() }
        mRecognitionItemLayout.calculateColumns()
        mRecognitionItemLayout.setUpAdapter()

        view?.findViewById<CardView>(ViewIds.recognition_card)?.setOnClickListener { openRecognitionHome() }
    }
    override fun onSnackRetryWithName(fragmentTAG: String?) {
        // Tags must match the names used when the snackbar was raised; null or unknown tags do
        // nothing.
        if (fragmentTAG != null) when(fragmentTAG){
            "getHierarchy" -> loadHierarchyInfo()
            "getRecognition" -> loadRecognitionInfo()
            "getPersonal" -> loadPersonalInfo()
            "getProfessional" -> loadProfessionalInfo()
        }
    }

    override fun onRetryWithName(fragmentTAG: String?) {
        if (fragmentTAG != null) when(fragmentTAG){
            "fetchList" -> fetchLists()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private var lastLoadedAt : Long?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getLong returns 0 for a missing key, so a missing "Id" and absent arguments both
        // give 0.
        userId = arguments?.getLong("Id") ?: 0L
        // This stays null only when arguments is null; a missing "TAB_ID" key yields 0.
        lastLoadedAt = arguments?.getLong("TAB_ID")
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment's view is attached to the container by the
        // fragment framework.
        return inflater.inflate(R.layout.fragment_user_profile_profile, container, false)
    }

    override fun onPause() {
        // The view still exists here, so requireView is valid; shimmers stop on pause and restart
        // in onResume.
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_professional).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_personal).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_recognition).stopShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_hierarchy).stopShimmer()
        // The snackbar is dismissed so it does not remain on screen while the fragment is paused.
        snackbar?.dismiss()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_professional).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_personal).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_recognition).startShimmer()
        requireView().findViewById<ShimmerFrameLayout>(ViewIds.shimmer_hierarchy).startShimmer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts once the view exists, so each newly created view fetches its lists again.
        fetchLists()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
