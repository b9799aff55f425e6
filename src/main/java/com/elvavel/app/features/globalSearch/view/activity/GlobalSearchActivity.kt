/*
 * Runs a search screen with a toolbar that has a search field, a clear button and a back action,
 * above a history fragment. onCreate injects dependencies, sets the layout, then wires the view
 * model, then the toolbar, then adds the fragment and focuses the field. Every text change is
 * pushed into the view model's searchText. The keyboard's search action hides the keyboard and
 * calls openGlobalSearch on the fragment if it is attached.
 */
package com.elvavel.app.features.globalSearch.view.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.search.RxSearchObservable.ClearListDataCallback
import com.elvavel.app.base.util.addFragment
import com.elvavel.app.base.util.addOnTextChangedListener
import com.elvavel.app.base.util.logWarning
import com.elvavel.app.features.globalSearch.view.fragment.SearchHistoryFragment
import com.elvavel.app.features.globalSearch.viewmodel.GlobalSearchViewModel
import com.elvavel.app.preference.PreferenceStore
import dagger.android.AndroidInjection
import javax.inject.Inject

class GlobalSearchActivity : BaseActivity(TAG), ClearListDataCallback {

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mSearchSuggestionItemFragment: SearchHistoryFragment

    private lateinit var mGlobalSearchViewModel: GlobalSearchViewModel
    /**
     * Read once, on first access, and cast without checking element types, so later preference
     * changes are not seen here.
     */
    private val entitlements: HashMap<String, Boolean>? by lazy {
        mCustomPreference.getObject(
            "ENITLEMENT_ID",
            HashMap::class.java as Class<Any>
        ) as HashMap<String, Boolean>?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are set before any later
        // step reads them.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // The view model must exist before its text listener is added, and setContentView must run
        // first so findViewById finds the field.
        initLogoutViewModel()
        setupToolbar()
        showHistoryFragment()
        // The !! throws if the layout has no search field.
        findViewById<EditText?>(R.id.et_global_search_toolbar)!!.requestFocus()
    }

    override fun getScreenName(): String? {
        return "Search Result"
    }

    private fun initLogoutViewModel() {
        mGlobalSearchViewModel = ViewModelProvider(this, viewModelFactory).get(GlobalSearchViewModel::class.java)
        val etSearchQuery = findViewById<EditText?>(R.id.et_global_search_toolbar)!!

        // Each change sends the whole current text, so typing "ab" sends "a", then "ab". If
        // searchText is null, the update is dropped.
        etSearchQuery.addOnTextChangedListener { s, start, before, count ->
            mGlobalSearchViewModel.searchText?.value = s.toString()
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar_global_search)
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_back)
            toolbar.setNavigationOnClickListener { onBackPressed() }
            // The button is hidden only for empty, non-null text, so "" hides it and "a" shows it.
            findViewById<EditText?>(R.id.et_global_search_toolbar)!!.addOnTextChangedListener { text, start, before, count ->
                findViewById<ImageView?>(R.id.iv_clear_search)?.visibility =
                    if (text != null && text.isEmpty()) View.GONE else View.VISIBLE
            }
            findViewById<EditText?>(R.id.et_global_search_toolbar)!!.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    val imm: InputMethodManager =
                        v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0)
                    // The fragment call is made only while the fragment is attached.
                    if (mSearchSuggestionItemFragment.isAdded()) {
                        mSearchSuggestionItemFragment.openGlobalSearch()
                    }
                }
                // Returning true consumes every editor action, not only search.
                true
            })
            val clearButton = findViewById<ImageView?>(R.id.iv_clear_search)
            if (clearButton != null) {
                clearButton.setOnClickListener { findViewById<EditText?>(R.id.et_global_search_toolbar)!!.setText("") }
                return
            }
        }
        // Reached when either the toolbar or its clear button is missing
        TAG.logWarning("Search Toolbar is NULL")
    }

    private fun showHistoryFragment() {
        // Adds the injected fragment to search_fragment_holder under the tag "historyFragment".
        addFragment(
            mSearchSuggestionItemFragment, R.id.search_fragment_holder, "historyFragment", false
        )
    }

    companion object {
        /**
         * The simple class name is used both for BaseActivity and as the log tag.
         */
        private val TAG: String? = GlobalSearchActivity::class.java.simpleName
    }
}
