/*
 * Shows a dialog where the user checks in on one objective by entering a completed value for each
 * key result and answering check-in questions. The data model passed to newInstance is read back
 * in onCreate, and onViewCreated uses it to fill the objective name and both lists. On the toolbar
 * action, submitCheckIn reads the answers from the question rows and the values from the key
 * result adapter, then sends one request through the view model. A success response goes to the
 * registered listener and closes the dialog. Any failure shows a snackbar whose retry runs the
 * whole submission again.
 */
package com.elvavel.app.features.okr.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.elvavel.app.AppController
import com.elvavel.app.R
import com.elvavel.app.base.BaseDialogFragment
import com.elvavel.app.base.util.setSafeMenuClickListener
import com.elvavel.app.features.okr.model.CheckInQuestion
import com.elvavel.app.features.okr.model.CheckInRequestBody
import com.elvavel.app.features.okr.model.CheckInResponseModel
import com.elvavel.app.features.okr.model.CheckInViewDataModel
import com.elvavel.app.features.okr.model.KeyResultCheckInModel
import com.elvavel.app.features.okr.model.OkrCheckInResponse
import com.elvavel.app.features.okr.model.OkrCheckInResponseObject
import com.elvavel.app.features.okr.model.QuestionModel
import com.elvavel.app.okr.adapter.CheckInQuestionAdapter
import com.elvavel.app.okr.adapter.KeyResultAdapter
import com.elvavel.app.okr.viewmodel.OkrCheckInViewModel
import com.elvavel.app.resource.Resource
import com.elvavel.app.utils.CustomScrollableLinearLayoutManager
import com.elvavel.app.utils.SpacingItemDecoration
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_check_in.*

class CheckInDialogFragment : BaseDialogFragment(TAG) {

    companion object {
        private val TAG: String = CheckInDialogFragment::class.java.simpleName

        /**
         * Stores the model under the key "UPDATE_MODEL", the same key readArgumentModel reads in
         * onCreate; a fragment built any other way has no model and shows empty lists.
         */
        fun newInstance(checkInViewModel: CheckInViewDataModel):
                CheckInDialogFragment {
            return CheckInDialogFragment().apply {
                val args = Bundle()
                args.putParcelable("UPDATE_MODEL", checkInViewModel)
                arguments = args
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mOKRKeyResultAdapter: KeyResultAdapter

    lateinit var mOKRCheckInViewModel: OkrCheckInViewModel

    // Stays null when no arguments were given; every later use falls back (objectiveId becomes 0L,
    // lists and title stay unset).
    private var viewDataModel: CheckInViewDataModel? = null

    //callback invoked with the check-in response after a successful check in
    private var keyResultsUpdateListener:
            (((OkrCheckInResponse?) -> Unit)?) = null

    //holder for snack bars and let to dismiss at any moment if need be
    private var snackbar: Snackbar? = null

    @Inject
    lateinit var mCheckInQuestionsAdapter: CheckInQuestionAdapter

    // Shares its indexes with the question adapter's list because setupQuestionList assigns both
    // from the same source; collectQuestionAnswers depends on that to match a row position to its
    // question.
    private var questions: List<CheckInQuestion?> = ArrayList()

    // Written by collectQuestionAnswers and read right after by submitCheckIn; it goes false when
    // any mandatory question on screen is unanswered.
    private var inputValid = true

    // Answers are collected while the request body is built, before the key results are checked,
    // so question error markers are updated even when a missing key result value stops the
    // submission. The request is sent only when every key result has a value and every mandatory
    // question passed.
    private fun submitCheckIn() {
        //dismiss any displayed snackbar if any
        if (snackbar?.isShown == true) {
            snackbar?.dismiss()
        }
        //grab KR adapter items
        val keyResultsValues = mOKRKeyResultAdapter.items
        //prepare request body
        val checkInRequestBody = CheckInRequestBody()
        checkInRequestBody.checkInResponseModel = CheckInResponseModel().apply {
            this.customerId = AppController.getInstance().customerId
            this.objectiveId = viewDataModel?.objectiveId ?: 0L
            this.questionModelList = collectQuestionAnswers()
        }

        val checkInModels = ArrayList<KeyResultCheckInModel>()

        for (keyResultItem in keyResultsValues) {
            // Any single key result without a value stops the whole submission; nothing is sent
            // and no partial list is kept.
            if (keyResultItem?.completedMetricValue?.value == null) {
                val snackBar =
                    Snackbar.make(
                        okr_check_in_root,
                        getString(R.string.okr_empty_checkin_keyresult),
                        Snackbar.LENGTH_SHORT
                    )
                snackBar.show()
                return
            }

            //Add values to list
            checkInModels.add(
                KeyResultCheckInModel(
                    keyResultItem.completedMetricValue?.value,
                    keyResultItem.id
                )
            )
        }

        //Add checkin list to request body

        if (!inputValid) {
            // Reset here so the next attempt starts valid, although collectQuestionAnswers also
            // resets it on entry.
            inputValid = true
            return
        }
        checkInRequestBody.keyResultCheckInModels = checkInModels

        clearLoader()

        // Falls back to 0L when no model was passed, as the request body does.
        var objId = viewDataModel?.objectiveId ?: 0L
        // Each call adds a new observer scoped to this fragment. A retry from the snackbar calls
        // submitCheckIn again and sends a new request.
        mOKRCheckInViewModel.checkIn(
            objId,
            checkInRequestBody
        ).observe(this) { checkInResponse: Resource<OkrCheckInResponseObject>? ->
            dismissLoader()

            // A null resource and an error resource are treated the same way. The "update" tag
            // snackbar offers a retry that comes back through onSnackRetryWith.
            if (checkInResponse == null || checkInResponse.isError) {
                dismissLoader()
                snackbar = showSnackbar(
                    okr_check_in_root,
                    duration = Snackbar.LENGTH_LONG,
                    tag = "update"
                )
            } else {
                // Only status code 1000 counts as success. Any other code shows the server's
                // description as an error and keeps the dialog open so the user can retry.
                if (checkInResponse.data?.status?.code == 1000) {
                    keyResultsUpdateListener
                        ?.invoke(checkInResponse.data?.responseObject)
                    closeDialog()
                } else {
                    dismissLoader()
                    snackbar = showSnackbar(
                        okr_check_in_root,
                        checkInResponse.data?.status?.desc,
                        duration = Snackbar.LENGTH_LONG, isServerError = true,
                        tag = "update"
                    )
                }
            }
        }
    }

    // Reads answers straight from the question row views instead of from a model, so it only sees
    // rows that currently have a view holder. Adapter positions from 0 up to the RecyclerView's
    // child count are checked, and positions without a matching holder are skipped. Unknown
    // question types add nothing. For example, a mandatory Likert question left blank and an
    // optional subjective answer "ok" return one answer, show the Likert error and leave
    // inputValid false.
    private fun collectQuestionAnswers(): List<QuestionModel> {
        inputValid = true
        val answers = ArrayList<QuestionModel>()
        val recyclerView = rv_check_in_questions
        for (i in 0 until recyclerView.childCount) {
            val viewHolder = recyclerView.findViewHolderForAdapterPosition(i)
            if (viewHolder is CheckInQuestionAdapter.CheckInQuestionViewHolder) {
                val question = questions[i] ?: continue
                when (question.questionType) {
                    "LIKERT_FIVE_SCALE" -> {
                        // A null result means no scale value is picked; the picked view id itself,
                        // as text, is sent as the answer.
                        val checkedRadioButtonId = viewHolder.likertGroup
                            .getCheckedIdOrWarn(false)
                        val radioGroupErrorView =  viewHolder.likertErrorView
                        if (question.isMandatory == true) {
                            if (checkedRadioButtonId == null) {
                                inputValid = false
                                radioGroupErrorView.visibility = View.VISIBLE
                            } else {
                                radioGroupErrorView.visibility = View.GONE
                                answers.add(QuestionModel(question.id, checkedRadioButtonId.toString()))
                            }
                        }else{
                            // Optional questions never show the error, even when left blank.
                            radioGroupErrorView.visibility = View.GONE
                            if (checkedRadioButtonId != null) {
                                answers.add(QuestionModel(question.id, checkedRadioButtonId.toString()))
                            }
                        }
                    }

                    "OPTION" -> {
                        val selectedOptionId = viewHolder.optionGroup
                        val radioGroupErrorView =  viewHolder.optionErrorView
                        if (question.isMandatory == true) {
                            // RadioGroup reports -1 when no button is checked.
                            if (selectedOptionId.checkedRadioButtonId == -1) {
                                inputValid = false
                                radioGroupErrorView.visibility = View.VISIBLE
                            } else {
                                radioGroupErrorView.visibility = View.GONE
                                answers.add(
                                    QuestionModel(
                                        question.id, question.optionMap?.get(
                                            selectedOptionId.checkedRadioButtonId
                                        )
                                    )
                                )
                            }
                        }else {
                            radioGroupErrorView.visibility = View.GONE
                            if (selectedOptionId.checkedRadioButtonId != -1) {
                                answers.add(
                                    QuestionModel(
                                        question.id, question.optionMap?.get(
                                            selectedOptionId.checkedRadioButtonId
                                        )
                                    )
                                )
                            }
                        }
                    }

                    "SUBJECTIVE" -> {
                        val subjectiveAnswer = viewHolder.answerInput
                        val questionLayout = viewHolder.questionLayout
                        if (question.isMandatory == true) {
                            // A null or empty text is blank; whitespace alone counts as an answer.
                            if (subjectiveAnswer.text.isNullOrEmpty()) {
                                inputValid = false
                                questionLayout.error =
                                    getString(R.string.okr_subjective_error)
                            } else {
                                answers.add(
                                    QuestionModel(question.id, subjectiveAnswer.text.toString())
                                )
                                questionLayout.error = null
                            }
                        } else {
                            // A blank optional answer is left out and its error text is not
                            // cleared.
                            if (!subjectiveAnswer.text.isNullOrEmpty()){
                                answers.add(
                                    QuestionModel(question.id, subjectiveAnswer.text.toString())
                                )
                                questionLayout.error = null
                            }
                        }
                    }
                }
            }
        }
        return answers
    }

    // Ignores the action tag and reruns the full submission, including validation and reading the
    // answers again.
    override fun onSnackRetryWith(action: String?) {
        submitCheckIn()
    }

    // Replaces any earlier listener. It is invoked only on a success response, with the response
    // object, just before the dialog closes.
    fun setKeyResultsUpdateListener(updateKeyResultsListener: (OkrCheckInResponse?) -> Unit) {
        keyResultsUpdateListener = updateKeyResultsListener
    }

    private fun readArgumentModel() {
        val args = arguments
        if (args != null) {
            viewDataModel = args
                .getParcelable("UPDATE_MODEL")
        }
    }

    // The close icon dismisses without submitting. The menu action hides the keyboard first so the
    // answers are read after text entry ends.
    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_close_white)

        toolbar.setTitle(R.string.okr_check_in)
        toolbar.inflateMenu(R.menu.menu_create_dialog)
        toolbar.setNavigationOnClickListener { view: View? -> closeDialog() }
        toolbar.setSafeMenuClickListener {
            view?.let { hideKeyboard(it.windowToken) }
            submitCheckIn()
        }
    }

    // The adapter is attached only when the model has a question list. Otherwise the list stays
    // empty and collectQuestionAnswers finds no rows.
    private fun setupQuestionList() {
        val layoutManager = CustomScrollableLinearLayoutManager(hostContext)
        layoutManager.disableScrolling()
        layoutManager.setOrientation(1)

        val rvView = rv_check_in_questions
        rvView.layoutManager = layoutManager

        val dividerItemDecoration =
            DividerItemDecoration(hostActivity, layoutManager.getOrientation())
        rvView.addItemDecoration(dividerItemDecoration)
        if (viewDataModel != null) {
            val questionList = viewDataModel?.checkInQuestions
            if (questionList != null) {
                // Must be the same list handed to the adapter so that row position i and
                // questions[i] refer to the same question.
                questions = questionList
                mCheckInQuestionsAdapter.setCheckInQuestions(questionList)
                rvView.adapter = mCheckInQuestionsAdapter
            }
        }
    }

    // The key result list is set up before the question list. Both need viewDataModel, which
    // onCreate has already read.
    private fun populateViews() {
        if (viewDataModel != null) {
            val objectiveName = viewDataModel?.objective
            if (objectiveName != null) {
                val tvKeyObjectiveName = tv_check_in_objective
                tvKeyObjectiveName.text = objectiveName
            }
        }

        setupKeyResultList()
        setupQuestionList()
    }

    private fun setupKeyResultList() {
        val layoutManager = CustomScrollableLinearLayoutManager(hostContext)
        layoutManager.disableScrolling()
        layoutManager.setOrientation(1)

        val rvView = rv_check_in_key_result
        rvView.layoutManager = layoutManager

        // Rows are separated by 8 dp, converted to whole pixels for the decoration.
        val spacingDecoration = SpacingItemDecoration(
            helper.dpToPx(
                hostActivity,
                8.0f
            ).toInt()
        )
        rvView.addItemDecoration(spacingDecoration)
        if (viewDataModel != null) {
            val keyResults = viewDataModel?.keyResults
            if (keyResults != null) {
                // The "CHECKIN" type is passed to the adapter with the key results; submitCheckIn
                // later reads the entered values back from the adapter's items.
                mOKRKeyResultAdapter.setData(keyResults, type = "CHECKIN")
                rvView.adapter = mOKRKeyResultAdapter
            }
        }
    }

    // The view model is scoped to this fragment and uses the injected factory, so viewModelFactory
    // must be injected before onCreate runs.
    private fun initViewModel() {
        mOKRCheckInViewModel = ViewModelProvider(
            this,
            viewModelFactory
        ).get(OkrCheckInViewModel::class.java)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both steps run before any view exists; onViewCreated relies on the model already being
        // read.
        initViewModel()
        readArgumentModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(
            inflater, container,
            savedInstanceState
        )
        // The base class's view is ignored; the layout is inflated without attaching it, and the
        // dialog adds it.
        return inflater.inflate(R.layout.fragment_check_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view references used by both setup calls resolve only once the view
        // exists, which is why they run here and not in onCreate.
        setupToolbar()
        populateViews()
    }

    // Only delegates to the base class; no view references or observers are cleared here.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
