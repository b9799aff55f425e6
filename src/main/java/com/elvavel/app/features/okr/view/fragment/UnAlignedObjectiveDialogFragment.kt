/*
 * Shows a dialog where the current objective is given child objectives picked from one or two
 * tabbed lists, and sends that alignment through the view model. Arguments are read and the view
 * model is created in onCreate. The tab list is built before the pager gets the injected adapter,
 * and tabs are styled only after the pager is linked to the tab strip. The selections live in the
 * pager's individual and team fragments, which both the align button check and the request builder
 * read. A status code of 1000 closes the dialog; other results show a snackbar whose retry submits
 * again.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.SearchObservables
import com.elvavel.app.base.util.UiExtensions as SDKUtils
import com.elvavel.app.features.okr.enums.ObjectiveKind
import com.elvavel.app.okr.adapter.UnAlignedObjPagerAdapter
import com.elvavel.app.okr.viewmodel.ObjectiveAlignViewModel
import com.elvavel.app.features.okr.model.AlignToObjectiveRequestObject
import com.elvavel.app.features.okr.model.AlignedObjective
import com.elvavel.app.features.okr.model.ImmediateChildren
import com.elvavel.app.features.okr.model.ImmediateParent
import com.elvavel.app.features.okr.model.OKRObjectiveDetailResponseObject
import kotlinx.android.synthetic.main.fragment_okr_unalign_objective.*
import javax.inject.Inject

class UnAlignedObjectiveDialogFragment : BaseDialogFragment(TAG), SearchObservables.ClearListDataCallback {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var pagerAdapter: UnAlignedObjPagerAdapter

    enum class AlignTarget {
        INDIVIDUAL, TEAM
    }

    /**
     * Ordered keys handed to the pager adapter, so tab index i maps to tabTypes[i]: INDIVIDUAL
     * first, and TEAM only for organization objectives.
     */
    private val tabTypes = ArrayList<AlignTarget>()

    companion object {
        private val TAG = UnAlignedObjectiveDialogFragment::class.java.simpleName

        // The objective may be null; it is stored under "OKR_OBJECTIVE" and read back by
        // readArguments during onCreate.
        fun newInstance(objective: OKRObjectiveDetailResponseObject?): UnAlignedObjectiveDialogFragment {
            val fragment = UnAlignedObjectiveDialogFragment()
            val bundle = Bundle().apply {
                putParcelable("OKR_OBJECTIVE", objective)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    // region Variables

    private lateinit var okrUnalignedObjViewModel: ObjectiveAlignViewModel
    /**
     * Stays null when no argument was given; every later read uses safe calls, so the id, name and
     * type then pass on as null.
     */
    private var objectiveDetail: OKRObjectiveDetailResponseObject? = null
    private var snackbar: Snackbar? = null
    /**
     * Invoked only after a successful alignment, just before the dialog closes.
     */
    private var onDismissCallback: (() -> Unit)? = null

    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_okr_unalign_objective, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initTabs must run before setupPager, which hands tabTypes to the adapter, and styleTabs
        // must run after it, because tabs exist only once setupWithViewPager has run.
        setupToolbar()
        initTabs()
        setupPager()
        styleTabs()
        bindListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // region Methods -------------------------------------------------------------------------------------------------------------

    private fun bindListeners() {
        okr_unalign_obj_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Moves focus to the pager each time the user switches page.
                requestPagerFocus()
            }
        })

        okr_align_obj_btn.setOnClickListener {
            submitAlignment()
        }

        okr_create_obj_btn.setOnClickListener {
            // Builds a fresh objective that carries only the current objective's id, name, deleted
            // flag and type, and passes it to the create dialog as the objective to align under.
            val objectiveDetailObject = OKRObjectiveDetailResponseObject()
            val alignedObject = AlignedObjective()
            alignedObject.id = objectiveDetail?.id
            alignedObject.name = objectiveDetail?.name
            alignedObject.isDeleted = objectiveDetail?.isDeleted
            objectiveDetailObject.alignedObjective = alignedObject
            objectiveDetailObject.type = objectiveDetail?.type
            val createFragment = OkrObjectiveCreateDialogFragment.newInstance(
                0L, "INDIVIDUAL", objectiveDetailObject, isFromUnalignedFlow = true
            )
            // When the create dialog reports back, this dialog closes as well.
            createFragment.setCallback {
                dismissDialog()
            }
            createFragment.show(childFragmentManager, "OkrObjectiveCreateDialogFragment")
        }

        // Align button is disabled while nothing is selected
        okrUnalignedObjViewModel.loading.observe(this, Observer<Boolean> {
            // Runs on every change of the view model's loading value and checks both tab
            // selections again each time.
            if (isAlignAllowed()) {
                okr_align_obj_btn.isEnabled = false
                okr_align_obj_btn.isClickable = false
                okr_align_obj_btn.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.grey))
            } else {
                okr_align_obj_btn.isEnabled = true
                okr_align_obj_btn.isClickable = true
                okr_align_obj_btn.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
            }
        })
    }

    private fun setupToolbar() {
        toolbar.title = getString(R.string.okr_unalign_obj_title)
        toolbar.setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener {
            dismissDialog()
        }
    }

    private fun setupPager() {
        // The adapter is attached and linked to the tab strip only once; if the pager already has
        // an adapter, it is only told that its data changed.
        if (okr_unalign_obj_viewpager.adapter == null) {
            pagerAdapter.setFragmentKeys(tabTypes)
            okr_unalign_obj_viewpager.adapter = pagerAdapter
            okr_unalign_obj_viewpager_tabs.setupWithViewPager(okr_unalign_obj_viewpager)
        } else {
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun initTabs() {
        // Cleared first so that a repeated call does not add duplicate tabs.
        tabTypes.clear()
        tabTypes.add(AlignTarget.INDIVIDUAL)

        // Only an objective whose type equals ORGANIZATION's name gets a second TEAM tab;
        // otherwise the tab strip is hidden and the pager shows just the individual list.
        if (objectiveDetail?.type == ObjectiveKind.ORGANIZATION.name) {
            okr_unalign_obj_viewpager_tabs.visibility = View.VISIBLE
            tabTypes.add(AlignTarget.TEAM)
        } else {
            okr_unalign_obj_viewpager_tabs.visibility = View.GONE
        }
    }

    private fun styleTabs() {
        // getTabAt may return null, and that tab then keeps its default look.
        for (i in 0 until tabTypes.size) {
            okr_unalign_obj_viewpager_tabs.getTabAt(i)?.let { tab ->
                tab.setCustomView(R.layout.item_custom_image_tab)
                val tabTitle = pagerAdapter.getPageTitle(i)
                tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.text = tabTitle
                tab.customView?.findViewById<TextView>(R.id.tv_custom_tab_title)?.setTextColor(
                    ContextCompat.getColorStateList(requireActivity(), R.color.text_selection_color)
                )
            }
        }
    }

    private fun isAlignAllowed(): Boolean {
        var isIndividualEmpty = SDKUtils.isNullOrEmpty(pagerAdapter.getIndividualFragment().viewModelObjectives)
        // For objectives that are not of organization type, the team fragment is never read and
        // counts as empty.
        var isTeamEmpty = if (objectiveDetail?.type == ObjectiveKind.ORGANIZATION.name) {
            SDKUtils.isNullOrEmpty(pagerAdapter.getTeamFragment().viewModelObjectives)
        } else
            true

        // True only when nothing is selected in either list; the loading observer turns this into
        // a disabled, grey align button.
        return isIndividualEmpty && isTeamEmpty
    }


    fun requestPagerFocus() {
        // Asks the pager's parent to give focus to the pager itself.
        okr_unalign_obj_viewpager.let { pager ->
            pager.parent.requestChildFocus(pager, pager)
        }
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the view model lives as long as the dialog; viewModelFactory
        // must already be injected by this point.
        okrUnalignedObjViewModel = ViewModelProvider(this, viewModelFactory).get(ObjectiveAlignViewModel::class.java)
    }

    private fun readArguments() {
        arguments?.let { args ->
            args.getParcelable<OKRObjectiveDetailResponseObject>("OKR_OBJECTIVE")?.let {
                objectiveDetail = it
            }
        }
    }

    // endregion

    // region Service -----------------------------------------------------------------------------------------------------------

    private fun buildAlignRequest(): AlignToObjectiveRequestObject {
        val alignRequest = AlignToObjectiveRequestObject()

        // The current objective's id becomes the parent; a null id still produces a parent object.
        var parent = ImmediateParent(objectiveDetail?.id)
        val listChild = ArrayList<ImmediateChildren>()
        val individualList = pagerAdapter.getIndividualFragment().viewModelObjectives
        // Team selections count only for organization objectives, which matches the tabs built in
        // initTabs.
        val teamList = if (objectiveDetail?.type == ObjectiveKind.ORGANIZATION.name)
            pagerAdapter.getTeamFragment().viewModelObjectives
        else
            null

        if (!SDKUtils.isNullOrEmpty(individualList)) {
            for (item in individualList) {
                // Null items and null ids are skipped. For example, individual ids 5 and 7 plus
                // team id 9 give the children 5, 7 and 9, in that order.
                item?.id?.let {
                    listChild.add(ImmediateChildren(it.toLong()))
                }
            }
        }
        if (!SDKUtils.isNullOrEmpty(teamList) && teamList != null) {
            for (item in teamList) {
                item?.id?.let {
                    listChild.add(ImmediateChildren(it.toLong()))
                }
            }
        }

        alignRequest.immediateParent = parent
        alignRequest.immediateChildren = listChild
        return alignRequest
    }

    private fun submitAlignment() {
        clearLoader()
        val controller = AppController.getInstance()
        val cusId = controller.getCustomerId()
        val userId = controller.getPreference().getLong("userId")
        // The customer id and user id come from app-wide state and go with the request; each call
        // registers a new observer on the returned LiveData.
        okrUnalignedObjViewModel.alignToObjective(cusId, userId, buildAlignRequest()).observe(this, Observer { result ->
            dismissLoader()
            // A null or error result shows a generic snackbar tagged "update". A result without an
            // error still needs code 1000 to count as success; otherwise the server's description
            // is shown.
            if (result != null && !result.isError) {
                if (result?.data?.status?.code != null && result?.data?.status?.code == 1000) {
                    onDismissCallback?.invoke()
                    dismissDialog()
                } else
                    snackbar = showSnackbar(root_view_unalign, result?.data?.status?.desc, duration = Snackbar.LENGTH_SHORT, isServerError = true, tag = "update")
            } else
                snackbar = showSnackbar(root_view_unalign, duration = Snackbar.LENGTH_SHORT, tag = "update")
        })
    }

    // endregion

    // region OnRetry Callback

    override fun onSnackRetryWith(retryWith: String?) {
        // Only the "update" tag triggers a retry, which rebuilds the request from the current
        // selections.
        when (retryWith) {
            "update" -> {
                submitAlignment()
            }
        }
    }

    // endregion

    // region Callback ---------------------------------------------------------------------------------------------------------

    fun setOnDismissCallback(callback: (() -> Unit)?) {
        // Passing null removes any callback set earlier.
        this.onDismissCallback = callback
    }

    // endregion
}
