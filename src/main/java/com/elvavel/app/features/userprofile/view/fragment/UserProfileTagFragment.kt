/*
 * Provides a tag picker in which an autocomplete field feeds a chip view, and the picked tags are
 * kept in a TagViewModel. onCreate reads the arguments and then picks the ViewModel scope, because
 * yesNo decides whether the ViewModel is shared with the parent or owned by this fragment.
 * onViewCreated seeds the chips from the arguments, wires the field and the chips, and subscribes
 * to search results. Each result set is filtered into newTags, which excludes tags already
 * selected, before the adapter shows it. Chip positions and the selected-tag list share one order,
 * so removing a chip by index removes the matching tag.
 */
package com.elvavel.app.features.userprofile.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.base.BaseFragment
import com.elvavel.app.base.features.tags.view.TagFragment
import com.elvavel.app.base.model.ChipItem
import com.elvavel.app.base.model.tag.TagResponseItem
import com.elvavel.app.base.ui.chip.ChipAdapter
import com.elvavel.app.base.tag.TagAdapter
import com.elvavel.app.base.viewmodel.TagViewModel
import com.elvavel.app.customview.CustomChipView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class UserProfileTagFragment : BaseFragment(TAG) {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var tagAutoCompleteAdapter: TagAdapter

    @Inject
    lateinit var chipAdapter: ChipAdapter

    private lateinit var tagViewModel: TagViewModel

    /**
     * Chip models for the seeded tags; filled once by setUpView in the same order as the selected
     * tags.
     */
    private var chipItems: MutableList<ChipItem>? = mutableListOf()
    private var tagItems: List<TagResponseItem>? = null
    /**
     * Suggestions left after removing already-selected tags; refilled on each search result and
     * emptied after a pick.
     */
    private var newTags: MutableList<TagResponseItem?>? = mutableListOf()
    /**
     * Search page counter: bindTagSearch resets it to 0 on every result, and loadTagsPage raises
     * it before each request, so the first extra page requested is 1.
     */
    private var pageNumber = 0
    private var tagLabel: String? = null
    private var tagHint: String? = null
    private var tagType: String? = null
    private var newTagText: String? = null
    private var yesNo: Boolean = false
    private var type: String? = null
    /**
     * Guards the seeding in setUpView, so a recreated view does not add the argument tags a second
     * time.
     */
    private var isPrefilled = false
    private val disposables = CompositeDisposable()


    private fun setAutoCompleteAdapter() {
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).setAdapter(tagAutoCompleteAdapter)
        // The adapter's callback loads the next page of results for the current field text.
        tagAutoCompleteAdapter.setOnAddNewListener {
            loadTagsPage()
        }
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).threshold = 1
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            if (tagViewModel.getSelectedTags()?.size == 10) {
                Toast.makeText(getFragmentContext(), getFragmentContext().getString(R.string.tag_can_be_more_then_limit), Toast.LENGTH_LONG).show()
            } else {
                // The last row, when shown, creates a new tag from the typed text
                val tag = if (position == parent.count - 1 && tagAutoCompleteAdapter.getAddEnabled() && tagAutoCompleteAdapter.getShowAddNew()) {
                    TagResponseItem(name = tagViewModel.getSearchText()!!.trim())
                } else {
                    parent.getItemAtPosition(position) as TagResponseItem?
                }

                requireView().findViewById<CustomChipView>(R.id.chipView).addChip(tag?.name)
                // Appending in step with addChip keeps the chip index equal to the tag's index,
                // which the remove listener in setChipView depends on.
                tag?.let { tagViewModel.getSelectedTags()?.add(it) }
                setHasTags()
            }
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).setText("")
            if (newTags != null) {
                newTags!!.clear()
            }
            tagAutoCompleteAdapter.notifyDataSetInvalidated()
        }
    }

    private fun setChipView() {
        requireView().findViewById<CustomChipView>(R.id.chipView).setupChips(chipAdapter, chipItems, false, true)
        requireView().findViewById<CustomChipView>(R.id.chipView).setOnChipItemRemoveButtonClickListener {
            // Looks up the tag at the removed chip's index, so this is correct only while both
            // lists keep the same order.
            tagViewModel.getSelectedTags()?.remove(tagViewModel.getSelectedTags()?.elementAt(it))
            setHasTags()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // readArgument must run first: initViewModel reads yesNo, which is set from the arguments.
        readArgument()
        initViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_userprofile_tag, container, false)
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but leaves the container usable, so the next
        // view's bindTagSearch can add to it again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpView()
        setAutoCompleteAdapter()
        setChipView()
        bindTagSearch()
        // The field accepts input only when the TYPE argument equals "READ_WRITE". Any other
        // value, including null, disables it.
        requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).isEnabled = type == "READ_WRITE"

    }

    private fun setUpView() {
        if (tagItems != null && !isPrefilled) {
            for (i in tagItems!!.indices) {
                // Seeds the ViewModel and chips from the arguments in the same order to keep chip
                // indices aligned. This is done once: a recreated view keeps both as they are.
                tagViewModel.getSelectedTags()?.add(tagItems!![i])
                chipItems?.add(ChipItem(tagItems!![i]?.name))
            }
            isPrefilled = true
        }
        // Passes the preset text from the arguments to the adapter as its search text.
        if (newTagText != null) {
            tagAutoCompleteAdapter.setSearchText(newTagText!!)
        }
        if (tagLabel != null) {
            requireView().findViewById<TextView>(R.id.tv_tag).text = tagLabel
        }
        if (tagHint != null) {
            requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).hint = tagHint
        }
        // newInstance always stores a list, even an empty one, so this runs for fragments built
        // there and publishes whether any tag is selected.
        if (tagItems != null) {
            setHasTags()
        }
    }

    private fun setHasTags() {
        // Publishes true when at least one tag is selected. A null selection counts as zero.
        tagViewModel.getLoadingState().value = (tagViewModel.getSelectedTags()?.size ?: 0) > 0
    }

    private fun initViewModel() {
        // When yesNo is false, the ViewModel is shared with the parent fragment or, with no
        // parent, with the activity. When it is true, the ViewModel is scoped to this fragment
        // alone.
        if (!yesNo) {
            if (parentFragment != null) {
                tagViewModel = ViewModelProvider(requireParentFragment(), viewModelFactory)[TagViewModel::class.java]
            } else {
                tagViewModel = ViewModelProvider(getBaseActivity(), viewModelFactory)[TagViewModel::class.java]
            }
        } else {
            tagViewModel = ViewModelProvider(this, viewModelFactory)[TagViewModel::class.java]
        }
    }


    // Offers the tag as a suggestion unless it is already selected
    private fun addTagItem(tag: TagResponseItem?) {
        // Counts the selected tags whose name differs from this tag's. For selected [A, B], tag C
        // gives 2, which equals the size, so C is offered. Tag A gives 1, so A is skipped. With no
        // selection list, 0 never equals null, so nothing is added.
        var index = 0
        tagViewModel.getSelectedTags()?.forEach { item ->
            if (item?.name != tag?.name) {
                index += 1
            }
        }
        if (index == tagViewModel.getSelectedTags()?.size && newTags != null) {
            newTags!!.add(tag)
        }
        // An exact name match with the trimmed field text hides the add-new row, because that tag
        // already exists.
        if (tag?.name == requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).text.trim().toString()) {
            tagAutoCompleteAdapter.setShowAddNew(false)
        }
    }

    private fun loadTagsPage() {
        // Pre-increment: the request uses the new page number.
        tagViewModel.searchTags(
                ++pageNumber,
                requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).text.toString(), tagType
        )?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ tags ->
                    tagAutoCompleteAdapter.setShowAddNew(true)
                    newTags?.clear()
                    tagViewModel.getSelectedTags()?.forEach { tagItem ->
                        if (tagItem?.name == requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).text.trim().toString()) {
                            tagAutoCompleteAdapter.setShowAddNew(false)
                        }
                    }
                    tags?.tagResponseObject?.forEach { tagItem ->
                        addTagItem(tagItem)
                    }
                    updateTagResults(tags?.tagResponseObject)
                    tagAutoCompleteAdapter.notifyDataSetChanged()
                }, Consumer<Throwable> { })
                ?.let { disposables.add(it) }
    }

    private fun bindTagSearch() {
        disposables.add(tagViewModel.bindTagSearch(
                pageNumber,
                requireView().findViewById(R.id.actv_tag),
                tagType
        )
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tags ->
                    tagAutoCompleteAdapter.setShowAddNew(true)
                    newTags?.clear()
                    tagViewModel.getSelectedTags()?.forEach { tagItem ->
                        if (tagItem?.name == requireView().findViewById<AutoCompleteTextView>(R.id.actv_tag).text.trim().toString()) {
                            tagAutoCompleteAdapter.setShowAddNew(false)
                        }
                    }
                    tags?.tagResponseObject?.forEach { tagItem ->
                        addTagItem(tagItem)
                    }
                    // A fresh search result restarts paging, so the next loadTagsPage asks for
                    // page 1.
                    pageNumber = 0
                    updateTagResults(tags?.tagResponseObject)
                    // Hands the filtered list to the adapter, so it never shows a tag that is
                    // already selected.
                    tagAutoCompleteAdapter.setItems(newTags)
                }, Consumer<Throwable> { }))
    }

    private fun readArgument() {
        // Keys must match those written in newInstance. Without arguments, every field keeps its
        // default.
        val bundle = arguments
        if (bundle != null) {
            tagItems = bundle.getParcelableArrayList("listOfTagsItem")
            yesNo = bundle.getBoolean("YES_NO_BOOLEAN")
            tagLabel = bundle.getString("label")
            tagHint = bundle.getString("hint")
            tagType = bundle.getString("tagType")
            newTagText = bundle.getString("newTagText")
            type = bundle.getString("TYPE")
        }
    }

    fun updateTagResults(tags: List<TagResponseItem?>?) {
        // Turns add-new on in the adapter, with the same effect for any list passed.
        tagAutoCompleteAdapter.setAddEnabled(true)
    }

    companion object {
        /**
         * The name passed to BaseFragment comes from TagFragment, not from this class.
         */
        private val TAG = TagFragment::class.java.simpleName
        fun newInstance(listOfTagsItem: List<TagResponseItem>? = null, yesNo: Boolean = false, label: String? = null, hint: String? = null, tagType: String? = null, newTagText: String? = null, type: String? = null): UserProfileTagFragment {
            val tagFragment = UserProfileTagFragment()
            val bundle = Bundle()
            if (listOfTagsItem != null) {
                bundle.putParcelableArrayList("listOfTagsItem", ArrayList(listOfTagsItem))
            } else {
                // A null list is stored as an empty list, so readArgument always gets a non-null
                // tagItems.
                bundle.putParcelableArrayList("listOfTagsItem", ArrayList())
            }
            bundle.putBoolean("YES_NO_BOOLEAN", yesNo)
            bundle.putString("label", label)
            bundle.putString("hint", hint)
            bundle.putString("tagType", tagType)
            bundle.putString("newTagText", newTagText)
            bundle.putString("TYPE", type)
            tagFragment.arguments = bundle
            return tagFragment
        }
    }
}
