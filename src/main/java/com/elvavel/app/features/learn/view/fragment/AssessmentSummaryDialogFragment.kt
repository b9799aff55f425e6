/*
 * Shows a learner's summary for one assessment and lets them start an attempt from it. onCreate
 * gets the activity-scoped view model and reads the arguments, and onViewCreated reads the user
 * id, loads the summary and wires the buttons. The assessment button first makes sure
 * assessmentConfigModel.qnaTrackingCode is set, fetching it when it is null, then requests a
 * start. On success it opens QnAQuestionnaireActivity, sets the view model's assessmentFlag to
 * true and dismisses. The tracking code is the shared state: requestTrackingCode writes it, and
 * requestStartAssessment and launchQnAQuestionnaire read it.
 */
package com.elvavel.app.features.learn.view.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.features.qna.model.QnAActivityModel
import com.elvavel.app.base.features.qna.model.QnAWorkflows
import com.elvavel.app.base.features.qna.view.activity.QnAQuestionnaireActivity
import com.elvavel.app.features.learn.model.AssessmentConfigModel
import com.elvavel.app.features.learn.model.AssessmentSummaryResponse
import com.elvavel.app.features.learn.model.AssessmentSummaryResponseObject
import com.elvavel.app.features.learn.model.CourseModuleObject
import com.elvavel.app.features.learn.model.StartAssessmentResponse
import com.elvavel.app.features.learn.model.StartAssessmentResponseObject
import com.elvavel.app.features.learn.model.TrackingCodeRequestBody
import com.elvavel.app.features.learn.model.TrackingCodeResponse
import com.elvavel.app.di.factory2.AssessmentViewModel as AssessmentSummaryViewModel
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.resource.Resource
import javax.inject.Inject

class AssessmentSummaryDialogFragment : BaseDialogFragment(TAG) {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mCustomPreference: PreferenceStore<Any>

    /**
     * Obtained with requireActivity() as the owner, so this instance and its assessmentFlag are
     * shared with the host activity and anything else scoped to that activity.
     */
    private lateinit var assessmentSummaryViewModel: AssessmentSummaryViewModel

    /**
     * Stays 0 until onViewCreated reads it from preferences, which happens before any request
     * below uses it.
     */
    private var userId: Long = 0
    private var startAssessmentResponseObject: StartAssessmentResponseObject? = null
    private var assessmentSummaryObject: AssessmentSummaryResponseObject? = null
    private var snackbar: Snackbar? = null
    /**
     * Bundle.getLong returns 0 when the key is absent, so a fragment built without newInstance
     * requests the summary for id 0.
     */
    private var mAssessmentId: Long = 0
    /**
     * Only assigned when the argument is present; reading it before assignment throws
     * UninitializedPropertyAccessException, so callers must supply it through newInstance.
     */
    lateinit var assessmentConfigModel: AssessmentConfigModel
    private var courseModuleObject: CourseModuleObject? = null

    companion object {
        private val TAG = AssessmentSummaryDialogFragment::class.java.simpleName

        /**
         * The keys written here must match those read in readArguments, and arguments survive
         * fragment recreation, so state is rebuilt from them rather than from fields.
         */
        fun newInstance(assessmentId: Long, assessmentConfigModel: AssessmentConfigModel, courseModuleObject: CourseModuleObject?): AssessmentSummaryDialogFragment {
            val fragment = AssessmentSummaryDialogFragment()
            val args = Bundle()
            args.putLong("ASSESSMENT_ID", assessmentId)
            args.putParcelable("ASSESSMENT_CONFIG_MODEL", assessmentConfigModel)
            args.putParcelable("COURSE_MODULE_OBJECT", courseModuleObject)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.QuickDialogFragment)
        // Touches outside the dialog do not dismiss it; it closes only through the close button, a
        // successful launch, or other dismiss paths of the platform.
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViewModel runs first and needs viewModelFactory already injected at this point;
        // readArguments must finish before any click handler reads assessmentConfigModel.
        initViewModel()
        readArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_assessment_summary, container, false)
        // Resizes the dialog window instead of letting the soft keyboard cover it.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = mCustomPreference.getLong("userId")
        // The summary request needs userId, so it is read on the line above before loading.
        loadAssessmentSummary()
        setupClickListeners()
    }

    private fun readArguments() {
        arguments?.let { bundle ->
            bundle.getParcelable<AssessmentConfigModel?>("ASSESSMENT_CONFIG_MODEL")?.let {
                assessmentConfigModel = it
            }
            bundle.getParcelable<CourseModuleObject?>("COURSE_MODULE_OBJECT")?.let {
                courseModuleObject = it
            }
            mAssessmentId = bundle.getLong("ASSESSMENT_ID")
        }
    }


    private fun setupClickListeners() {
        // The let block returns Unit from requestStartAssessment, which is non-null, so the elvis
        // branch runs only when qnaTrackingCode is null.
        requireView().findViewById<Button>(R.id.assessmentButton).setOnClickListener {
            // A tracking code has to be fetched before the assessment can be started
            assessmentConfigModel.qnaTrackingCode?.let {
                requestStartAssessment()
            } ?: requestTrackingCode()
        }
        requireView().findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }
    }

    private fun loadAssessmentSummary() {
        // Each call observes a fresh LiveData with the fragment as lifecycle owner; onSnackRetry
        // calls this again to repeat the request.
        assessmentSummaryViewModel.getAssessmentSummary(userId, mAssessmentId)
            .observe(this, Observer<Resource<AssessmentSummaryResponse?>> { assessmentSummaryResponseResource: Resource<AssessmentSummaryResponse?>? ->
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                // Three outcomes: a non-error resource whose status code is 1000 binds the
                // summary; any other code shows its desc with the fifth argument true; a null or
                // error resource shows a snackbar with it false.
                if (assessmentSummaryResponseResource != null && !assessmentSummaryResponseResource.isError) {
                    if (assessmentSummaryResponseResource.data?.status?.code == 1000) {
                        assessmentSummaryObject = assessmentSummaryResponseResource.data?.responseObject
                        bindSummary()
                    } else {
                        snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), assessmentSummaryResponseResource.data?.status?.desc, 0, 0, true, null, false, false)
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), assessmentSummaryResponseResource?.data?.status?.desc, 0, 0, false, null, false, false)
                }
            })
    }

    private fun bindSummary() {
        assessmentSummaryObject?.courseDetailModel?.courseInstanceName?.let {
            requireView().findViewById<TextView>(R.id.tv_course_name).text = it
        }
        assessmentSummaryObject?.moduleModel?.name?.let {
            requireView().findViewById<TextView>(R.id.tv_module_name).text = it
        }
        // For example, 3 allowed and 2 remaining shows "2/3"; a null remaining count shows "0/3";
        // a null allowed count shows the unlimited string instead.
        assessmentSummaryObject?.numberOfAttemptsAllowed?.let { attempts ->
            requireView().findViewById<TextView>(R.id.tv_your_attempts_value).text = "${assessmentSummaryObject?.remainingAttempts ?: 0}/$attempts"
        } ?: run {
            requireView().findViewById<TextView>(R.id.tv_your_attempts_value).text = getString(R.string.learn_assessment_attempts_unlimited)
        }
        // A present score means an earlier attempt exists, so the button reads retake and the
        // score shows as a double, e.g. 75 becomes "75.0"; otherwise the score row is hidden and
        // the button reads take.
        assessmentSummaryObject?.scoredPercentage?.let {
            requireView().findViewById<Button>(R.id.assessmentButton).text = getString(R.string.learn_assessment_retake)
            requireView().findViewById<TextView>(R.id.tv_your_score_value).text = it.toDouble().toString()
        } ?: run {
            requireView().findViewById<Button>(R.id.assessmentButton).text = getString(R.string.learn_assessment_take)
            requireView().findViewById<TextView>(R.id.tv_your_score_value).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_your_score_key).visibility = View.GONE
        }
        // When passingPercentage is null the text view keeps whatever the layout set.
        assessmentSummaryObject?.passingPercentage?.let {
            requireView().findViewById<TextView>(R.id.tv_your_min_pass_value).text = it.toDouble().toString()
        }
    }

    private fun requestTrackingCode() {
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        // A null questionnaireId is sent as 0. On the click path the body carries the current
        // code, which is null here.
        assessmentSummaryViewModel.getTrackingCode(assessmentConfigModel.questionnaireId ?: 0L,
            TrackingCodeRequestBody(assessmentConfigModel.qnaTrackingCode))
            .observe(this, Observer<Resource<TrackingCodeResponse?>> { trackingCodeResponseResource: Resource<TrackingCodeResponse?>? ->
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                // Same three-way handling as the summary response; the loader is hidden first in
                // every case.
                if (trackingCodeResponseResource != null && !trackingCodeResponseResource.isError) {
                    if (trackingCodeResponseResource.data?.status?.code == 1000) {
                        // A successful response without a tracking code hides the loader and does
                        // nothing else: no snackbar and no start request.
                        trackingCodeResponseResource.data?.responseObject?.trackingCode?.let {
                            // Storing the code on the config model lets later taps skip this fetch
                            // and feeds it to the start request and the questionnaire launch.
                            assessmentConfigModel.qnaTrackingCode = it
                            requestStartAssessment()
                        }
                    } else {
                        snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), trackingCodeResponseResource.data?.status?.desc, 0, 0, true, null, false, false)
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), trackingCodeResponseResource?.data?.status?.desc, 0, 0, false, null, false, false)
                }
            })
    }

    private fun requestStartAssessment() {
        requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.VISIBLE
        // The body carries the tracking code obtained earlier; userId and mAssessmentId identify
        // the attempt being started.
        assessmentSummaryViewModel.startAssessment(userId, mAssessmentId, TrackingCodeRequestBody(assessmentConfigModel.qnaTrackingCode))
            .observe(this, Observer<Resource<StartAssessmentResponse?>> { startAssessmentResponseResource: Resource<StartAssessmentResponse?>? ->
                requireView().findViewById<View>(R.id.rv_custom_loader).visibility = View.GONE
                if (startAssessmentResponseResource != null && !startAssessmentResponseResource.isError) {
                    if (startAssessmentResponseResource.data?.status?.code == 1000) {
                        startAssessmentResponseObject = startAssessmentResponseResource.data?.responseObject
                        launchQnAQuestionnaire()
                    } else {
                        // For these two status descriptions the shared assessmentFlag is set to
                        // true before the error snackbar is shown, so observers of the
                        // activity-scoped view model are notified.
                        if (startAssessmentResponseResource.data?.status?.desc == "PH_USER_MODULE_ALREADY_COMPLETED" || startAssessmentResponseResource.data?.status?.desc == "PH_USER_ASSESSMENT_ATTEMPTS_EXHAUSTED") {
                            assessmentSummaryViewModel.assessmentFlag.setValue(true)
                        }
                        snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), startAssessmentResponseResource.data?.status?.desc, 0, 0, true, null, false, false)
                    }
                } else {
                    snackbar = showApiExceptionOnSnackBar(requireView().findViewById<ScrollView>(R.id.sv_dialog_fragment), startAssessmentResponseResource?.data?.status?.desc, 0, 0, false, null, false, false)
                }
            })
    }

    /**
     * Reads startAssessmentResponseObject, which is set just before the call; if the response
     * object was null, the assessment and attempt ids passed on are null.
     */
    private fun launchQnAQuestionnaire() {
        val intent = Intent(requireActivity(), QnAQuestionnaireActivity::class.java)
        intent.putExtra("QNA_ACTIVITY_MODEL",
            QnAActivityModel(
                startAssessmentResponseObject?.assessmentId,
                assessmentConfigModel.qnaTrackingCode,
                assessmentConfigModel.questionnaireId,
                QnAWorkflows.MODULE_ASSESSMENT,
                startAssessmentResponseObject?.userAssessmentAttemptId
            )
        )
        // Forwards the module object received in the arguments; it may be null.
        intent.putExtra("COURSE_MODULE_OBJECT", courseModuleObject)
        startActivity(intent)
        // The flag is raised after the activity starts and before this dialog closes.
        assessmentSummaryViewModel.assessmentFlag.setValue(true)
        dialog?.dismiss()
    }

    private fun initViewModel() {
        assessmentSummaryViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(AssessmentSummaryViewModel::class.java)
    }

    /**
     * Retry only repeats the summary load, not a failed tracking-code or start request.
     */
    override fun onSnackRetry() {
        loadAssessmentSummary()
    }

}
