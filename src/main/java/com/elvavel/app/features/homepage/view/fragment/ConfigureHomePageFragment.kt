/*
 * Shows a dialog where the user picks which home page features are visible, then saves the choice.
 * On load the view model's config is stored in preferences and reloaded into FeatureConfigCache.
 * FeatureVisibility then turns it into a feature-to-checked map, which the adapter shows and edits
 * through its checked-change callback. Apply turns that map into UserConfig entries with disabled
 * set to the opposite of checked. On a successful save the config is stored and the cache reloaded
 * again, the listener runs and the dialog closes. The view model must exist before the view is set
 * up, and the list before the first render.
 */
package com.elvavel.app.features.homepage.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.model.login.response.User
import com.elvavel.app.customview.EmptyRecyclerView
import com.elvavel.app.feature.visibility.FeatureConfigCache
import com.elvavel.app.feature.visibility.FeatureVisibility
import com.elvavel.app.feature.visibility.HomeFeature
import com.elvavel.app.features.homepage.model.UserConfig
import com.elvavel.app.features.homepage.model.UserConfigResponseObject
import com.elvavel.app.features.homepage.view.adapter.HomeConfigureAdapter
import com.elvavel.app.viewmodel.UserConfigViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.utils.NonScrollableLayoutManager

import javax.inject.Inject

class ConfigureHomePageFragment : BaseDialogFragment(SCREEN_NAME) {
    private lateinit var configureViewModel: UserConfigViewModel
    private lateinit var itemListRecyclerView: EmptyRecyclerView

    companion object {
        private const val SCREEN_NAME = "Home Config"
    }


    /**
     * Toggles write into this map. Its entries are sent in iteration order, so the LinkedHashMap
     * keeps the order given by getSectionVisibility.
     */
    private var selectedItems = LinkedHashMap<HomeFeature, Boolean>()

    @Inject
    lateinit var homePageConfigureListAdapter : HomeConfigureAdapter

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var homePageHelper: FeatureVisibility

    /**
     * Runs only after a save succeeds, just before the dialog closes.
     */
    private var onDone: (() -> Unit)? = null

    fun setOnDoneListener(listener: (() -> Unit)?) {
        onDone = listener
    }

    /**
     * Runs the config load again.
     */
    override fun onRetry() {
        observeConfig()
    }

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    /**
     * Sends the current selections again.
     */
    override fun onSnackRetry() {
        submitConfig()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so configureViewModel is ready before observeConfig runs in onViewCreated.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val fragmentView = inflater.inflate(R.layout.fragment_configure_home_page, container, false)

        return fragmentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindWelcomeName()
        // setupRecyclerView must run before observeConfig, because renderConfig reads the lateinit
        // itemListRecyclerView.
        setupRecyclerView()
        observeConfig()
        setClickListeners()

        // Records in preferences that this customisation screen has been shown.
        customPreference.putBoolean("DISPLAYED_CUSTOMIZE_HOME_PAGE", true)
        logEvent("customize_home_page_click", null)
    }

    private fun setupRecyclerView() {
        itemListRecyclerView = requireView().findViewById<EmptyRecyclerView>(R.id.rv_list)!!
        itemListRecyclerView.visibility = View.VISIBLE

        val manager : LinearLayoutManager = NonScrollableLayoutManager(requireActivity())
        manager.orientation = LinearLayoutManager.VERTICAL
        itemListRecyclerView.layoutManager = manager

        // Before the first render this writes into the initial empty map, which renderConfig then
        // replaces.
        homePageConfigureListAdapter.setOnCheckedChange { item, isEnabled ->
            selectedItems[item] = isEnabled
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            submitConfig()
        }

        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
    }

    private fun observeConfig() {
        clearLoader()
        // The fragment is the lifecycle owner. Each call asks the view model again and observes
        // the LiveData it returns.
        configureViewModel.getUserConfig().observe(this) {
            dismissLoader()
            // A null or error result hides the content and shows the generic error view.
            if (it == null || it.isError) {
                requireView().findViewById<LinearLayout>(R.id.ll_fragment_configure_home_page).visibility = View.GONE
                requireView().findViewById<View>(R.id.home_configuration_exception_view).apply {
                    visibility = View.VISIBLE
                    showErrorView(this)
                }
            } else {
                // Status codes 25005 and 1000 both count as a good load. Any other code shows the
                // server's description as a server error.
                if (it?.data?.status?.code != 25005
                    && it?.data?.status?.code != 1000) {
                    requireView().findViewById<LinearLayout>(R.id.ll_fragment_configure_home_page).visibility = View.GONE
                    requireView().findViewById<View>(R.id.home_configuration_exception_view).apply {
                        visibility = View.VISIBLE
                        showErrorView(this, message = it.data?.status?.desc, isServerError = true)
                    }                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_fragment_configure_home_page).visibility = View.VISIBLE
                    // The response is stored only when it is non-null, but renderConfig runs even
                    // when it is null.
                    it.data?.responseObject?.let { responseObject -> customPreference.putObject("HOME_USER_CONFIG_ID", responseObject) }
                    renderConfig(it?.data?.responseObject)
                }
            }
        }
    }

    private fun renderConfig(responseObject: UserConfigResponseObject?) {
        FeatureConfigCache.reload(responseObject)
        // The cache is reloaded first, so the map built here reflects the config just received.
        selectedItems = homePageHelper.getSectionVisibility()

        // On later loads the adapter gets the new checkedMap and refreshes.
        if (itemListRecyclerView.adapter != null) {
            homePageConfigureListAdapter.setCheckedMap(selectedItems)
            homePageConfigureListAdapter.notifyDataSetChanged()
        } else {
            // On the first load the adapter is attached once and nested scrolling is turned off
            // for the list.
            homePageConfigureListAdapter.setCheckedMap(selectedItems)
            itemListRecyclerView.adapter = homePageConfigureListAdapter
            itemListRecyclerView.isNestedScrollingEnabled = false
        }
    }

    private fun initViewModel() {
        configureViewModel = ViewModelProvider(this, viewModelFactory)[UserConfigViewModel::class.java]
    }

    private fun bindWelcomeName() {
        val user = customPreference.getObject("USER_OBJECT", User::class.java)
        // If no user or name is stored, an empty string goes into the title.
        requireView().findViewById<TextView>(R.id.tv_welcome_aboard_hi_name).text = String.format(requireActivity().getString(R.string.home_page_configure_title), user?.userProfile?.name ?: "")
    }

    /**
     * Logs one parameter per enabled entry, keyed by its index in the full list. For example, [A
     * (false), B (null), "C D" (false)] gives config_0=A and config_2=C_D. Entries with disabled
     * null are skipped, because only false counts.
     */
    private fun logHomeConfig(response: UserConfigResponseObject) {
        val config = response.userConfig
        val eventName = "home_config"
        val params = Bundle()

        val files = ArrayList<String>()

        config?.forEachIndexed { index, item ->
            if (item.disabled == false) {
                item.name?.replace(" ", "_")?.apply {
                    params.putString("config_$index", this)
                    files.add(this)
                }
            }
        }
        logEvent(eventName, params)
    }

    /**
     * Only status 1000 counts as success here, unlike the load. Failures show a short snackbar and
     * keep the dialog open, so onSnackRetry can resend.
     */
    private fun saveConfig(config: UserConfigResponseObject) {
        logEvent("customize_apply", null)
        clearLoader()
        configureViewModel.updateUserConfig(config).observe(this) {
            dismissLoader()
            if (it == null || it.isError) {
                showSnackbar(requireView().findViewById<LinearLayout>(R.id.ll_fragment_configure_home_page), duration = Snackbar.LENGTH_SHORT)
            } else {
                if (it?.data?.status?.code != 1000) {
                    showSnackbar(requireView().findViewById<LinearLayout>(R.id.ll_fragment_configure_home_page), message = it.data?.status?.desc, duration = Snackbar.LENGTH_SHORT, isServerError = true)
                } else {
                    // The config is stored and the cache reloaded before onDone runs, so the
                    // listener sees the new config.
                    customPreference.putObject("HOME_USER_CONFIG_ID", config)
                    FeatureConfigCache.reload(config)
                    logHomeConfig(config)
                    onDone?.invoke()
                    dismiss()
                }
            }
        }
    }

    /**
     * Builds the request from selectedItems. For example, {X: true, Y: false} becomes
     * UserConfig(X.key, disabled=false) and UserConfig(Y.key, disabled=true).
     */
    private fun submitConfig() {
        val items = ArrayList<UserConfig>()

        selectedItems.entries.forEach {
            val value = it.value

            items.add(UserConfig(
                it.key.key,
                disabled = value.not()
            ))
        }

        // The customer id and the stored userId from AppController are sent along with the
        // entries.
        saveConfig(UserConfigResponseObject(
            AppController.instance.getCustomerId(),
            AppController.instance.preference
                .getLong("userId"),
            userConfig = items))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
