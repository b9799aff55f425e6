/*
 * Lets the user pick up to ten tags through an autocomplete field and shows the picks as removable
 * chips. onCreate reads the arguments and chooses the view model scope. onViewCreated then
 * prefills the chips, binds labels, wires the autocomplete and chips, and subscribes to the search
 * stream. Picked tags live in the view model's selectedTags, and both search paths put the
 * returned tags that are not yet picked into filteredTags for the adapter. Every subscription goes
 * into one CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.elvavel.app.base.features.tags.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.ui.chip.ChipAdapter
import com.elvavel.app.base.tag.TagAdapter
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.features.huddle.model.HuddleTaskFilterRequest
import kotlinx.android.synthetic.main.fragment_tag_module.*
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.core.content.ContextCompat
import javax.inject.Inject

class TagFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mTagAutoCompleteAdapter: TagAdapter
    @Inject
    lateinit var mChipAdapter: ChipAdapter
    private lateinit var mTagViewModel: TagViewModel

    private var tagType: String? = null
    private var newTagText: String? = null
    private var yesNoFlag: Boolean = false

    private var filterRequest: HuddleTaskFilterRequest? = null
    var enabled: Boolean = true


    private var isFromTask: Boolean = false

    private var listOfTags: List<TagResponseItem>? = null
    /**
     * Raised by one on each add-new search and passed to the view model. It is reset to 0 whenever
     * the bound search stream emits.
     */
    private var searchCounter = 0

    /**
     * Copied from yesNoFlag; when true, updateViews makes the check icon visible.
     */
    private var showCheck = false

    private var label: String? = null
    private var hint: String? = null
    /**
     * Chip list handed to customChipView, filled from the argument tags in prefillData.
     */
    private var chips = arrayListOf<ChipItem>()
    /**
     * Returned tags minus those already selected. It is cleared on every result and after every
     * pick.
     */
    private var filteredTags: MutableList<TagResponseItem?> = ArrayList()
    private val disposables = CompositeDisposable()
    /**
     * Guards prefillData so that recreating the view while the fragment survives does not add the
     * argument tags to selectedTags and chips a second time.
     */
    private var isPrefilled = false


    companion object Factory {
        private val TAG = TagFragment::class.java.simpleName
        val FACTORY: Factory get() = this
        fun newInstance(
                listOfTags: List<TagResponseItem>? = null,
                yesNoBoolean: Boolean = false,
                label: String? = null,
                hint: String? = null,
                tagType: String? = null,
                newTagText: String? = null,
                filterRequest: HuddleTaskFilterRequest? = null,
                isFromTask: Boolean = false
        ): TagFragment {
            val fragment = TagFragment()
            val args = Bundle()
            // The cast requires listOfTags to be an ArrayList or null; any other List type throws
            // ClassCastException here. The keys below must match those in readArguments.
            args.putParcelableArrayList("listOfTagsItem", listOfTags as ArrayList<TagResponseItem>?)
            args.putBoolean("YES_NO_BOOLEAN", yesNoBoolean)
            args.putString("label", label)
            args.putString("hint", hint)
            args.putString("tagType", tagType)
            args.putString("newTagText", newTagText)
            args.putParcelable("HUDDLE_TASK_FILTER_REQUEST", filterRequest)
            args.putBoolean("IS_FROM_TASK", isFromTask)
            fragment.arguments = args
            return fragment
        }
    }

    private fun subscribeToTags() {
        // retry() resubscribes to the search after an upstream error instead of ending the stream.
        disposables.add(mTagViewModel.bindTagSearch(searchCounter, actv_tag, tagType)
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mTagAutoCompleteAdapter.also {
                        // Add-new is reset to enabled first, because the loops below may switch it
                        // off for this result.
                        it.setShowAddNew(enabled)
                    }

                    filteredTags.clear()

                    // Add-new is hidden when the trimmed input exactly and case-sensitively equals
                    // a selected name: " Sales " against a selected "Sales" hides it, while
                    // "sales" does not.
                    for (tag in mTagViewModel.selectedTags ?: listOf()) {
                        if (tag?.name.equals(actv_tag.text.trim().toString(),)) mTagAutoCompleteAdapter.setShowAddNew(false)
                    }
                    val tagResponseList = response?.tagResponseObject
                    // With no filter request every returned tag is considered; with one, only tags
                    // whose name contains the typed text.
                    if (filterRequest == null) {
                        if (tagResponseList != null) {
                            for (tag in tagResponseList) {
                                addSelectedItem(tag)
                            }
                        }
                    } else {
                        if (tagResponseList != null) {
                            for (tag in tagResponseList) {
                                if (matchesInput(tag)) {
                                    addSelectedItem(tag)
                                }
                            }
                        }
                    }
                    searchCounter = 0


                    updateAutoCompleteData(response?.tagResponseObject)
                    // The stream path assigns the list, whereas searchTags only calls
                    // notifyDataSetChanged.
                    mTagAutoCompleteAdapter.items = filteredTags
                }, { }))
    }

    /**
     * Counts the selected tags whose name differs from the shown one; the tag is added only if all
     * of them differ. With selected [A, B], C gives 2 == 2 and is added, while A gives 1 and is
     * skipped. An empty selection adds every tag, and a null selectedTags adds none because 0
     * never equals null.
     */
    private fun addSelectedItem(showing: TagResponseItem?) {
        var count = 0
        mTagViewModel.selectedTags?.let { tags ->
            for (tag in tags) {
                if (!tag?.name.equals(showing?.name)) {
                    count++
                }
            }
        }
        if (count == mTagViewModel.selectedTags?.size) {
            filteredTags.add(showing)
        }
        if (showing?.name.equals(actv_tag.text.trim().toString(),)) {
            mTagAutoCompleteAdapter.setShowAddNew(false)
        }
    }

    /**
     * Absent keys leave the nullable fields null and the flags false.
     */
    private fun readArguments() {
        arguments?.let {
            listOfTags = it.getParcelableArrayList("listOfTagsItem")
            yesNoFlag = it.getBoolean("YES_NO_BOOLEAN")
            label = it.getString("label")
            hint = it.getString("hint")
            tagType = it.getString("tagType")
            newTagText = it.getString("newTagText")
            showCheck = yesNoFlag
            filterRequest = it.getParcelable("HUDDLE_TASK_FILTER_REQUEST")
            isFromTask = it.getBoolean("IS_FROM_TASK")
        }
    }

    private fun setupAutoComplete() {
        actv_tag.setAdapter(mTagAutoCompleteAdapter)
        mTagAutoCompleteAdapter.setOnAddNewListener { searchTags() }
        // Suggestions start after one typed character.
        actv_tag.threshold = 1
        actv_tag.setOnItemClickListener { parent, _, position, _ ->
            if (mTagViewModel.selectedTags?.size == 10) {
                Toast.makeText(getFragmentContext(), getFragmentContext().getString(R.string.tag_can_be_more_then_limit), Toast.LENGTH_LONG).show()
            } else {
                // The last row offers the typed text as a new tag
                val selectedItem: TagResponseItem? = if (position == parent.count - 1 && mTagAutoCompleteAdapter.addEnabled && mTagAutoCompleteAdapter.showAddNew) {
                    // A new tag takes its name from the view model's trimmed searchText, not from
                    // the field.
                    TagResponseItem(name = mTagViewModel.searchText.trim())
                } else {
                    parent.getItemAtPosition(position) as TagResponseItem?
                }
                // Chip and selectedTags grow in the same order, so a chip's index matches the list
                // index that the remove listener uses.
                customChipView.addChip(selectedItem?.name)
                selectedItem?.let { mTagViewModel.selectedTags?.add(it) }
                updateCheckIcon()
            }
            actv_tag.setText("")
            filteredTags.clear()
            mTagAutoCompleteAdapter.notifyDataSetInvalidated()
        }
    }

    private fun setupChips() {
        // mChipAdapter's hashtag mode is set from isFromTask before the chips are bound.
        mChipAdapter.setHashtagMode(isFromTask)
        customChipView.apply {
            setupChips(mChipAdapter, chips, false, true)
            setOnChipItemRemoveButtonClickListener {
                // Removal is by the chip's position. An out-of-range index gives null, and that
                // removes nothing unless the list holds a null.
                mTagViewModel.selectedTags?.remove(mTagViewModel.selectedTags?.elementAtOrNull(it))
                updateCheckIcon()
            }
        }
    }


    private fun prefillData() {
        // Argument tags are added only on the first call; isPrefilled then stays true.
        listOfTags?.takeIf { !isPrefilled }?.forEach {
            mTagViewModel.selectedTags?.add(it)
            chips.add(ChipItem(it?.name))
        }
        isPrefilled = true
        // Seeds the adapter's searchText with the given text.
        newTagText?.let { text ->
            mTagAutoCompleteAdapter.searchText = text
        }

        // The filter request is handed to the view model.
        mTagViewModel.filterRequest = filterRequest
    }

    private fun updateViews() {
        label?.let {
            tv_tag.text = it
        }
        hint?.let {
            actv_tag.hint = it
        }
        if (showCheck) {
            tag_check_img.visibility = View.VISIBLE
        }

        // The check icon is refreshed here only when tags came in as arguments.
        listOfTags?.let {
            updateCheckIcon()
        }
    }

    private fun updateCheckIcon() {
        // Any selection sets loadingState to true and the green icon; an empty or null selection
        // sets false and the grey icon.
        if ((mTagViewModel.selectedTags?.size ?: 0) > 0) {
            mTagViewModel.loadingState.value = true
            tag_check_img.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.layerlist_circle_check_border_green))
        } else {
            mTagViewModel.loadingState.value = false
            tag_check_img.setImageDrawable(ContextCompat.getDrawable(getBaseActivity(), R.drawable.layerlist_circle_check_border_grey))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments must be read first, because initViewModel picks its scope from yesNoFlag.
        readArguments()
        initViewModel()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_tag_module, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Prefill runs before updateViews, which reads selectedTags for the icon, and before
        // setupChips, which takes the chips list. Subscribing runs last, once the adapter is
        // attached.
        prefillData()
        updateViews()
        setupAutoComplete()
        setupChips()
        subscribeToTags()
    }


    private fun initViewModel() {
        // When yesNoFlag is false, the view model is scoped to the parent fragment, or else to the
        // host activity, so selectedTags is shared with other users of that scope. When it is
        // true, the view model is private to this fragment.
        if (!yesNoFlag) {
            parentFragment?.let {
                mTagViewModel = ViewModelProvider(it, viewModelFactory).get(TagViewModel::class.java)
            } ?: run {
                mTagViewModel = ViewModelProvider(getBaseActivity(), viewModelFactory).get(TagViewModel::class.java)
            }
        } else {
            mTagViewModel = ViewModelProvider(this, viewModelFactory).get(TagViewModel::class.java)
        }
    }


    /**
     * Runs the request on the io scheduler and handles results on the main thread, passing the
     * untrimmed field text. The filtering matches the bound stream, but searchCounter is not reset
     * here. The disposable is kept only when searchTags returns a non-null source.
     */
    private fun searchTags() {
        searchCounter++
        mTagViewModel.searchTags(searchCounter, actv_tag.text.toString(), tagType)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ response ->


                    mTagAutoCompleteAdapter.also {
                        it.setShowAddNew(enabled)
                    }
                    filteredTags.clear()


                    for (tag in mTagViewModel.selectedTags ?: listOf()) {
                        if (tag?.name.equals(actv_tag.text.trim().toString(),)) mTagAutoCompleteAdapter.setShowAddNew(false)
                    }
                    val tagResponseList = response?.tagResponseObject
                    if (filterRequest == null) {
                        if (tagResponseList != null) {
                            for (tag in tagResponseList) {
                                addSelectedItem(tag)
                            }
                        }
                    } else {
                        if (tagResponseList != null) {
                            for (tag in tagResponseList) {
                                if (matchesInput(tag)) {
                                    addSelectedItem(tag)
                                }
                            }
                        }
                    }

                    updateAutoCompleteData(response?.tagResponseObject)
                    mTagAutoCompleteAdapter.notifyDataSetChanged()
                }, { })
                ?.let { disposables.add(it) }
    }


    /**
     * Case-sensitive substring test against the trimmed input, so "ale" matches "Sales". A null
     * tag or name gives false.
     */
    private fun matchesInput(showing: TagResponseItem?): Boolean {
        if (actv_tag != null && actv_tag.text != null && showing != null) {
            showing.name?.let {
                return it.contains(actv_tag.text.trim().toString())
            }
        }
        return false
    }

    /**
     * The tags are not used. This only sets addEnabled, which the click handler needs before it
     * treats the last row as a new tag.
     */
    fun updateAutoCompleteData(tags: List<TagResponseItem?>?) {
        mTagAutoCompleteAdapter.addEnabled = true
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but keeps the container usable for the
        // subscriptions made when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }



}
