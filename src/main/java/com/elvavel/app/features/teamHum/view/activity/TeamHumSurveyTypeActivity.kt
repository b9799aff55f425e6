/*
 * Shows a vertical list of survey templates for one team and opens a question dialog for the
 * template the user taps. onCreate reads the team id and username from the intent, then builds the
 * view model, toolbar and list, and then starts the fetch. The fetch observer refills the shared
 * templateModels list and either attaches the adapter or only notifies it. A failed fetch shows an
 * error layout tagged "fetchList", and its retry runs the fetch again. Back presses also publish a
 * BackPressedEvent on RxBus.
 */
package com.elvavel.app.features.teamHum.view.activity

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavel.app.R
import com.elvavel.app.base.BaseActivity
import com.elvavel.app.base.util.letIfBothNotNull
import com.elvavel.app.features.complaints.event.BackPressedEvent
import com.elvavel.app.features.teamHum.model.EngagementSurveyResponse
import com.elvavel.app.features.teamHum.model.TemplateModel
import com.elvavel.app.adapters.SurveyTypeAdapter
import com.elvavel.app.features.teamHum.view.fragment.SurveyQuestionDialogFragment
import com.elvavel.app.features.teamHum.viewmodel.TeamHumViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.BaseUrlProvider
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.RxBus
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_teamhum_survey.*

class TeamHumSurveyTypeActivity : BaseActivity(TAG) {

    companion object {
        private val TAG = TeamHumSurveyTypeActivity::class.java.simpleName
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var teamHumHomeViewModel: TeamHumViewModel

    @Inject
    lateinit var customPreference: PreferenceStore<Any>

    @Inject
    lateinit var networkManager: BaseUrlProvider

    private var teamId: Long? = null
    private var teamHumUsername: String? = null

    @Inject
    lateinit var surveyTypeAdapter: SurveyTypeAdapter

    // Cleared and refilled on each successful fetch, and indexed by the adapter's click position
    // to pick the template for the dialog.
    private val templateModels: MutableList<TemplateModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The steps below keep this order because fetchSurveyTemplates reads teamId and the
        // lateinit view model; fetching earlier would throw on the uninitialized property.
        setContentView(R.layout.activity_teamhum_survey)

        //Extras
        readIntentExtras()

        //ViewModel Func
        initLogoutViewModel()

        //Toolbar Config
        setupToolbar()

        //RecyclerView Setup
        setupRecyclerView()

        //Fetch Survey List
        fetchSurveyTemplates()
    }


    override fun getScreenName(): String {
        return "TeamHum Survey Screen"
    }

    private fun readIntentExtras() {
        // getLongExtra returns 0 when the extra is missing, so teamId is never null here; the
        // later "?: 0" fallbacks only satisfy the nullable type.
        teamId = intent.getLongExtra("TeamId", 0)
        teamHumUsername = intent.getStringExtra("TEAMHUM_USERNAME")
    }

    private fun fetchSurveyTemplates() {
        resetCustomView()
        teamHumHomeViewModel.getEngagementSurvey(customPreference.getLong("userId"), teamId ?: 0).observe(this, Observer<Resource<EngagementSurveyResponse>> {
            hideLoading()
            // Success needs a non-null, non-error resource whose status code is 1000. A non-error
            // response with another code, for example 1001, shows the server's description as a
            // server error. A null or error resource shows the generic error layout.
            when {
                (it != null && !it.isError && it.data?.status?.code == 1000) -> {
                    templateModels.clear()
                    it.data?.responseObject?.templateModel?.let { templates ->
                        templateModels.addAll(templates)
                    }
                    updateSurveyList()
                }
                (it != null && !it.isError) -> {
                    showErrorLayout(layout_list_exception_view, it.data?.status?.desc, isServerError = true, tag = "fetchList")
                }
                else -> {
                    showErrorLayout(layout_list_exception_view, tag = "fetchList")
                }
            }
        })
    }


    private fun setupRecyclerView() {
        survey_type_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // Set empty view
        setupEmptyView()
        // The empty view is set up before any adapter is attached.
        survey_type_list.setEmptyStateToRecyclerView(layout_list_empty_view)
        survey_type_list.addItemDecoration(SpacingItemDecoration(helper.dpToPx(this, 16F).toInt()))

        surveyTypeAdapter.setOnItemClick {
            // A position of -1 is skipped. letIfBothNotNull opens the dialog only when the intent
            // supplied a username.
            if (it != -1) {
                letIfBothNotNull(templateModels[it], teamHumUsername) { item, name ->
                    SurveyQuestionDialogFragment.newInstance(item, name, teamId
                            ?: 0).show(supportFragmentManager, "SurveyQuestionDialogFragment")
                }
            }
        }
    }

    private fun setupToolbar() {
        // toolbar may be null, in which case no title or back navigation is set.
        toolbar?.let {
            it.title = it.resources.getString(R.string.teamhum_select_survey_template)
            it.setNavigationIcon(R.drawable.ic_back_white)
            it.setNavigationOnClickListener {
                onBackPressed()
            }

        }
    }

    private fun updateSurveyList() {
        // The first successful fetch hands the templates to the adapter and attaches it; later
        // fetches, such as after a retry, only call notifyDataSetChanged.
        when (survey_type_list.adapter) {
            null -> {
                surveyTypeAdapter.setTemplates(templateModels)
                survey_type_list.adapter = surveyTypeAdapter
            }
            else -> {
                surveyTypeAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun setupEmptyView() {
        empty_tv.text = resources.getString(R.string.teamhum_survey_empty)
        id_new_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_no_survey))
    }

    private fun initLogoutViewModel() {
        teamHumHomeViewModel = ViewModelProvider(this, viewModelFactory).get(TeamHumViewModel::class.java)
    }

    /**
     * function to handle retry button click for different tags
     * @param tag tag for error layout
     */
    override fun onEmptyRetryWithTag(tag: String?) {
        // Both error branches of the fetch use this tag, so retry refetches after either kind of
        // failure.
        if (tag == "fetchList") {
            fetchSurveyTemplates()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The toolbar arrow also routes through here, so the event is published after the default
        // back handling in both cases.
        RxBus.publish(BackPressedEvent())
    }

}
