/*
 * Shows a dialog where the user picks a document template from an autocomplete list, adds a
 * comment and submits a document request for the user id passed in the arguments. onCreate gets a
 * view model scoped to the host activity and reads the id, and onViewCreated sets up the toolbar
 * and starts loading templates. The choice lives in selectedTemplate, which the autocomplete
 * listeners set and clear and which the toolbar's done action checks before submitting. Both
 * network calls report failures through snackbars tagged with an action string, and
 * onSnackRetryWith uses that string to rerun the matching call.
 */
package com.elvavel.app.features.userprofile.view.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.customview.autocomplete.CustomArrayAdapterAutoCompleteSpinner
import com.elvavel.app.customview.autocomplete.StringPair
import com.elvavel.app.features.chathum.emoji.EmojiInputFilter
import com.elvavel.app.features.userprofile.model.document.DocumentRequestBody
import com.elvavel.app.features.userprofile.model.document.TemplateResponseObject
import com.elvavel.app.userprofile.viewmodel.DocumentViewModel as CreateDocumentRequestViewModel
import com.elvavel.app.preference.PreferenceStore
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_create_document_request.*

class CreateDocumentRequestDialogFragment : BaseDialogFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var createDocumentRequestViewModel: CreateDocumentRequestViewModel
    // Called with the chosen template's title after a request succeeds; it is kept only in this
    // field, not in the arguments bundle.
    private var onTemplateSelected: ((String) -> Unit)? = null
    // Null when the fragment has no arguments, in which case submitRequest sends 0.
    private var documentUserId: Long? = null
    // Set by picking an autocomplete item and cleared when the typed text no longer matches its
    // title.
    private var selectedTemplate: TemplateResponseObject? = null

    @Inject
    lateinit var appStore: PreferenceStore<Any>
    // Holds the last snackbar so the next load or submit can dismiss it first.
    private var snackbar: Snackbar? = null

    companion object {
        private val TAG: String = CreateDocumentRequestDialogFragment::class.java.simpleName

        fun newInstance(userId: Long): CreateDocumentRequestDialogFragment =
            CreateDocumentRequestDialogFragment().apply {
                arguments = Bundle().apply {
                    // The key must match the one readArguments reads.
                    putLong("DOCUMENT_USER_ID", userId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model must exist before onViewCreated starts observing its calls.
        initViewModel()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_create_document_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        loadTemplates()
        // Assigning the array replaces any filters already on the comment field.
        add_comments_val.filters =
            arrayOf(EmojiInputFilter())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun submitRequest() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        clearLoader()
        // The first argument is fixed to "USER", and the user id falls back to 0 when it is
        // missing.
        createDocumentRequestViewModel.createDocument(
            "USER",
            documentUserId ?: 0,
            buildRequestBody()
        ).observe(
            this,
            Observer { resource ->
                dismissLoader()
                if (resource != null && !resource.hasError()) {
                    val response = resource.data
                    // Only status code 1000 counts as success; any other code shows the server's
                    // description with a retry action.
                    if (response?.status?.code == 1000) {
                        // The caller's callback gets the title, or an empty string if no template
                        // is set, before the dialog closes.
                        onTemplateSelected?.invoke(selectedTemplate?.title ?: "")
                        dismissDialog()
                    } else {
                        snackbar =
                            showApiExceptionOnSnackBar(
                                document_request_root,
                                response?.status?.desc,
                                duration = Snackbar.LENGTH_LONG,
                                showRetryAction = true,
                                actionType = "ACTION_DOCUMENT_REQUEST_CREATE"
                            )
                    }
                } else {
                    // A null or errored resource shows a generic snackbar without a retry action.
                    snackbar =
                        showApiExceptionOnSnackBar(
                            document_request_root,
                            duration = Snackbar.LENGTH_LONG,
                            actionType = "ACTION_DOCUMENT_REQUEST_CREATE"
                        )
                }
            })
    }

    private fun buildRequestBody(): DocumentRequestBody {
        return DocumentRequestBody(
            add_comments_val.text.toString(),
            selectedTemplate?.id
        )
    }

    private fun readArguments() {
        // Bundle.getLong gives 0 when the key is absent, so the id is null only when there are no
        // arguments at all.
        this.documentUserId = arguments?.getLong("DOCUMENT_USER_ID")
    }

    private fun loadTemplates() {
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        // The safe cast leaves templateAutoComplete null if the view is another type, which makes
        // every use below a no-op.
        val templateAutoComplete = autocomplete_spinner_ceate_document as? CustomArrayAdapterAutoCompleteSpinner<TemplateResponseObject>
        templateAutoComplete?.setOnItemClickListener { parent, _, position, _ ->
            selectedTemplate = parent?.getItemAtPosition(position) as? TemplateResponseObject
            select_template_view.error = null
        }
        // Editing the text after a pick clears the selection: picking "Contract" and then typing
        // "Contracts" sets selectedTemplate to null, so validation fails again.
        templateAutoComplete?.addOnTextChangedListener { s, _, _, _ ->
            if (selectedTemplate != null && selectedTemplate?.title != s.toString()) {
                selectedTemplate = null
            }
        }
        createDocumentRequestViewModel.getTemplates().observe(
            this,
            Observer { resource ->
                if (resource != null && !resource.hasError()) {
                    val response = resource.data
                    if (response?.status?.code == 1000) {
                        templateAutoComplete?.createAdapter(
                            response?.responseObject ?: ArrayList()
                        )
                    } else {
                        // On failure an empty adapter is still installed, so the dropdown has an
                        // adapter with no items.
                        templateAutoComplete?.createAdapter(ArrayList())
                        showApiExceptionOnSnackBar(
                            document_request_root,
                            response?.status?.desc,
                            duration = Snackbar.LENGTH_LONG,
                            showRetryAction = true,
                            actionType = "ACTION_TEMPLATES_LIST"
                        )
                    }

                } else {
                    templateAutoComplete?.createAdapter(ArrayList())
                    snackbar =
                        showApiExceptionOnSnackBar(
                            document_request_root,
                            duration = Snackbar.LENGTH_LONG,
                            actionType = "ACTION_TEMPLATES_LIST"
                        )
                }
            })
    }

    // The action strings must match the actionType values that loadTemplates and submitRequest
    // pass to showApiExceptionOnSnackBar; any other action is ignored.
    override fun onSnackRetryWith(action: String?) {
        when (action) {
            "ACTION_TEMPLATES_LIST" ->
                loadTemplates()
            "ACTION_DOCUMENT_REQUEST_CREATE" ->
                submitRequest()
        }
    }

    private fun setupToolbar() {
        toolbar.title =
            getString(R.string.userprofile_document_request_documents)
        toolbar
            .setNavigationIcon(R.drawable.ic_back_white)
        toolbar.setNavigationOnClickListener { dismissDialog() }
        toolbar
            .inflateMenu(R.menu.menu_create_dialog)
        // The draft item from the shared menu is hidden in this dialog.
        toolbar.menu.findItem(R.id.action_save_as_draft)
            .isVisible = false
        toolbar
            .setOnMenuItemClickListener { item ->
                //  item click listener
                if (item.itemId == R.id.done && validateTemplateSelected()) {
                    submitRequest()
                }
                // Returning true marks every menu click as handled, even when validation fails.
                true
            }
    }

    private fun validateTemplateSelected(): Boolean {
        if (selectedTemplate == null) {
            // This error is cleared when the user picks an item from the autocomplete list.
            select_template_view.error =
                getString(R.string.userprofile_error_template)
            return false
        }
        return true
    }

    private fun initViewModel() {
        // Scoping to hostActivity means the instance is shared with anything else that requests it
        // from that activity and lasts beyond this dialog.
        createDocumentRequestViewModel = ViewModelProvider(hostActivity, viewModelFactory).get(
            CreateDocumentRequestViewModel::class.java
        )
    }

    fun setOnTemplateSelected(callback: ((String) -> Unit)?) {
        this.onTemplateSelected = callback
    }
}
