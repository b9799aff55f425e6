/*
 * Shows a user's profile documents as two tabs: the user's documents and the documents requested
 * from them. After the view is created, fetchSections asks TabViewModel for the tab's sections
 * using the ids read from the arguments in onCreate. A response with code 1000 turns the returned
 * sections into visibility and edit flags, wires the tab and add buttons, and opens one of the two
 * list tabs. Each list is a child fragment added to its own frame on first use and looked up by
 * tag after recreation. The add buttons open create dialogs whose callbacks show a snackbar and
 * reload the matching list.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.core.content.ContextCompat.getDrawable
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.base.ui.AccessRightsChecker
import com.elvavel.app.base.util.setSafeOnClickListener
import com.elvavel.app.features.userprofile.model.tabresponse.Section
import com.elvavel.app.features.userprofile.model.tabresponse.TabSectionsResponse
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentDialogFragment
import com.elvavel.app.features.userprofile.view.dialogfragment.CreateDocumentRequestDialogFragment
import com.elvavel.app.resource.Resource
import com.elvavel.app.userprofile.viewmodel.TabViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_profile_document.*

class UserProfileDocumentFragment : BaseFragment(className) {
    companion object {
        /**
         * Kept in the companion so the superclass constructor call in the class header can read it
         * before any instance exists.
         */
        private val className = UserProfileDocumentFragment::class.java.simpleName
    }

    // Holds the latest count reported by the document list through its count listener; the add
    // button compares it with the limit of 25.
    private var selectedPosition = 0

    @Inject
    lateinit var preferences: AccessRightsChecker



    // Used only by initViewModel to build TabViewModel.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Assigned in onCreate, so fetchSections can use it from onViewCreated on.
    lateinit var userProfileDocumentViewModel: TabViewModel

    // Assigned only in showDocumentList; each add button opens its own tab first, so its list is
    // assigned before the dialog callback can reload it.
    private lateinit var documentListFragment: UserProfileDocumentListFragment
    private lateinit var documentrequestListFragment: UserProfileDocumentRequestListFragment

    // Read from the arguments in readArguments; calls fall back to 0L if they are still null.
    private var tabId: Long? = null
    // Set to true only when the matching section's access is exactly "READ_WRITE"; these flags
    // decide whether the add buttons are shown.
    private var requestTabEditable: Boolean = false
    private var documentTabEditable: Boolean = false

    // applyPermissions sets these flags and never clears them; they decide which tabs are visible
    // and which list opens after a fetch.
    private var hasDocumentSection = false
    private var hasRequestSection = false

    private var userId: Long? = null

    // The stored user is read from customPreference on first access and cached after that.
    private val userLazy: Lazy<User?> = lazy {
        this.customPreference.getObject("USER_OBJECT", User::class.java)
    }

    // ===============================
    // FETCH TAB SECTIONS
    // ===============================
    private fun fetchSections(flag: String = "fetchList") {

        // The loader shows and any earlier error view hides before each request, including
        // retries.
        rv_custom_loader_doc.visibility = View.VISIBLE

        layout_list_exception_view_doc.visibility = View.GONE

        // With a missing id, 0L is sent instead.
        userProfileDocumentViewModel.getTabSections(
            userId ?: 0L,
            tabId ?: 0L
        ).observe(
            viewLifecycleOwner,
            object : Observer<Resource<TabSectionsResponse>> {

                // Since the observer is bound to viewLifecycleOwner, it only receives results
                // while the view exists.
                override fun onChanged(t: Resource<TabSectionsResponse>?) {

                    rv_custom_loader_doc.visibility = View.GONE

                    // A null result or one flagged as an error skips to the generic snackbar
                    // below, which shows no server message.
                    if (t != null && !t.isError) {

                        // Only status code 1000 counts as success; any other code shows the
                        // server's description with retry.
                        if (t.data?.status?.code == 1000) {

                            tab_layout.visibility = View.VISIBLE

                            // Runs on each successful fetch, so a retry replaces the listeners set
                            // earlier.
                            setupTabClicks()

                            // Highlight the tab BEFORE showing the fragment
                            highlightDocumentTab()

                            // Must run before the branch below, which reads the flags this sets;
                            // with neither section present, no list is opened.
                            applyPermissions(t.data?.responseObject?.sections)

                            // Show document fragment explicitly if not already shown; without a
                            // documents section the requests tab is the one opened
                            if (hasDocumentSection) showDocumentList() else if (hasRequestSection) openRequestTab()

                        } else {

                            // The flag is passed along so a retry from the snackbar reaches
                            // onSnackRetryWithName with "fetchList" and re-runs this fetch.
                            showApiExceptionOnSnackBar(
                                layout_list_exception_view_doc,
                                message = t.data?.status?.desc,
                                isApiError = true,
                                retryName = flag
                            )
                        }

                    } else {

                        // The retry name is passed here too, so a retry from this snackbar runs
                        // fetchSections again.
                        showApiExceptionOnSnackBar(
                            layout_list_exception_view_doc,
                            retryName = flag
                        )
                    }
                }
            }
        )
    }

    // ===============================
    // TAB CLICK HANDLING
    // ===============================
    private fun showDocumentList() {
        // The first call builds or restores the list; later calls only show its frame again.
        if (!::documentListFragment.isInitialized) {
            frame_document.visibility = View.VISIBLE

            // After recreation the child fragment manager may already hold the list under this
            // tag, so it is reused instead of added twice.
            val restored = childFragmentManager.findFragmentByTag(
                UserProfileDocumentListFragment::class.java.simpleName
            ) as? UserProfileDocumentListFragment
            documentListFragment =
                restored ?: UserProfileDocumentListFragment.newInstance(userId ?: 0L)

            // The count listener is attached to a restored list as well, so selectedPosition keeps
            // updating after recreation.
            documentListFragment.setOnCountChangedListener { count ->
                selectedPosition = count
            }

            // Only a newly created list is added; a restored one is already in the frame.
            if (restored == null) childFragmentManager.beginTransaction().apply {
                add(
                    R.id.frame_document,
                    documentListFragment,
                    UserProfileDocumentListFragment::class.java.simpleName
                )
                commit()
            }
        } else {
            frame_document.visibility = View.VISIBLE
        }
    }

    private fun showRequestList() {
        // Works like showDocumentList but attaches no count listener.
        if (!::documentrequestListFragment.isInitialized) {
            frame_document_request.visibility = View.VISIBLE

            val restored = childFragmentManager.findFragmentByTag(
                UserProfileDocumentRequestListFragment::class.java.simpleName
            ) as? UserProfileDocumentRequestListFragment
            documentrequestListFragment =
                restored ?: UserProfileDocumentRequestListFragment.newInstance(userId ?: 0L)

            if (restored == null) childFragmentManager.beginTransaction().apply {
                add(
                    R.id.frame_document_request,
                    documentrequestListFragment,
                    UserProfileDocumentRequestListFragment::class.java.simpleName
                )
                commit()
            }
        } else {
            frame_document_request.visibility = View.VISIBLE
        }
    }

    private fun setupTabClicks() {
        // Tab clicks only switch which list is shown; they fetch nothing.
        tab_document.setSafeOnClickListener {
            openDocumentTab()
        }

        tab_request.setSafeOnClickListener {
            openRequestTab()
        }

        // Opens the document tab first so the list is assigned before the dialog's callback uses
        // it.
        document_add.setSafeOnClickListener {
            openDocumentTab()

            // With 25 or more documents reported, for example a count of 25, a snackbar shows and
            // no dialog opens; at 24 the dialog opens.
            if (selectedPosition >= 25) {
                showLimitExceeded()
                return@setSafeOnClickListener
            }

            val fragment = CreateDocumentDialogFragment.newInstance(userId ?: 0L, null)

            // Both outcomes reload the list; only the message differs between a new save and an
            // update.
            fragment.setDocumentCreateEventListener { isSave ->
                if (isSave) {
                    showMessageAndRefresh(getString(R.string.userprofile_document_saved))
                } else {
                    showMessageAndRefresh(getString(R.string.userprofile_document_updated))
                }
            }

            fragment.show(
                childFragmentManager,
                CreateDocumentDialogFragment::class.java.simpleName
            )
        }

        document_request_add.setSafeOnClickListener {
            // Opening the request tab first assigns the request list that showRequestSentMessage
            // reloads.
            openRequestTab()

            val fragment = CreateDocumentRequestDialogFragment.Companion.newInstance(userId ?: 0L)

            // The string passed back is used as the email in the confirmation message.
            fragment.setOnTemplateSelected {
                showRequestSentMessage(it)
            }

            fragment.show(
                childFragmentManager,
                CreateDocumentRequestDialogFragment::class.java.simpleName
            )
        }
    }

    // ===============================
    // PERMISSIONS
    // ===============================
    private fun applyPermissions(listSection: ArrayList<Section>?) {
        // A null list skips the loop, so the flags keep their earlier values, false on a first
        // fetch.
        listSection?.let {
            for (section in it) {
                // For example, a section with key "USER_DOCUMENT" and access "READ" makes the
                // documents tab visible but keeps document_add gone.
                if (section?.key == "USER_DOCUMENT") {
                    hasDocumentSection = true
                    documentTabEditable =
                        section?.access == "READ_WRITE"
                }

                if (section?.key == "REQUESTED_DOCUMENTS") {
                    hasRequestSection = true
                    requestTabEditable =
                        section?.access == "READ_WRITE"
                }
            }
        }

        // Setting the add_document_request Button
        setViewVisible(
            requestTabEditable,
            document_request_add
        )

        // Setting the documents tab
        setViewVisible(
            hasDocumentSection,
            tab_document
        )

        // Setting the Request document tab
        setViewVisible(
            hasRequestSection,
            tab_request
        )

        // Setting the Add Document button
        setViewVisible(
            documentTabEditable,
            document_add
        )

        // The tab bar gets its background drawable only when the request tab exists; 0 removes the
        // background.
        if (hasRequestSection) {
            tab_layout.setBackgroundResource(R.drawable.background_custom_tab_okr)
        } else {
            tab_layout.setBackgroundResource(0)
        }
    }

    // ===============================
    // UI HELPERS
    // ===============================
    private fun highlightDocumentTab() {

        // Document tab
        tab_document
            .setBackground(getDrawable(requireContext(), R.drawable.background_selected_tab_okr))

        // The same styling as openDocumentTab, but no frame is changed, so fetchSections can pick
        // which list to show afterwards.
        tv_document
            .setTextColor(getColor(requireContext(), R.color.white))

        ImageViewCompat.setImageTintList(
            document_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.white)
            )
        )

        // Request tab
        tab_request
            .setBackground(getDrawable(requireContext(), R.drawable.background_un_selected_tab_okr))

        tv_request
            .setTextColor(getColor(requireContext(), R.color.colorAccent))

        ImageViewCompat.setImageTintList(
            document_request_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.colorAccent)
            )
        )
    }

    // GONE rather than INVISIBLE, so a hidden tab or button takes no space in the layout.
    private fun setViewVisible(visible: Boolean, view: View) {
        if (visible) {
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    // Called from the document add button when the count reaches 25.
    private fun showLimitExceeded() {
        getSnackBar(
            root_view_document,
            getString(R.string.userprofile_document_limit_exceeded),
            0,
            -1
        ).show()
    }

    // Styles the document tab as selected and the request tab as not, then swaps the frames.
    private fun openDocumentTab() {

        // Document tab
        tab_document
            .setBackground(
                getDrawable(
                    requireContext(),
                    R.drawable.background_selected_tab_okr
                )
            )

        tv_document
            .setTextColor(getColor(requireContext(), R.color.white))

        ImageViewCompat.setImageTintList(
            document_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.white)
            )
        )

        // Request tab
        tab_request
            .setBackground(
                getDrawable(
                    requireContext(),
                    R.drawable.background_un_selected_tab_okr
                )
            )

        tv_request
            .setTextColor(getColor(requireContext(), R.color.colorAccent))

        ImageViewCompat.setImageTintList(
            document_request_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.colorAccent)
            )
        )

        // The list is shown before the request frame is hidden, so one frame is always visible
        // while this runs.
        showDocumentList()

        frame_document_request.visibility = View.GONE
    }

    // Mirror of openDocumentTab for the request tab.
    private fun openRequestTab() {

        // Request tab
        tab_request
            .setBackground(
                getDrawable(
                    requireContext(),
                    R.drawable.background_selected_tab_okr
                )
            )

        tv_request
            .setTextColor(getColor(requireContext(), R.color.white))

        ImageViewCompat.setImageTintList(
            document_request_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.white)
            )
        )

        // Document tab
        tab_document
            .setBackground(
                getDrawable(
                    requireContext(),
                    R.drawable.background_un_selected_tab_okr
                )
            )

        tv_document
            .setTextColor(getColor(requireContext(), R.color.colorAccent))

        ImageViewCompat.setImageTintList(
            document_add,
            ColorStateList.valueOf(
                getColor(requireContext(), R.color.colorAccent)
            )
        )

        // Creates or restores the request list on first use, then hides the document frame.
        showRequestList()

        frame_document.visibility = View.GONE
    }

    // Used by both outcomes of the create document dialog.
    private fun showMessageAndRefresh(message: String) {

        getSnackBar(
            root_view_document,
            message,
            1
        ).show()

        // Relies on documentListFragment being assigned; document_add calls openDocumentTab before
        // opening the dialog.
        documentListFragment.reloadDocuments()
    }

    private fun showRequestSentMessage(email: String) {

        // The email fills the placeholder in the string resource.
        val message = String.format(
            getString(R.string.userprofile_document_requested),
            email
        )

        getSnackBar(
            root_view_document,
            message,
            1
        ).show()

        // Relies on the request list being assigned by openRequestTab when its add button was
        // pressed.
        documentrequestListFragment.reloadFromStart()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so the same TabViewModel instance is returned while the
        // fragment lives.
        userProfileDocumentViewModel = ViewModelProvider(this, viewModelFactory)[TabViewModel::class.java]
    }

    // Only the "fetchList" retry name runs a new fetch; other names do nothing.
    override fun onSnackRetryWithName(type: String?) {
        if (type == "fetchList")
            fetchSections()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both run in onCreate, before onViewCreated, so the view model and ids are ready when the
        // first fetch starts.
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false so the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.fragment_profile_document, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs on every view creation, so the sections are fetched again whenever the view is
        // rebuilt.
        fetchSections()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun readArguments() {
        arguments?.let {
            // Bundle.getLong returns 0 for a missing key, so these are only null when there are no
            // arguments.
            tabId = it.getLong("TAB_ID")
            userId = it.getLong("Id")
        }
    }
}
